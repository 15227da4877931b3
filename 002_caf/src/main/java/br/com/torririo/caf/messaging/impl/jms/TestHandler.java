/*
 * Test MessageHandler that exercises the retry chain: the text TESTE MENS 3 fails on every
 * delivery that is not the last chance, and the first last-chance delivery of any message fails
 * once, counted across all instances by the static field; everything else is printed as consumed.
 */
package br.com.torririo.caf.messaging.impl.jms;

import br.com.torririo.caf.messaging.MessageHandler;

/**
 * Classe de teste para o JMSReceiver
 */

public class TestHandler implements MessageHandler
{
    static int lastChanceCount = 0;
    
    public void execute(Object obj, boolean lastChance) throws Exception
    {
        if (obj.toString().equals("TESTE MENS 3") && !lastChance)
        {
            System.out.println("Exceção gerada "+ obj);
            throw new Exception("exceção teste");
        }
        else if (lastChance && (lastChanceCount < 1))
        {
            lastChanceCount++;
            System.out.println("exceção teste last chance "+ obj);
            throw new Exception("exceção teste last chance");
            
        }
        else
        {
            System.out.println("CONSUMIDA!! "+ obj);
        }
    }

}
