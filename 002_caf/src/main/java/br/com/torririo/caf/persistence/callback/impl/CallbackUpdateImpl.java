/*
 * Fills the last-update audit fields of an entity before it is updated. preUpdate casts the object
 * to Auditable, requires its context, then stamps the current time and the context's "userName"
 * value as last updater. The other three callbacks do nothing.
 */
package br.com.torririo.caf.persistence.callback.impl;

import br.com.torririo.caf.context.AbstractSimpleContext;
import br.com.torririo.caf.exception.PersistenceException;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.persistence.audit.Auditable;
import br.com.torririo.caf.persistence.callback.CallbackUpdate;

import java.util.Date;
import java.util.Map;

/**
 * Implementação padrão do callback a ser invocado na atualização de uma entidade
 */
public class CallbackUpdateImpl implements CallbackUpdate {
	private static Logger logger = Logger.getLogger(CallbackUpdateImpl.class.getName());

	/**
	 * Invocado antes de atualizar uma entidade
	 */
	public void preUpdate(Map metaData, Object transferObject) {
		if (logger.isDebugEnabled()){
			logger.debug("preUpdate() - Inicio");
		}
		// Every failure, including a ClassCastException from a non-Auditable object and the
		// missing-context exception thrown below, ends up wrapped in a PersistenceException.
		try {
			Auditable to = (Auditable)transferObject;
			AbstractSimpleContext context = to.getContext();
			if (context == null)
				throw new PersistenceException("Não foi informado o contexto de persistencia");

			to.setLastUpdateTimestamp(new Date());
			to.setLastUpdateUserIdentifier((String)context.get("userName"));
		} catch (Exception ex){
			throw new PersistenceException("Erro ao configurar contexto de auditoria em preUpdate", ex);
		}
		if (logger.isDebugEnabled()){
			logger.debug("preUpdate() - Fim");
		}
	}

	/**
	 * The post-update and specific-update hooks are empty and exist to satisfy CallbackUpdate.
	 */
	public void posUpdate(Map metaData, Object transferObject) {
	}

	public void preUpdateEspecific(Map metaData) {
		
	}

	public void posUpdateEspecific(Map metaData) {
		
	}

}
