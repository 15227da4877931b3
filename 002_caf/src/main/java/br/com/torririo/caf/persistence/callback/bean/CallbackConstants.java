/*
 * String constants naming the table name, alias and schema entries and the key, attribute and
 * transient list entries.
 */
package br.com.torririo.caf.persistence.callback.bean;

public class CallbackConstants {
	public static String TABLE_NAME = "TABLE_NAME";
	public static String TABLE_ALIAS = "TABLE_ALIAS";
	public static String TABLE_SCHEMA = "TABLE_SCHEMA";
	
	public static String KEY_LIST = "KEYS";
	public static String ATTRIBUTE_LIST = "ATTRIBUTE";
	public static String TRANSIENTE_LIST = "TRANSIENTE";
}
