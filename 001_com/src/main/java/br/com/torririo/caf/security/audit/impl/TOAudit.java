/*
 * Carries one row of the audit table between AuditServicesImpl and its DAO. A row is a login or
 * operation event with an id, user, password text, remote address, operation, date, type, domain
 * and system. The service fills a new instance through the setters before passing it to the DAO's
 * create. It turns rows read back into AuditBeanImpl objects. setType is the one setter that
 * checks its value, accepting only null, L or O. equals and hashCode both cover all nine fields,
 * and toString hides the password.
 */
package br.com.torririo.caf.security.audit.impl;

/**
 * 
 * <p>Bean de transporte de auditoria.</p>
 * 
 */
public class TOAudit implements java.io.Serializable {

	/**
	 * Used only as the header text that toString writes first.
	 */
	private static final String CLASS_NAME = "TOAudit";
	
	/**
	 * These are the only non-null values validateAudType accepts. They equal the AuditBean
	 * constants of the same name, and AuditServicesImpl uses them both to mark new rows and to
	 * filter queries by kind.
	 */
	public static final String LOGIN = "L";
	public static final String OPERATION = "O";
	
	/**
	 * AuditServicesImpl never calls setId before create, so a freshly built row keeps a null id
	 * here.
	 */
	private Long _id;
	private String _login;
	/**
	 * Holds what AuditServicesImpl stored: the not-registered placeholder when passwords are not
	 * saved, a hex string when hex and cipher are both on, and otherwise the plain value.
	 */
	private String _password;
	private String _remoteAddress;
	private String _operation;
	private java.util.Date _date;
	private String _type;
	private String _domain;
	private String _system;
	
	/**
	 * Leaves every field null. The type is checked only when it is set through setType.
	 */
	public TOAudit() { }
	

    /**
     * Valida o dominio do atributo "audType". 
     */
    public static void validateAudType(String param) {
        
        boolean validate = false;
        
        // Null passes without error, so setType(null) clears the type instead of throwing.
        if (param == null) {
            return;
        }    
        
        // The match is exact and case-sensitive. For example, "L" and "O" pass, but "l" or "LOGIN"
        // leave validate false and reach the throw below.
        if (param.equals(LOGIN)) {
            validate = true;
        } else if (param.equals(OPERATION)) {
            validate = true;
        }     

        if (true != validate) {
            throw new RuntimeException(
                "Dominio do enumerado AudType violado." +
                " O valor " + 
                param + 
                " nao eh valido");
        }              
    
        return;                  
    }
    

    /**
     * Compara o objeto atual com outro TOAudit, atributo por atributo.
     */
    @Override
	public boolean equals(Object param) {
        
        // instanceof is also false for null, so a null argument returns false before the cast is
        // reached.
        if (!(param instanceof TOAudit)) {
            return false;
        }
                
        TOAudit convertedParam = (TOAudit)param;

        if (this == convertedParam) {
            return true;
        }
                
        // Every field pair follows the same three-way rule. If both values are non-null, they are
        // compared with equals. If exactly one is null, the objects are unequal. If both are null,
        // the field counts as equal and the check moves on to the next field.
        if (!(isIdNull()) && !(convertedParam.isIdNull())) {
            if (!(getId().equals(convertedParam.getId()))) {
                return false;
            }
        } else if (!(isIdNull()) || !(convertedParam.isIdNull())) {
            return false;
        }
        if (!(isLoginNull()) && !(convertedParam.isLoginNull())) {
            if (!(getLogin().equals(convertedParam.getLogin()))) {
                return false;
            }
        } else if (!(isLoginNull()) || !(convertedParam.isLoginNull())) {
            return false;
        }
        if (!(isPasswordNull()) && !(convertedParam.isPasswordNull())) {
            if (!(getPassword().equals(convertedParam.getPassword()))) {
                return false;
            }
        } else if (!(isPasswordNull()) || !(convertedParam.isPasswordNull())) {
            return false;
        }
        if (!(isRemoteAddressNull()) && !(convertedParam.isRemoteAddressNull())) {
            if (!(getRemoteAddress().equals(convertedParam.getRemoteAddress()))) {
                return false;
            }
        } else if (!(isRemoteAddressNull()) || !(convertedParam.isRemoteAddressNull())) {
            return false;
        }
        if (!(isOperationNull()) && !(convertedParam.isOperationNull())) {
            if (!(getOperation().equals(convertedParam.getOperation()))) {
                return false;
            }
        } else if (!(isOperationNull()) || !(convertedParam.isOperationNull())) {
            return false;
        }
        // Date equality compares millisecond times, so two records match only if their timestamps
        // are identical to the millisecond.
        if (!(isDateNull()) && !(convertedParam.isDateNull())) {
            if (!(getDate().equals(convertedParam.getDate()))) {
                return false;
            }
        } else if (!(isDateNull()) || !(convertedParam.isDateNull())) {
            return false;
        }
        if (!(isTypeNull()) && !(convertedParam.isTypeNull())) {
            if (!(getType().equals(convertedParam.getType()))) {
                return false;
            }
        } else if (!(isTypeNull()) || !(convertedParam.isTypeNull())) {
            return false;
        }
        if (!(isDomainNull()) && !(convertedParam.isDomainNull())) {
            if (!(getDomain().equals(convertedParam.getDomain()))) {
                return false;
            }
        } else if (!(isDomainNull()) || !(convertedParam.isDomainNull())) {
            return false;
        }
        if (!(isSystemNull()) && !(convertedParam.isSystemNull())) {
            if (!(getSystem().equals(convertedParam.getSystem()))) {
                return false;
            }
        } else if (!(isSystemNull()) || !(convertedParam.isSystemNull())) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Calcula o hash a partir dos mesmos atributos usados em equals.
     */
    @Override
    public int hashCode() {
        // Arrays.hashCode accepts null elements and hashes the same nine fields that equals
        // compares, so equal objects get equal hashes. Changing any field after the object is
        // placed in a hash-based collection changes its hash.
        return java.util.Arrays.hashCode(new Object[] { _id, _login, _password, _remoteAddress, _operation, _date, _type, _domain, _system });
    }
    
    public java.util.Date getDate() {
        return this._date;            
    }
    public String getDomain() {
        return this._domain;            
    }
    public Long getId() {
        return this._id;            
    }
    /**
     * Unboxes _id, so this throws NullPointerException while the id is still null. Check isIdNull
     * first.
     */
    public long getIdAsPrimitive() {
        return this._id.longValue();            
    }
    public String getLogin() {
        return this._login;            
    }
    public String getOperation() {
        return this._operation;            
    }
    public String getPassword() {
        return this._password;            
    }
    public String getRemoteAddress() {
        return this._remoteAddress;            
    }
    public String getSystem() {
        return this._system;            
    }
    public String getType() {
        return this._type;            
    }
    public boolean isDateNull() {
        return this._date == null;
    }
    public boolean isDomainNull() {
        return this._domain == null;
    }
    public boolean isIdNull() {
        return this._id == null;
    }
    public boolean isLoginNull() {
        return this._login == null;
    }
    public boolean isOperationNull() {
        return this._operation == null;
    }
    public boolean isPasswordNull() {
        return this._password == null;
    }
    public boolean isRemoteAddressNull() {
        return this._remoteAddress == null;
    }
    public boolean isSystemNull() {
        return this._system == null;
    }
    public boolean isTypeNull() {
        return this._type == null;
    }
    public void setDate(java.util.Date param) {
        this._date = param;            
    }
    public void setDomain(java.lang.String param) {
        this._domain = param;            
    }
    /**
     * The primitive overload always stores a non-null id. The Long overload below can also clear
     * it with null.
     */
    public void setId(long param) {
        this._id = new Long(param);            
    }
    public void setId(java.lang.Long param) {
        this._id = param;            
    }
    public void setLogin(java.lang.String param) {
        this._login = param;            
    }
    public void setOperation(java.lang.String param) {
        this._operation = param;            
    }
    public void setPassword(java.lang.String param) {
        this._password = param;            
    }
    public void setRemoteAddress(java.lang.String param) {
        this._remoteAddress = param;            
    }
    public void setSystem(java.lang.String param) {
        this._system = param;            
    }
    /**
     * Define o tipo de auditoria, validando o dominio do valor.
     */
    public void setType(java.lang.String param) {
        // Validation runs before the assignment, so an invalid value throws and leaves the
        // previous type in place.
        validateAudType(param);
        this._type = param;            
    }
    
    /**
     * Converte o objeto atual para uma string.
     */
    @Override
	public String toString() {
        
        // Output is "[ TOAudit", then one tab-indented "name= value" line per field in declaration
        // order, then "]". For example, an empty object gives "\tid= null" and the same form for
        // each later field.
        StringBuffer sb = new StringBuffer();        
        
        sb.append("[ " + CLASS_NAME + "\n");
        
        sb.append("\t" + "id" + (isIdNull() ? "= null" : "= " + getId()) + "\n");
        sb.append("\t" + "login" + (isLoginNull() ? "= null" : "= " + getLogin()) + "\n");
        // Any non-null password prints as ****, so this text never contains the stored password or
        // its hex form.
        sb.append("\t" + "password" + (isPasswordNull() ? "= null" : "= ****") + "\n");
        sb.append("\t" + "remoteAddress" + (isRemoteAddressNull() ? "= null" : "= " + getRemoteAddress()) + "\n");
        sb.append("\t" + "operation" + (isOperationNull() ? "= null" : "= " + getOperation()) + "\n");
        sb.append("\t" + "date" + (isDateNull() ? "= null" : "= " + getDate()) + "\n");
        sb.append("\t" + "type" + (isTypeNull() ? "= null" : "= " + getType()) + "\n");
        sb.append("\t" + "domain" + (isDomainNull() ? "= null" : "= " + getDomain()) + "\n");
        sb.append("\t" + "system" + (isSystemNull() ? "= null" : "= " + getSystem()) + "\n");
                        
        sb.append("]\n");
                
        return sb.toString();

    }
    
    
}
