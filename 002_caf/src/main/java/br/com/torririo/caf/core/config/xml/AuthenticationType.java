/*
 * Authentication settings with three String flags, useAllProfiles, useJaas and
 * useCafConfiguration, and a getter-only loginModule list; the flags are text, so callers parse
 * them.
 */
package br.com.torririo.caf.core.config.xml;

public interface AuthenticationType {
    public java.lang.String getUseAllProfiles();

    public void setUseAllProfiles(java.lang.String newUseAllProfiles);

    public java.lang.String getUseJaas();

    public void setUseJaas(java.lang.String newUseJaas);

    public java.util.List getLoginModule();

    public java.lang.String getUseCafConfiguration();

    public void setUseCafConfiguration(java.lang.String newUseCafConfiguration);

}
