/*
 * Stand-in for org.apache.struts.Globals: the Struts 1.1 name of Struts 1.0's message-resources key,
 * read by CustomValidators; the project runs on Struts 1.0 (CafAction.perform), which has no Globals.
 * Compiled apart from the java.base patch (see stubs/pom.xml).
 */
package org.apache.struts;

import org.apache.struts.action.Action;

public class Globals {

	public static final String MESSAGES_KEY = Action.MESSAGES_KEY;
}
