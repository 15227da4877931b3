package br.com.eldavo.framework.ha.integration.api;

/** Entidade que leva dados de auditoria. */
public interface IAuditavel {

	AuditavelProps getAuditavelProps();

	void setAuditavelProps(AuditavelProps props);
}
