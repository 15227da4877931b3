/*
 * Log section as four String settings, init, readClassLoader, framework and propertyFile, each
 * with a getter and setter and no parsing here.
 */
package br.com.torririo.caf.core.config.xml;

public interface LogType {
    public java.lang.String getInit();

    public void setInit(java.lang.String newInit);

    public java.lang.String getReadClassLoader();

    public void setReadClassLoader(java.lang.String newReadClassLoader);

    public java.lang.String getFramework();

    public void setFramework(java.lang.String newFramework);

    public java.lang.String getPropertyFile();

    public void setPropertyFile(java.lang.String newPropertyFile);

}
