package br.com.torririo.caf.security;

/**
 * Interface utilizada para encontrar o e-mail de um usuário.
 * Procura utilizando o login do usuário.
 * 
 *  
 */
public interface EmailFinderCallback {
    /**
     * Procura o e-mail do usuário através de seu login.
     * @param login Login do usuário.
     * @return Endereço de e-mail do usuário ou strings vazia caso o mesmo não seja encontrado.
     */
    public String find(String login);
}
