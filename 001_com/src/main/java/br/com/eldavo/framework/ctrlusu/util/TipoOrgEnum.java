/*
 * Two constants, RESUMO then CADASTRAL, with no fields or methods.
 */
package br.com.eldavo.framework.ctrlusu.util;

public enum TipoOrgEnum {
    RESUMO,
    CADASTRAL;
}
