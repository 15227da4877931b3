/*
 * Fills the creation audit fields of an entity before it is saved. preSave casts the object to
 * Auditable, requires its context, then stamps the current time and the context's "userName" value
 * as creator. posSave does nothing.
 */
package br.com.torririo.caf.persistence.callback.impl;

import br.com.torririo.caf.context.AbstractSimpleContext;
import br.com.torririo.caf.exception.PersistenceException;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.persistence.audit.Auditable;
import br.com.torririo.caf.persistence.callback.CallbackCreate;

import java.util.Date;
import java.util.Map;

/**
 * Implementação padrão do callback a ser invocado na criação de uma entidade
 */
public class CallbackCreateImpl implements CallbackCreate {
	private static Logger logger = Logger.getLogger(CallbackCreateImpl.class.getName());
	/**
	 * Invocado antes de persistir uma entidade
	 */
	public void preSave(Map metaData, Object transferObject) {
		if (logger.isDebugEnabled()){
			logger.debug("preSave() - Inicio");
		}
		// Any failure is rethrown wrapped in a PersistenceException, including a
		// ClassCastException from a non-Auditable object and the missing-context exception thrown
		// below, so callers see one exception type.
		try {
			Auditable to = (Auditable)transferObject;
			AbstractSimpleContext context = to.getContext();
			if (context == null)
				throw new PersistenceException("Não foi informado o contexto de persistencia");

			to.setCreateTimestamp(new Date());
			to.setCreateUserIdentifier((String)context.get("userName"));
		} catch (Exception ex){
			throw new PersistenceException("Erro ao configurar contexto de auditoria em preSave", ex);
		}
		if (logger.isDebugEnabled()){
			logger.debug("preSave() - Fim");
		}
	}

	/**
	 * Invocado depois de persistir uma entidade
	 */
	public void posSave(Map metaData, Object transferObject) {
	}
}
