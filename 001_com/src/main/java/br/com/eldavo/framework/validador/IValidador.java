/*
 * Validates a record, given as a map from property name to value, against a table's constraints
 * before an insert, update or delete, and throws ValidadorException on a violation.
 */
package br.com.eldavo.framework.validador;

import java.util.Map;

import br.com.eldavo.framework.validador.exception.ValidadorException;

/** Valida um registro (propriedade -> valor) contra as restrições da tabela. */
public interface IValidador {

	void validarInsert(String tabela, Map<String, Object> registro) throws ValidadorException;

	void validarUpdate(String tabela, Map<String, Object> antigo, Map<String, Object> registro) throws ValidadorException;

	void validarDelete(String tabela, Map<String, Object> registro) throws ValidadorException;
}
