/*
 * Manages the RSA key pair of the security component. genKeyPairFWSecurity creates the pair and
 * stores it through AuthData, and downloadFWSecurityPublicKey sends the stored public key to a
 * client as a file. encryptFWSecurity encrypts a message with a public key read from such a file.
 * Keys are stored as strings made by decoding their encoded bytes as ISO-8859-1, and
 * getFWSecPublicKey turns the string back into bytes with the same charset. The pair must be
 * generated before any download, otherwise the public-key lookup throws.
 */
package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.security.auth.data.AuthData;
import br.com.torririo.caf.security.auth.data.AuthDataFactory;
import br.com.torririo.caf.security.crypto.AsymmetricCrypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.torririo.caf.util.FileUtil;

import java.io.File;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.servlet.http.HttpServletResponse;

public class CryptoServicesAuthentication {
    
    // Formato usado para codificação dos dados.
    private static final String ENCODED_FORMAT = "ISO-8859-1";
    
    private static CryptoServicesAuthentication _instance;    
    private AuthData _authData;
    
    private CryptoServicesAuthentication() {
        
        AuthDataFactory af = AuthDataFactory.getInstance();
        // AuthData is resolved once, here, and reused for both saving and loading keys.
        _authData = af.getAuthData();        
    }
    public static CryptoServicesAuthentication getInstance() {
        if ( _instance == null ) {
            _instance = new CryptoServicesAuthentication();
        }
        return _instance;
    }    
    public void genKeyPairFWSecurity() throws Exception {
        
        CryptoFactory factoryCrypto = CryptoFactory.getInstance();
        AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto( CryptoFactory.RSA_ASYMMETRIC_CRYPTO );
        KeyPair pair = aCrypto.generateKeyPair();
        
        RSAPrivateKey prk = (RSAPrivateKey)pair.getPrivate();
        RSAPublicKey puk = (RSAPublicKey)pair.getPublic();
        
        // ISO-8859-1 maps each byte 0–255 to exactly one character and back, so byte 0xE9 becomes
        // 'é' and returns as 0xE9; this lets the key survive storage as text unchanged.
        String strPuk = new String( puk.getEncoded(), ENCODED_FORMAT );
        String strPrk = new String( prk.getEncoded(), ENCODED_FORMAT );
        _authData.saveFWSecurityKeyPair( strPuk, strPrk );      
    }
    public void downloadFWSecurityPublicKey( String filename, HttpServletResponse response ) throws Exception {
        
        PublicKey fwsecPuk = getFWSecPublicKey();
        // Sends the raw encoded key bytes, the same form encryptFWSecurity later reads back from a
        // file.
        FileUtil.download( filename, fwsecPuk.getEncoded(), response );        
    }
    /**
     * Criptografa a mensagem com a chave pública lida do arquivo informado.
     * @param message Mensagem a ser criptografada.
     * @param file Arquivo com a chave pública.
     * @return Mensagem Criptografada
     * @throws Exception
     */
    public byte[] encryptFWSecurity( byte[] message, File file ) throws Exception {        
        
        // The file must hold the encoded public key bytes as written by
        // downloadFWSecurityPublicKey.
        byte[] aBytes = FileUtil.read( file );
        
        CryptoFactory factoryCrypto = CryptoFactory.getInstance();
        AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto( CryptoFactory.RSA_ASYMMETRIC_CRYPTO );        
        
        PublicKey puk = aCrypto.generatePublicKey( aBytes );
        // A null key from the crypto layer becomes a RuntimeException instead of reaching encrypt.
        if ( puk == null ) {
            throw new RuntimeException( "Erro ao criar a chave p\u00fablica do componente de seguran\u00e7a." );
        }
        return aCrypto.encrypt( message, puk );
    }    
    /**
     * Método para obter a chave pública gerada para o componente de segurança.
     * 
     * @return Um objeto representando a chave pública.
     * @throws Exception
     */
    private PublicKey getFWSecPublicKey() throws Exception {
        
        CryptoFactory factoryCrypto = CryptoFactory.getInstance();
        AsymmetricCrypto aCrypto = factoryCrypto.getAsymmetricCrypto( CryptoFactory.RSA_ASYMMETRIC_CRYPTO );        
        String strPuk = _authData.getFWSecurityPublicKey();
        
        // Null means no key pair has yet been generated and saved through genKeyPairFWSecurity.
        if ( strPuk == null ) {
            throw new RuntimeException( "O componente de seguran\u00e7a n\u00e3o possue uma chave p\u00fablica." );
        }        
        // Reverses the ISO-8859-1 decoding used when the key was saved, restoring the original key
        // bytes.
        PublicKey puk = aCrypto.generatePublicKey( strPuk.getBytes( ENCODED_FORMAT ) );
        
        return puk;
    }
}
