/*
 * Holds one audit record as the audit filters return it to callers. The fields are set only by the
 * two constructors and are read through the AuditBean getters, since the class has no setters.
 * AuditServicesImpl builds these from stored rows with the eight-argument form.
 */
package br.com.torririo.caf.security.audit.impl;

import br.com.torririo.caf.security.audit.AuditBean;

/**
 * 
 * <p>
 * Implementacao do AuditBean.
 * </p>
 * 
 */
public class AuditBeanImpl implements AuditBean {
    private String _username;
    private String _password;
    private String _remoteAddress;
    private String _operation;
    private java.util.Date _date;
    private String _type;
    private String _domain;
    private String _system;
    
    /**
     *	Construtor da Classe AuditBeanImpl.
     */
    public AuditBeanImpl(
	String username, 
	String password, 
	String remoteAddress,
	String operation,
	java.util.Date eventDate,
	String eventType) {
	
	// The six-argument form leaves domain and system unset, so getDomain and getSystem return null
	// for beans built this way.
	_username = username;
	_password = password;
	_remoteAddress = remoteAddress;
	_operation = operation;
	// The Date reference is kept as given, so later changes to the caller's Date object also show
	// through getEventDate.
	_date = eventDate;
	_type = eventType;	
    }

    /**
     *	Construtor da Classe AuditBeanImpl.
     */
    public AuditBeanImpl(
	String username, 
	String password, 
	String remoteAddress,
	String operation,
	java.util.Date eventDate,
	String eventType,
	String domain,
	String system) {
	
	_username = username;
	_password = password;
	_remoteAddress = remoteAddress;
	_operation = operation;
	_date = eventDate;
	_type = eventType;
	_domain = domain;
	_system = system;
    }    
    
    public String getUsername() {
	
	return _username;
    }

    public String getPassword() {
	
	return _password;
    }

    public String getRemoteAddress() {
	
	return _remoteAddress;
    }

    public String getOperation() {
	
	return _operation;
    }

    public java.util.Date getEventDate() {
	
	return _date;
    }

    public String getEventType() {
	
	return _type;
    }

    public String getDomain() {
	
	return _domain;
    }
    
    public String getSystem() {
	
	return _system;
    }
    
}
