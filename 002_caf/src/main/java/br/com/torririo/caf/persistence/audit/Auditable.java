package br.com.torririo.caf.persistence.audit;

import br.com.torririo.caf.context.AbstractSimpleContext;

import java.util.Date;

/**
 * Classes que desejarem ter os controles de auditoria para suas
 * persistencias em banco de dados devem implementar a interface Auditable.
 */
public interface Auditable {
	/**
	 * The create fields are filled by CallbackCreateImpl.preSave from the current time and the
	 * context's "userName" entry.
	 */
	void setCreateTimestamp(Date createTimestamp);
	void setCreateUserIdentifier(String createUserIdentifier);
	void setLastUpdateTimestamp(Date lastUpdateTimestamp);
	void setLastUpdateUserIdentifier(String lastUpdateUserIdentifier);

	/**
	 * Informa contexto de pesistencia, o usuário e HTTPSession associada.
	 * @return retorna um objeto do contexto
	 */
	AbstractSimpleContext getContext();
	/**
	 * The last-update fields are filled only by CallbackUpdateImpl.preUpdate.
	 */
	Date getCreateTimestamp();
	String getCreateUserIdentifier();
	Date getLastUpdateTimestamp();
	String getLastUpdateUserIdentifier();
}
