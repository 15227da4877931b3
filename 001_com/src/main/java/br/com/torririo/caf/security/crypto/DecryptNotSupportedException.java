/*
 * Unchecked exception that the hash-based Crypto implementations throw when decrypt is called.
 */
package br.com.torririo.caf.security.crypto;

public class DecryptNotSupportedException extends RuntimeException
{
    public DecryptNotSupportedException()
    {
        super("Esse serviço não suporta descriptografia");
    }
}
