/*
 * Holds one setting, the algorithm name, as a String.
 */
package br.com.torririo.caf.core.config.xml;

public interface CryptoType {
    public java.lang.String getAlgorithm();

    public void setAlgorithm(java.lang.String newAlgorithm);

}
