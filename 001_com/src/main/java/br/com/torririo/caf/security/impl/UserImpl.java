package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.User;

import java.util.Date;

/**
 * Classe que define um usuario do sistema
 */
public class UserImpl implements User {

    /**
     * Identificador do usuário.
     */
    private String _login;

    /**
     * Senha do usuário.
     */
    private String _password;

    /**
     * Nome do usuário.
     */
    private String _name;

    /**
     * Endereço de e-mail do usuário.
     */
    private String _email;

    /**
     * Data em que o usuário teve seu último acesso ao sistema.
     */
    private Date _lastAccess;

    /**
     * Indica se o usuário está bloqueado de acessar o sistema.
     */
    private boolean _isBlocked;

    /**
     * Data em que este usuário não poderá mais acessar o sistema.
     */
    private Date _expireDate;

    /**
     * Tentativas de acesso do usuário ao sistema.
     */
    private Integer _loginAttempts;

    /**
     * Data em que a senha foi gerada pela última vez
     */
    private Date _lastDateGenerated;

    /**
     * Periodicidade da chave
     */
    private Integer _keyPeriodicity;

    /**
     * Descricao do sistema de acesso do último acesso 
     */
    private String _lastSystemAccessDescription;

    /**
     * Identificador do sistema de acesso do último acesso 
     */
    private Integer _lastSystemAccessId;
    
    /**
     * Indica se no login o caf deve pegar em caixa alta ou normal
     */
    private static boolean _upperLogin;
    
    /**
     * Data de criacao do usuário.
     */
    private Date _insertDate;

    static {
        // Read once when the class loads, so later configuration changes do not alter the login
        // casing of new instances.
        CafConfig cafConfig = Config.getInstance().getCafConfig();
        SecurityType type = null;
        if (cafConfig != null) {
            type = cafConfig.getSecurity();
        }

        // When a security section exists, only the value "false" (in any case) turns upper-casing
        // off. A missing value or any other value, such as "no", turns it on. Without a security
        // section, logins keep their case.
        if (type != null) {
            _upperLogin = !"false".equalsIgnoreCase(type.getUpperLogin());
        }
        else {
            _upperLogin = false;
        }

    }
    /**
     * Constroi um novo usuario do sistema baseado em um TO.
     *
     * @param user
     *            TO do Usuário.
     */
    public UserImpl(TOUser user) {
        // Atribuindo todos os valores do TO passado o parametro.
        if (_upperLogin) {
            // Throws NullPointerException if the TO has no login. Upper-casing matters here
            // because equals and hashCode compare logins case-sensitively.
            _login = user.getLogin().toUpperCase();
        }
        else {
            _login = user.getLogin();
        }
        this._password = user.getPassword();
        this._name = user.getName();
        this._email = user.getEmail();
        this._lastAccess = user.getLastAccess();

        // Only the exact flag "S" marks the user blocked. Any other value, lowercase "s" included,
        // leaves the user unblocked, and a null flag throws NullPointerException.
        if (user.getIsBlocked().equals("S")) {
            this._isBlocked = true;
        }
        else {
            this._isBlocked = false;
        }
        this._expireDate = user.getExpireDate();
        this._loginAttempts = user.getLoginAttempts();
        this._lastSystemAccessId = user.getLastSystemAccessId();
        
        // This TO carries no key data, so the last generation date, key periodicity and last
        // access description stay null.
        this._insertDate = user.getInsertDate();
    }

    /**
     * Constroi um novo usuario do sistema baseado em um TOKeysView.
     * @param user
     *            TO do Usuário conformado.
     */
    public UserImpl(TOUserKeysView user) {
        // Atribuindo todos os valores da View passado o parametro.
    	if (_upperLogin) {
            this._login = user.getLogin().toUpperCase();
        } else {
            this._login = user.getLogin();
        }
    	 
       
        this._password = user.getPassword();
        this._name = user.getName();
        this._email = user.getEmail();

        // Same rule as the TOUser constructor: only "S" blocks, and null throws.
        if (user.getIsBlocked().equals("S")) {
            this._isBlocked = true;
        } else {
            this._isBlocked = false;
        }
        this._expireDate = user.getExpireDate();
        this._loginAttempts = user.getLoginAttempts();
        this._lastDateGenerated = user.getLastDateGenerated();
        this._keyPeriodicity = user.getKeyPeriodicity();
        this._lastAccess = user.getLastAccess();
        this._lastSystemAccessDescription = user.getLastSystemAccessDescription();
        this._lastSystemAccessId = user.getLastSystemAccessId();
        this._insertDate = user.getInsertDate();
    }

    /**
     * Constroi um novo usuario do sistema.
     *
     * @param login
     *            Login do usuário.
     * @param password
     *            Senha do usuário.
     * @param name
     *            Nome do usuário.
     * @param email
     *            Endereço de e-mail do usuário.
     * @param isBlocked
     *            Indica se o usuário está bloqueado.
     * @param expireDate
     *            Data em que o usuário não podará mais acessar o sistema.
     */
    public UserImpl(String login, String password, String name, String email,
            boolean isBlocked, Date expireDate) {

    		// A null login throws NullPointerException when upper-casing is on.
    		if (_upperLogin) {
            this._login = login.toUpperCase();
        } else {
        	this._login = login;
        }
        this._password = password;
        this._name = name;
        this._email = email;
        this._isBlocked = isBlocked;
        this._expireDate = expireDate;
        // New users start with zero attempts. Last access, insert date and the key fields stay
        // null.
        this._loginAttempts = new Integer(0);
    }

    /**
     * Devolve a data em que o usuário não poderá mais acessar o sistema.
     *
     * @return Valor do atributo.
     */
    public Date getExpireDate() {
        return _expireDate;
    }

    /**
     * Indica se o usuário está bloqueado de acessar o sistema.
     *
     * @return Valor do atributo.
     */
    public boolean isBlocked() {
        return _isBlocked;
    }

    /**
     * Devolve o identificador do usuário.
     *
     * @return Valor do atributo.
     */
    public String getLogin() {
        return _login;
    }

    /**
     * Devolve as tentativas de acesso do usuário ao sistema.
     *
     * @return Valor do atributo.
     */
    public Integer getLoginAttempts() {
        return _loginAttempts;
    }

    /**
     * Devolve o nome real do usuário.
     *
     * @return Valor do atributo.
     */
    public String getName() {
        return _name;
    }

    /**
     * Devolve o endereço de e-mail do usuário.
     *
     * @return Valor do atributo.
     */
    public String getEmail() {
        return _email;
    }

    /**
     * Devolve a data em que o usuário autenticou-se no sistema.
     *
     * @return Valor do atributo.
     */
    public Date getLastAccess() {
        return _lastAccess;
    }

    /**
     * Devolve a senha do usuário.
     *
     * @return Valor do atributo.
     */
    public String getPassword() {
        return _password;
    }

    /**
     * Define o valor do atributo que armazena a senha do usuário.
     *
     * @param password
     *            o seu valor.
     */
    public void setPassword(String password) {
        this._password = password;
    }

    /**
     * Define o valor do nome real do usuário.
     *
     * @param name
     *            o seu valor.
     */
    public void setName(String name) {
        this._name = name;
    }

    /**
     * Define o valor do endereço de e-mail do usuário.
     *
     * @param email
     *            o seu valor.
     */
    public void setEmail(String email) {
        this._email = email;
    }

    /**
     * Define o valor da data em que o usuário autenticou-se no sistema.
     *
     * @param data
     *            o seu valor.
     */
    public void setLastAccess(Date data) {
        this._lastAccess = data;
    }

    /**
     * Define se o usuário está bloqueado de acessar o sistema.
     *
     * @param isBlocked
     *            true se o usuário está bloqueado de acessar o sistema.
     */
    public void setIsBlocked(boolean isBlocked) {
        this._isBlocked = isBlocked;
    }

    /**
     * Define o valor da data em que o usuário não poderá mais acessar o
     * sistema.
     *
     * @param expireDate
     *            o seu valor.
     */
    public void setExpireDate(Date expireDate) {
        this._expireDate = expireDate;
    }

    /**
     * Devolve a data em que a senha foi gerada pela ultima vez.
     * @return Valor do atributo.
     */
    public Date getLastDateGenerated() {
        return _lastDateGenerated;
    }

    /**
     * Devolve a periodicidade da chave.
     * @return Valor do atributo.
     */
    public Integer getKeyPeriodicity() {
        return _keyPeriodicity;
    }

    /**
     * Matches any User implementation by login alone and ignores every other field. Returns false
     * whenever this user's login is null.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if ((o instanceof User) == false) {
            return false;
        }

        if (this.getLogin() == null) {
            return false;
        }
        else {
            User u = (User) o;
            return this.getLogin().equals(u.getLogin());
        }
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes the login so the result stays consistent with equals. Without a login it falls
        // back to the identity hash.
        if (this.getLogin() != null) {
            return this.getLogin().hashCode();
        }
        else {
            return super.hashCode();
        }
    }

    /**
     * Devolve a data de criacao do usuário.
     *
     * @return Valor do atributo.
     */
    public Date getInsertDate() {
        return _insertDate;
    }

    /**
     * Define o valor da data de criacao do usuário.
     *
     * @param insertDate
     *            o seu valor.
     */
    public void setInsertDate(Date insertDate) {
        this._insertDate = insertDate;
    }

	@Override
	public String getLastSystemAccessDescription() {
		return this._lastSystemAccessDescription;
	}

	@Override
	public void setLastSystemAccessDescription(String systemAccessDescription) {
		this._lastSystemAccessDescription = systemAccessDescription;
	}

	public Integer getLastSystemAccessId() {
		return this._lastSystemAccessId;
	}

	public void setLastSystemAccessId(Integer systemAccessId) {
		this._lastSystemAccessId = systemAccessId;
	}

}
