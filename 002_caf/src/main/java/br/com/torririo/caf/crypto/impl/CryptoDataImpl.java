package br.com.torririo.caf.crypto.impl;

import br.com.torririo.caf.crypto.CryptoData;
import br.com.torririo.caf.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

public class CryptoDataImpl implements CryptoData 
{
  private static final String chave = "9bcde5ghijl1nop3rstuvxzm2q4f678a";
  private static Rijndael rijndael = new Rijndael();
  byte[] keyBytes = chave.getBytes();


  //================= MÉTODO PARA CRIPTOGRAFAR ======================================
  
  public String crypto(String mensagem) 
  {
    
    rijndael.makeKey(keyBytes, 256); // Valor para definir a chave em bits
    String valorHex = null;
    
    if (mensagem == null || mensagem.trim().length() == 0)
      return null;

    
    /**
     * Vector para armazenar os valores encriptados para depois serem 
     * gravados em um byte[].
     */ 
    Vector armazenaValorCripto = new Vector();
    
    byte[] mensagemBytes = mensagem.getBytes(StandardCharsets.UTF_8);                

    /**
     *  Byte com tamanho 16, ou seja, de 16 em 16 bytes sera efetuada a leitura
     * e a encriptacao da mensagem
     */ 
    byte[] entradaNoEncript = new byte[16];
    byte[] saidaCripto;
    
    int valorDaVezCifra = 0,
        valorInicial    = 0,
        proximo         = 0;
   
    
    
    for (int i = 0; i <= mensagemBytes.length;i++) 
    {
      
      if (valorDaVezCifra < 16 && i < mensagemBytes.length) 
      {
        entradaNoEncript[valorInicial] += mensagemBytes[i];
        valorDaVezCifra += 1;
        valorInicial++;
      }  
      
      else 
      {
        if (valorDaVezCifra == 16)
          i--;
        
        saidaCripto = new byte[16];
        rijndael.encrypt(entradaNoEncript, saidaCripto);        
        armazenaValorCripto.add(saidaCripto);
        
        valorDaVezCifra = 1;
        valorInicial    = 0;
        entradaNoEncript = new byte[16];
      }
    }
    
    
//    --> Colocar o valor criptografado para um array
    byte[] mensagemBytesCripto = new byte[armazenaValorCripto.size() * 16];        
    
    for (int i = 0; i < armazenaValorCripto.size(); i++) 
    {
      byte[] tmpBytes = (byte[])armazenaValorCripto.get(i);
      
      for (int j = 0; j < tmpBytes.length; j++) 
      {
        mensagemBytesCripto[proximo] = tmpBytes[j];
        proximo++;
      }
    }
    
    valorHex = ByteUtil.bytesToHexaString(mensagemBytesCripto);
    
    return valorHex;
    
  }
  
  //END CRYP    

  
  
  //================= MÉTODO PARA DECRIPTOGRAFAR ======================================  
  
  public String decrypto(String valorHex) 
  {
    String valorFinalString;
    rijndael.makeKey(keyBytes, 256); // Valor para definir a chave em bits

    
    if (valorHex == null || valorHex.length() == 0)
      return "";
    
    
    /**
    * Byte com tamanho 16, armazena o valor a ser
    * lido no momento da decriptografia do valor
    */
    byte[] saidaDecripto = new byte[16]; 
    byte[] mensagemBytes = ByteUtil.hexaStringToBytes(valorHex);
    
    /**
    * Byte armazena o valor a ser decriptado
    */
    byte[] entradaEncript = new byte[16];  
    
    
    ByteArrayOutputStream sb = new ByteArrayOutputStream();      

    int valorDaVezCifra = 0, 
        valorInicial    = 0;
    
    
    for (int i = 0; i <= mensagemBytes.length; i++) 
    {
      
      if (valorDaVezCifra < 16 && i < mensagemBytes.length) 
      {
        entradaEncript[valorInicial] += mensagemBytes[i];
        valorDaVezCifra += 1;
        valorInicial++;
      }  
      
      else 
      {
        if (valorDaVezCifra == 16 && i < mensagemBytes.length)
          i--;
        //Executar o decrypto do valor
      
        rijndael.decrypt(entradaEncript, saidaDecripto);
        byte[] valorFinal = new byte[15];
        
        /**
         * Apos aumentar o valor do byte, ao terminar de ler, você
         * acabara entrando no if abaixo, que vai mover o valor do byte
         * de 16 para 15, assim impossibilitando valores errados
         */ 
        if (i >= 31) 
        {
          for (int j = 0; j < (saidaDecripto.length - 1); j++) 
          {
            valorFinal[j] = saidaDecripto[j];            
          }
        }
        
        else 
          valorFinal = saidaDecripto;
        
        sb.write(valorFinal, 0, valorFinal.length);
        
        valorDaVezCifra = 0;
        valorInicial    = 0;
        entradaEncript = new byte[16];
      }
    }

    
   valorFinalString = new String(sb.toByteArray(), StandardCharsets.UTF_8).trim();
   return valorFinalString;   
      
  }
  //END DECRIPTO
}
