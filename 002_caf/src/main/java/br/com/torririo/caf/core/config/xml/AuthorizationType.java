/*
 * Authorization settings as three strings: a context, a useEjb flag kept as text, and a jndiName.
 */
package br.com.torririo.caf.core.config.xml;

public interface AuthorizationType {
    public java.lang.String getContext();

    public void setContext(java.lang.String newContext);

    public java.lang.String getUseEjb();

    public void setUseEjb(java.lang.String newUseEjb);

    public java.lang.String getJndiName();

    public void setJndiName(java.lang.String newJndiName);

}
