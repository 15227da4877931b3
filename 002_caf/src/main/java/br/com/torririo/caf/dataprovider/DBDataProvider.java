package br.com.torririo.caf.dataprovider;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
  * <p>Data provider que obtém os dados através de uma consulta ao banco.</p>
  * 
  * <p>A consulta é definida na chave "query" e a fonte de dados, opcionalmente,
  * na chave "dataSourceId"; sem ela é usado o pool padrão. A conexão é obtida
  * do pool de conexões e devolvida a ele ao final da execução.</p>
  * <p>Valores podem ser referenciados na query com [@chave], que é substituído
  * por um parâmetro '?' cujo valor, tipo (chave_type) e formato (chave_format)
  * são copiados para paramN, paramN_type e paramN_format; ou com [@@chave], que
  * é substituído pelo próprio valor quando este não é nulo nem vazio. As chaves
  * não podem conter 'param'.</p>
  * <p>Cláusulas opcionais entre chaves { } só são incluídas se o parâmetro
  * correspondente estiver definido; caso contrário são trocadas por
  * "and ? is null", mais um "and (? is null or 1 = 1)" por parâmetro a mais
  * da cláusula. Cláusulas opcionais não devem ser aninhadas.</p>
  * <p>Os tipos aceitos em paramN_type são string, double, integer, long, float
  * e date (esta utilizando o formato paramN_format, por padrão 'dd/MM/yyyy').</p>
  * <p>A chave opcional <i>maxResultSize</i> limita o número de linhas lidas; se
  * não definida ou não for maior que zero, todas as linhas são lidas.</p>
  */
public class DBDataProvider extends AbstractDataProvider
{
  private static Logger _logger = Logger.getLogger(DBDataProvider.class.getName());
  
  private ConnectionPool _connMgr;
  private int _listSize = -2;
  
  public DBDataProvider()
  {
    super();
  }


  public List getData() throws Exception
  {
    ArrayList list = new ArrayList();
    ArrayList sublist = new ArrayList();
    String query = (String)getValue("query");

    // Obtém o object de conexão 
    _connMgr = getConnectionPoolManager();
    Connection conn = _connMgr.getConnection();

    // Executando a query
    ResultSet rset = null;
    PreparedStatement pstmt = null;
    
    try
    {
      // Chama o pre-processador da query 
      query = preProcessQuery(query);
      if (_logger.isDebugEnabled())
        _logger.debug("Query que será executada: " + query);

      pstmt = conn.prepareStatement(query);
      setParameters(pstmt, query);
      
      if (_logger.isDebugEnabled())
        _logger.debug("Iniciando execução da consulta... ");
      
      long t1 = System.currentTimeMillis();
      rset = pstmt.executeQuery();
      long t2 = System.currentTimeMillis();
      
      if (_logger.isDebugEnabled())
      {  
        _logger.debug("Consulta executada.");
        _logger.debug("Tempo de execução da query: " + (t2 - t1) + " ms.");
      }  
      
      int numColumns = getNumColumns(rset);
      int maxResultSize = getMaxResultSize();
      
      if (maxResultSize > 0)
      {
        if (_logger.isDebugEnabled())
          _logger.debug("Buscando dados com limite de " + maxResultSize + " resultados");

        for (int count = 0; (count < maxResultSize) && rset.next(); count++)
        {
          for (int i = 1; i <= numColumns; i++)
          {
            Object value = rset.getObject(i);
            sublist.add(value);
          }
          list.add(sublist);
          sublist = new ArrayList();
        }        
      }
      else
      {
        while (rset.next())
        {
          for (int i = 1; i <= numColumns; i++)
          {
            Object value = rset.getObject(i);
            sublist.add(value);
          }
          list.add(sublist);
          sublist = new ArrayList();
        }
      }
      
      long t3 = System.currentTimeMillis();
      if (_logger.isDebugEnabled())
        _logger.debug("Tempo de recuperação dos dados: " + (t3 - t2) + " ms." );
    }  
    
    finally
    {
      if (rset != null)   rset.close();
      if (pstmt != null)  pstmt.close();
      _connMgr.freeConnection(conn);
    }  

    return list;
  }

  
  public List getDataPortion(Integer operation, Integer desiredPage, Integer pageSize, Object pivot1, Object pivot2) 
    throws Exception
  {
    return null;
  }

  //=========================================================================
  // Métodos para obter  o Connection
  //=========================================================================
  private ConnectionPool getConnectionPoolManager()
  {
    String dataSourceId = (String)getValue("dataSourceId");
    ConnectionPool pool = null;
    
    try
    {
      if ((dataSourceId != null) && (dataSourceId.length() != 0))
        pool = ConnectionPool.getInstance(dataSourceId);
      else
        pool = ConnectionPool.getInstance();
    }
    catch (Exception exc)
    {
      _logger.error(exc);
      throw new RuntimeException("Erro ao buscar/criar o pool de conexões. Para " +
        "mais detalhes consulte o arquivo de log!");
    }

    return pool;
  }

  
  //=========================================================================
  // Métodos para obter a query e  o ResultSet
  //=========================================================================
  protected int getNumColumns(ResultSet rset) throws SQLException
  {
    ResultSetMetaData rSetMetaData = rset.getMetaData();

    return rSetMetaData.getColumnCount();
  }

  
  protected void setParameters(PreparedStatement pstmt, String query) throws SQLException
  {
    int numParam = getNumParameters(query);
    SimpleDateFormat dateFormat;
    
    int iValue;
    long lValue;
    double dValue;
    float fValue;
    String pattern;
    String value;
    String type;
    
    for (int i = 1; i <= numParam; i++)
    {
      value = getParameter(i);
      type = (String)getValue("param" + i + "_type");
      
      pattern = (String)getValue("param" + i + "_format");
      if(pattern == null){
    	  dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      } else {
    	  dateFormat = new SimpleDateFormat(pattern);
      }
      
      if ((type == null) || (type.equalsIgnoreCase("string")))
      {
        if (value != null)
        {
          pstmt.setString(i, value);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = " + value.toString());
        }
        else
        {
          pstmt.setNull(i, Types.VARCHAR);
          
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = NULL");
        }
      }    
      else if (type.equalsIgnoreCase("double"))
      {
        if (value != null)
        {
          dValue=(new Double(value.toString())).doubleValue();
          pstmt.setDouble(i, dValue);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = " + String.valueOf(dValue));
        }
        else
        {
          pstmt.setNull(i, Types.DOUBLE);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = NULL");
        }
      }
      else if (type.equalsIgnoreCase("integer"))
      {
        if (value != null)
        {
          iValue = Integer.parseInt(value.toString());
          pstmt.setInt(i, iValue);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = " + String.valueOf(iValue));
        }  
        else
        {
          pstmt.setNull(i, Types.INTEGER);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = NULL");
        }  
      }  
      else if (type.equalsIgnoreCase("long"))
      {
        if (value != null)
        {
          lValue = Long.parseLong(value.toString());
          pstmt.setLong(i, lValue);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = " + String.valueOf(lValue));
        }
        else
        {
          pstmt.setNull(i, Types.BIGINT);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = NULL");
        }
      }
      else if (type.equalsIgnoreCase("float"))
      {
        if (value != null)
        {
          fValue = Float.parseFloat(value.toString());
          pstmt.setFloat(i, fValue);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = " + String.valueOf(fValue));
        }
        else
        {
          pstmt.setNull(i, Types.FLOAT);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = NULL");
        }
      }
      else if (type.equalsIgnoreCase("date"))
      {
        if (value != null)
        {
          try
          {
            Date date = dateFormat.parse(value);
            Timestamp sqlDate  = new Timestamp(date.getTime());
            
            pstmt.setTimestamp(i, sqlDate);
            if (_logger.isDebugEnabled())
              _logger.debug("Parametro " + i + " = " + sqlDate.toString());
          }
          catch (Exception exc)
          {
            throw new SQLException("Invalid parameter " + value);
          }
        }
        else
        {
          pstmt.setNull(i, Types.DATE);
          if (_logger.isDebugEnabled())
            _logger.debug("Parametro " + i + " = NULL");
        }
      }
    }
  }


  /** Obtém o númer de parâmetros definidos na query representado pelos 
    * pontos de interrogações '?'
    * @param query Query a ser processada
    */
  protected int getNumParameters(String query)
  {
    int result = 0;
    int index = query.indexOf("?");

    while (index != -1)
    {
      result++;
      index = query.indexOf("?", index + 1);
    }

    return result;
  }

  /** Substitui os operadores nomeados (lowerThan, greaterThan, eLowerThan,
    * eGreaterThan, nEquals, equals) e processa as cláusulas opcionais definidas
    * entre chaves {...}. Uma cláusula com parâmetro só é incluída se o
    * parâmetro correspondente for não nulo; caso contrário é trocada por
    * "and ? is null", mais um "and (? is null or 1 = 1)" por parâmetro a mais.
    */
  private String preProcessQueryParams(String query)
  {
    query = StringUtil.replace(query, "lowerThan" , "<"     );
    query = StringUtil.replace(query, "greaterThan"  , ">"     );
    query = StringUtil.replace(query, "eLowerThan", "<="  );
    query = StringUtil.replace(query, "eGreaterThan"  , ">="  );
    query = StringUtil.replace(query, "nEquals"    , "<>"  );
    query = StringUtil.replace(query, "equals"      , "="   );

    StringBuffer sb = new StringBuffer();
    StringTokenizer strToken = new StringTokenizer(query, "{}");
    if (!strToken.hasMoreTokens())
      return query;
      
    String init = strToken.nextToken();
    int count = getNumParameters(init);
      
    sb.append(init);
    while (strToken.hasMoreTokens())
    {
      String cond = strToken.nextToken();
      
      if (cond.indexOf("?") == -1)
      {
        sb.append(cond);
      }
      else
      {
        if (getParameter(count + 1) != null)
          sb.append(cond);
        else
        {
          sb.append("and ? is null");
          for (int k = 1; k < getNumParameters(cond); k++)
            sb.append(" and (? is null or 1 = 1)");
        }
        count += getNumParameters(cond);
      }
    }
    
    return sb.toString();
  }
  
  /** Pré-processa a query trocando as referências [@chave] por parâmetros '?',
    * copiando o valor, o tipo (chave_type) e o formato (chave_format) da chave
    * para paramN, paramN_type e paramN_format. As referências [@@chave] são
    * trocadas pelo próprio valor da chave, quando este não é nulo nem vazio;
    * caso contrário por um parâmetro '?'. Chaves contendo 'param' não são
    * permitidas.
    */
  protected String preProcessQuery(String query)
  {
    StringBuffer sb     = new StringBuffer();
    int count = 1;      // índice dos parâmetros começa em 1
    int pos   = query.indexOf("[@");
    
    if (pos == -1)
      sb.append(query);
      
    String  token = null;
    Object value = null;
    String type = null;
    String format = null;
    
    try
    {
      while (pos >= 0)
      {
        sb.append(query.substring(0, pos));
        
        int offset = 2;
        boolean changeByValue = false;
        boolean incrementCount = true;
        
        if (query.charAt(pos + 2) == '@')
        {
          offset = 3;
          changeByValue = true;
        }
      
        token = query.substring(pos + offset, query.indexOf("]"));
        
        if (token.indexOf("param") >= 0)
        {
          _logger.error("Não pode utilizar parâmetros com chave de começa com 'param'!");
          throw new RuntimeException("Não pode utilizar parâmetros com chave de começa com 'param'!");
        }
        
        value = getValue(token);
    
        if (changeByValue)
        {
          if (value != null)
          {
            if (value instanceof String)
            {
              if (!((String)value).trim().equals(""))
              {
                sb.append(value);
                incrementCount = false;
              }
              else
              {
              	sb.append(" ? ");
              }
            }  
            else
            {
              sb.append(value);
              incrementCount = false;
            }  
          }
          else
          {
            sb.append(" ? ");
          }  
        }
        else
        {
          type   = (String)getValue(token + "_type");
          format = (String)getValue(token + "_format");
          
          if (value != null)
          {
            setValue("param" + count, value);
            
            if (type != null)
              setValue("param" + count + "_type", type);
                
            if (format != null)
              setValue("param" + count + "_format", format);
          }
          sb.append(" ? ");    
        }
        
        query = query.substring(query.indexOf("]") + 1, query.length());
        if (incrementCount)
          count++;
        
        pos   = query.indexOf("[@");
        if (pos == -1)
          sb.append(query);
      }
    }
    
    catch (Exception exc)
    {
    	_logger.error(exc);
      throw new RuntimeException("Erro ao processar a query definida para DBDataProvider. Verifique se a query está correta e se seus parâmetros estão definidos corretamente. Não se esqueça que não pode usar parâmetros com chave que começam com 'param'. Query =" + query);
    }

    return preProcessQueryParams(sb.toString());
  }

  
  
  protected String getParameter(int index)
  {
    String param = (String)getValue("param" + index);
    if ((param == null) || (param.length() == 0))
      return null;
    else
      return param;
  }
  
  //=========================================================================

  /**
   * Obtém o valor máximo de resultados que devem se procurados. 
   * O valor padrão é -1 (sem limites).
   * 
   * @return Valor do máximo de resultados que devem ser encontrados nos ResultSets.
   */
  private int getMaxResultSize()
  {
    Object oMaxResultSize = getValue("maxResultSize");

    if (_logger.isDebugEnabled())
      _logger.debug("Buscando valor máximo de resultado. maxResultSize = " + oMaxResultSize);
      
    if (oMaxResultSize == null)
      return -1;
      
    String strMaxResultSize = oMaxResultSize.toString();
    
    int iMaxResultSize = -1;
    try
    {
       iMaxResultSize = Integer.parseInt(strMaxResultSize);  
    }
    catch (Exception exc)
    {
      _logger.error(exc);
      
      throw new RuntimeException("Erro buscando valor maximo de resultado " +
        "do DBDataProvider. Número inválido: " + strMaxResultSize);
    }
    
    return iMaxResultSize;
  }


}
