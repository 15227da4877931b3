/*
 * Command-line entry point that encrypts its one argument with CryptoDataImpl and prints the
 * resulting hexadecimal string.
 */
package br.com.torririo.caf.crypto.impl;

public class ExecutaCrypto 
{

  public ExecutaCrypto() {}

  
  public static void main(String[] args) 
  {
    if (args.length != 1) 
    {
      System.out.println("Parâmetros inválidos, uso: ");
      System.out.println("java executaCrypto <mensagem>");
      System.exit(0);
    }

    CryptoDataImpl cryptoDataImpl = new CryptoDataImpl();
    // A blank or whitespace-only argument makes crypto return null, which is then printed as
    // "null".
    String saida = cryptoDataImpl.crypto(args[0]);
    
    System.out.println("Operação executada com sucesso.");
    System.out.println("Saida criptografada: " + saida);
  }

}
