package br.com.eldavo.framework.commons.data;

import org.apache.commons.validator.GenericValidator;

/**
 * Validações de dados do framework: as de <code>GenericValidator</code> (commons-validator),
 * como <code>isBlankOrNull</code> e <code>isEmail</code>.
 */
public class Validator extends GenericValidator {

	private static final long serialVersionUID = 1L;
}
