/*
 * One public mutable static string, shared process-wide and null until assigned.
 */
package br.com.eldavo.framework.ctrlusu.util;

public class ModulosDataStatic {

	public static String MODULOS_DATA;
}
