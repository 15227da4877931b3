/*
 * Contract for getting the modules data as one string.
 */
package br.com.eldavo.framework.ctrlusu.integration.api;

public interface ICarregaModulosData {
	String getModulosData();
}
