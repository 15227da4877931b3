package br.com.torririo.caf.util.validator;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

public class CustomValidators {

	/**
	 * Get pattern components will try to create a 3 sized vector that contains a pattern
	 * and also its pattern for decimal point and group separator. If it does not find
	 * any of them, that will be null;
	 * 
	 * FIXME: Know all possible variants for every component (seqName, seqKey...), and create a BIG switch:.
	 * 
	 * 
	 * 
	 * @param Field field
	 * @param HttpServletRequest request
	 * @return String[3]
	 */
	protected static String[] getPatternComponents (Field field, HttpServletRequest request) {
		String[] result = new String[3];
		
		// patternPrefix takes precedence: all three components then come from the bundle keys
		// prefix.pattern, prefix.decSep and prefix.grpSep, and the per-component vars are ignored.
		if(!isEmpty(field.getVarValue("patternPrefix"))) {
			String prefix = field.getVarValue("patternPrefix");
			
			result[0] = getValueFromBundle( prefix+".pattern", request );
			result[1] = getValueFromBundle( prefix+".decSep",  request );
			result[2] = getValueFromBundle( prefix+".grpSep",  request );
			
			// precisa verificar se consegui acessar o resources do arquivo
			return result;
		}
		
		// For each component a non-blank bundle key wins; otherwise the literal var value is used,
		// which may be null.
		String patternKey = field.getVarValue("patternKey");
		if( !isEmpty(patternKey) ) {
			result[0] = getValueFromBundle(patternKey, request );
		}else {
			result[0] = field.getVarValue("pattern");
		}
		
		String decSepKey = field.getVarValue("decSepKey");
		if( !isEmpty(decSepKey) ) {
			result[1] = getValueFromBundle(decSepKey, request);
		}else {
			result[1] = field.getVarValue("decSep");
		}
		
		String grpSepKey = field.getVarValue("grpSepKey");
		if(!isEmpty(grpSepKey)) {
			result[2] = getValueFromBundle(grpSepKey, request);
		}else {
			result[2] = field.getVarValue("grpSep");
		}

		return result;
	}
	
	protected static String getValueFromBundle(String key, HttpServletRequest request){
        // Requires MessageResources stored on the request under Globals.MESSAGES_KEY.
        MessageResources mr = (MessageResources)request.getAttribute(Globals.MESSAGES_KEY);
		return mr.getMessage(key);
	}
	
	protected static boolean isEmpty (String s) {
		// A whitespace-only string counts as empty.
		return (s==null || s.trim().length()<1);
	}
	
	protected static boolean isString (Object o) {
		// Null is accepted as a String.
		return (o==null ? true : o instanceof String);
	}

}
