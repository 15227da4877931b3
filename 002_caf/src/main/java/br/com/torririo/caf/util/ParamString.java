/*
 * Replaces placeholder strings in a template with bound values. The constructor records every
 * position where each placeholder appears, keeps the positions sorted and keeps the longer
 * placeholder where two start at the same position. bind changes a value and marks the cached
 * output stale, and toString rebuilds the output only then; an unbound placeholder keeps its own
 * text.
 */
package br.com.torririo.caf.util;

import java.util.ArrayList;
import java.util.HashMap;

class ParamString {

    StringBuffer bufResult;

    /**
     * Ascending start positions of occurrences, one entry per position.
     */
    ArrayList indexes;

    HashMap indexParam;

    /**
     * Placeholder to its current value, at first the placeholder itself; its keys are the only
     * names bind accepts.
     */
    HashMap paramValue;

    char[] internal;

    boolean validBufResult;

    public ParamString(String strWithParams, String[] params) {
        internal = strWithParams.toCharArray();

        initBufResult();

        initParams(strWithParams, params);
    }

    private void initBufResult() {
        bufResult = new StringBuffer(internal.length);
        validBufResult = false;
    }

    /**
     * Inserts before the first larger entry, which keeps the list ascending.
     */
    private void initIndexes(Integer newIndex) {
        for (int i=0; i<indexes.size(); i++) {
            Integer currIndex = (Integer) indexes.get(i);

            if (newIndex.intValue() < currIndex.intValue()) {
                indexes.add(i, newIndex);
                return;
            }
        }

        indexes.add(indexes.size(), newIndex);
    }

    private void initIndexParam(String strWithParams, String param) {
        for (Integer paramIndex = new Integer(strWithParams.indexOf(param, 0));
                paramIndex.intValue() != -1;
                paramIndex = new Integer(strWithParams.indexOf(param, paramIndex.intValue() + 1))) {

            String prevParam = (String) indexParam.get(paramIndex);

            // A position is listed only the first time it is found, even when several placeholders
            // start there.
            if (prevParam == null) {
                initIndexes(paramIndex);
            }

            if ((prevParam == null) || (prevParam.length() < param.length())) {
                indexParam.put(paramIndex, param);
            }
        }
    }

    private void initParams(String strWithParams, String[] params) {

        indexes = new ArrayList(params.length);
        indexParam = new HashMap(params.length);
        paramValue = new HashMap(params.length);

        for (int i=0; i<params.length; i++) {

            initParamValue(params[i]);
            initIndexParam(strWithParams, params[i]);

        }
    }

    private void initParamValue(String param) {

        paramValue.put(param, param);
    }

    public void bind(String param, String value) {

        if ((value == null) || (!paramValue.containsKey(param))) {
            return;
        }

        paramValue.put(param, value);

        validBufResult = false;
    }

    public String toString() {

        if (!validBufResult) {
            updateBufResult();
        }

        return bufResult.toString();
    }

    /**
     * Example: "Hello NAME, NAME" with NAME bound to "Ann" copies "Hello ", adds "Ann", skips four
     * characters, copies ", ", adds "Ann" and gives "Hello Ann, Ann".
     */
    private void updateBufResult() {

        bufResult.replace(0, bufResult.length(), "");

        int fromIndex = 0;

        for (int i=0; i<indexes.size(); i++) {
            Integer toIndex = (Integer) indexes.get(i);

            bufResult.append(internal, fromIndex, toIndex.intValue() - fromIndex);

            String param = (String) indexParam.get(toIndex);

            bufResult.append((String) paramValue.get(param));

            fromIndex = toIndex.intValue() + param.length();
        }

        bufResult.append(internal, fromIndex, internal.length - fromIndex);

        validBufResult = true;
    }
}
