/*
 * Splits a string at each occurrence of a delimiter and returns null for each empty field. _index
 * holds the last delimiter position consumed, starting at -1. hasMoreTokens turns false inside the
 * nextToken call that finds no further delimiter, so a while(hasMoreTokens()) loop over "a,,b"
 * with "," yields "a", null, "b".
 */
package br.com.torririo.caf.util;

public class StringTokenizerWithNull {

    private String _string;
    private String _token;
    private boolean _hasMoreTokens;
    private int _index;

    public StringTokenizerWithNull(String string, String token) {

        _string = string;
        _token = token;
        _hasMoreTokens = true;
        _index = -1;

    }

    public boolean hasMoreTokens() {

        return _hasMoreTokens;
    }

    public String nextToken() {

        int nextIndex = nextIndex(_index + 1);

        if (_string.length() == 0) {
            return null;
        }

        // A trailing delimiter ends with a null field: "a," yields "a" and then null.
        if (_index == _string.length() - 1) {
            return null;
        }

        if (_index == nextIndex - 1) {
            _index++;
            return null;
        }

        String result = null;

        if (nextIndex != -1) {
            result = _string.substring(_index + 1, nextIndex);
        }
        else {
            result = _string.substring(_index + 1, _string.length());
        }

        _index = nextIndex;

        return result;
    }

    private int nextIndex(int startPos) {

        int index = _string.indexOf(_token, startPos);

        if (index == -1) {
            _hasMoreTokens = false;
        }

        return index;

    }

}
