/*
 * Holds the end-of-line code as a single String, codeAscII.
 */
package br.com.torririo.caf.core.config.xml;

public interface EolCodeType {
    public java.lang.String getCodeAscII();

    public void setCodeAscII(java.lang.String newCodeAscII);

}
