package br.com.eldavo.framework.ha.integration.api;

import java.io.Serializable;

/** Dados de auditoria que acompanham uma entidade auditável. */
public class AuditavelProps implements Serializable {

	private static final long serialVersionUID = 1L;
}
