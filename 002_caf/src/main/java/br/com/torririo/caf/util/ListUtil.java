/*
 * Converts between delimited strings and lists: strings are split with StringTokenizer into
 * trimmed String, Integer or Long items, with ";" as the default delimiter, and listToString joins
 * elements with "; ".
 */
package br.com.torririo.caf.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class ListUtil {

    public static List stringToStringList(String strList){
        return stringToStringList(strList, ";");
    }

    public static List stringToIntegerList(String strList){
        return stringToIntegerList(strList, ";");
    }

    public static List stringToLongList(String strList){
        return stringToLongList(strList, ";");
    }


    /**
     * Each element goes through StringBuffer.append, so a null element shows as "null", and an
     * empty list gives "".
     */
    public static String listToString(List list) {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            Object element = it.next();
            sb.append(element);
            if (it.hasNext()) {
                sb.append("; ");
            }
        }
        return sb.toString();
    }

    /**
     * delims is a set of single characters, and adjacent delimiters give no item: "a;;b" yields
     * [a, b], while "a; ;b" yields [a, "", b].
     */
    public static List stringToStringList(String strList, String delims) {

        List result = new ArrayList();
        StringTokenizer st = new StringTokenizer(strList, delims);

        while (st.hasMoreTokens()) {
            result.add(st.nextToken().trim());
        }

        return result;
    }

    public static List stringToIntegerList(String strList, String delims) {

        List result = new ArrayList();
        StringTokenizer st = new StringTokenizer(strList, delims);

        while (st.hasMoreTokens()) {
            // A blank or non-numeric item, as in "1; ;2", makes valueOf throw
            // NumberFormatException.
            Integer item = Integer.valueOf((st.nextToken().trim()));
            result.add(item);
        }

        return result;
    }

    public static List stringToLongList(String strList, String delims) {

        List result = new ArrayList();
        StringTokenizer st = new StringTokenizer(strList, delims);

        while (st.hasMoreTokens()) {
            Long item = Long.valueOf((st.nextToken().trim()));
            result.add(item);
        }

        return result;
    }

}
