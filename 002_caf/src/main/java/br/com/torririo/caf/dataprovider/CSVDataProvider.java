package br.com.torririo.caf.dataprovider;

import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.util.StringTokenizerWithNull;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * Provedor de dados que obtêm os dados de um arquivo com valores separados por
 * ponto e vírgula.<br>
 * Para usar o provedor basta definir a chave "csv_file" obrigatoriamente com o
 * caminho do arquivo.<br>
 * Opcionalmente pode ser definida a chave "extra_info" para que seja 
 * definido um arquivo com os códigos e tags a serem utilizadas nos relatórios.
 * Pode ser definida também a chave "group_index" com o índice de coluna que é
 * armazenado junto às informações extras.
 */
public class CSVDataProvider extends AbstractDataProvider
{
  private static Logger _logger = Logger.getLogger(CSVDataProvider.class.getName());

  private static final String EXTRA_INFO_KEY = "quickReportExtraInfo";
  private static final String COLUMN_KEY = "quickReportColumnKey";
  

  public CSVDataProvider()
  {
    super();
  }


  public List getData()
  {
    LinkedList list = new LinkedList();
    String filename = (String)super.getValue("csv_file");

    if (filename == null)
      return list;

    try
    {
      FileReader reader = new FileReader(filename);
      
      BufferedReader bufReader = new BufferedReader(reader);
      String line = null;

      try
      {
        while ((line = bufReader.readLine()) != null)
        {
          StringTokenizerWithNull strToken = new StringTokenizerWithNull(line, ";");
          String token = null;
          LinkedList lineList = new LinkedList();
          
          int index = 1;
          while (strToken.hasMoreTokens())
          {
            token = strToken.nextToken();
            lineList.add(token);
            index++;
          }
          
          list.add(lineList);
        }
      }
      
      catch (Exception e)
      {
        _logger.error(e);
        list.clear();
      }
      
      finally
      {
        bufReader.close();
        reader.close();
      }
    }

    catch (Exception e)
    {
      _logger.error(e);
    }
    
    // Se um arquivo de chaves e tags foi definido então vamos parsear o arquivo para utilizá-lo 
    // no render dos relatórios
    processExtraInfo();

    return list;
  }

  
  /**
   * Processa e armazena as chaves e tags que são utilizadas no render dos relatórios. 
   */
  private void processExtraInfo()
  {
    String filename = (String)super.getValue("extra_info");

    // Não foi definido um arquivo de mapeamento de tags. Basta terminar a execução
    if ((filename == null) || (filename.length() == 0))
      return;

    @SuppressWarnings({"unchecked",})
    Hashtable<String, Object> hash = (Hashtable<String, Object>)super.getValue(EXTRA_INFO_KEY);

    if (hash == null)
      hash = new Hashtable<String, Object>();

    String strIndex = (String)super.getValue("group_index");

    if (strIndex != null)
    {
      int index = 1;
      try
      {
        index = Integer.parseInt(strIndex);
      }

      catch (Exception e)
      {
        _logger.error(e);
        index = 1;
      }

      hash.put(COLUMN_KEY, new Integer(index));
    }

    try
    {
      FileReader reader = new FileReader(filename);

      BufferedReader in = new BufferedReader(reader);
      String line = null;

      try
      {
        while ((line = in.readLine()) != null)
        {
          StringTokenizerWithNull strToken = new StringTokenizerWithNull(line, ";");
          String key = strToken.nextToken();

          if (key == null)
            key = "";

          LinkedList list = new LinkedList();

          String token = null;
          while (strToken.hasMoreTokens())
          {
            token = strToken.nextToken();
            
            if (token == null)
              token = "";
              
            list.add(token);
          }

          hash.put(key, list);
        }
      }

      catch (Exception e)
      {
        _logger.error(e);
      }

      finally
      {
        in.close();
        reader.close();
      }
      
      super.setValue(EXTRA_INFO_KEY, hash);    
    }

    catch (Exception e)
    {
      _logger.error(e);
    }
  }
  
}
