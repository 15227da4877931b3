package br.com.torririo.caf.security;

import java.io.Serializable;
import java.util.Date;

/**
 * User account data. Login attempts, last access id aside, last generated date and key periodicity
 * have no setter in this interface, so callers cannot change them through it.
 */
public interface User extends Serializable {

	public Date getExpireDate();
    
    public boolean isBlocked();
	
    public String getLogin();
    
    public String getEmail();

    public Date getLastAccess();

    public Integer getLoginAttempts();

    public String getName();
    
    public String getPassword() ;
    
    public void setPassword(String password) ;
    
    public void setName(String name) ;
    
    public void setEmail(String email) ;
    
    public void setLastAccess(Date lastAccess);
    
    public void setIsBlocked(boolean isBlocked);
    
    public void setExpireDate(Date expireDate);

    public Date getLastDateGenerated();
    
    public Integer getKeyPeriodicity();
    
    /**
     * Data de criacao do usuario
     */
    public Date getInsertDate();
    
    /**
     * Seta data de criacao do usuario
     * @param date
     */

    public void setInsertDate(Date date);


    /**
     * Recupera a descricao do ultimo sistema acessado
     */	
    
    public String getLastSystemAccessDescription();
    
    /**
     * Seta a descricao do ultimo sistema acessado
     */
    
    public void setLastSystemAccessDescription(String description);

    /**
     * Recupera o cod do ultimo sistema acessado
     */
    
    public Integer getLastSystemAccessId();
    
    /**
     * Seta o cod do ultimo sistema acessado
     */
    
    public void setLastSystemAccessId(Integer description);

	
}
