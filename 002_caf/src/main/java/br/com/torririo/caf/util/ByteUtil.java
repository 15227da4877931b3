/*
 * Converts between byte arrays and hexadecimal text, two lowercase digits per byte with the high
 * half first, so {0x0F, (byte)0xAB} becomes "0fab"; null maps to null both ways.
 */
package br.com.torririo.caf.util;

public class ByteUtil {

    public static String bytesToHexaString(byte[] bytes) {

        if (bytes == null) {
            return null;
        }

        StringBuffer hexaString = new StringBuffer(2 * bytes.length);

        for (int i=0; i<bytes.length; i++) {

            // Masking with 0xF0 before the shift drops the sign bits a negative byte gets when
            // widened to int, so 0xAB gives 10 and 11.
            int higherValue = (0xF0 & bytes[i]) >> 4;
            hexaString.append(bitsToHexaChar(higherValue));

            int lowerValue = 0x0F & bytes[i];
            hexaString.append(bitsToHexaChar(lowerValue));

        }

        return hexaString.toString();
    }

    public static byte[] hexaStringToBytes(String hexaString) {

        if (hexaString == null) {
            return null;
        }

        // Integer division drops an odd last character.
        byte[] bytes = new byte[hexaString.length() / 2];

        for (int i=0; i<bytes.length; i++) {

            int higherValue = hexaCharToBits(hexaString.charAt(2 * i));

            int lowerValue = hexaCharToBits(hexaString.charAt(2 * i + 1));

            bytes[i] = (byte) ((higherValue << 4) + lowerValue);

        }

        return bytes;
    }

    private static char bitsToHexaChar(int bits) {

        return Character.forDigit(bits, 16);
    }

    private static int hexaCharToBits(char hexaChar) {

        return Character.digit(hexaChar, 16);
    }

}
