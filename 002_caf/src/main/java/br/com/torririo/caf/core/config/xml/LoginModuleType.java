/*
 * One login module: a flag and an impl string, plus a getter-only param list.
 */
package br.com.torririo.caf.core.config.xml;

public interface LoginModuleType {
    public java.lang.String getFlag();

    public void setFlag(java.lang.String newFlag);

    public java.util.List getParam();

    public java.lang.String getImpl();

    public void setImpl(java.lang.String newImpl);

}
