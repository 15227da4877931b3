/*
 * Reads and writes rows of the T_SEC_AUDITORIA table on SQL Server, copying the nine columns of
 * each row to and from TOAudit objects by column position. Every public method takes a connection
 * from the pool that getConnectionPool selects, binds values to a prepared statement and runs it.
 * A finally block then closes the result set and statement and hands the connection back to the
 * pool. The list variants keep one statement and one connection and rebind and execute once per
 * element. New rows without an id get one from generateKey, which reads and increments a one-row
 * sequence table under an update lock. Debug output, guarded by isDebugEnabled, records the SQL
 * text, each bound parameter with passwords masked, and the execution time.
 */
package br.com.torririo.caf.security.audit.impl.dao;

import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.security.audit.impl.TOAudit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implementacao do TOAuditDAOSqlServerImpl para o MS SQLServer
 * 
 */
public class TOAuditDAOSqlServerImpl extends TOAuditDAO 
{

    // Nome da classe
    private final static String CLASS_NAME = "TOAuditDAOSqlServerImpl";

    // Instancia do logger
    private static Logger _logger = Logger.getLogger(TOAuditDAOSqlServerImpl.class.getName());


    /**
     * Retorna um List com todos os registros encontrados.
     * 
     * @return List - Lista com todos os objetos encontrados
     * @throws Exception
     */
    public List findAll() throws Exception 
    {
        // DANDO START
        if (_logger.isDebugEnabled()) 
        {
            // findAll reads every row with no WHERE and no ORDER BY, so the list grows with the
            // table and the order of its elements is whatever order the server returns the rows
            // in.
            _logger.debug("findAll() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis    
        PreparedStatement stmt = null;
        // result is created before the try, so an empty table gives the caller an empty list
        // rather than null. It is only returned after the finally block has handed the connection
        // back.
        List result = new ArrayList();
        ResultSet rset= null;

        // The connection is taken before the try, so if getConnection itself throws there is
        // nothing to release. Once it has been obtained, the finally block below is where the
        // statement, the result set and the connection are let go, whether the query succeeds or
        // throws.
        try 
        {
            // Criando SQL
            String query = "SELECT auditoria.IDE_AUDITORIA, " + "auditoria.COD_LOGIN, "
                + "auditoria.COD_SENHA, " + "auditoria.TXT_ENDERECO_REMOTO, "
                + "auditoria.TXT_OPERACAO, " + "auditoria.DTH_AUDITORIA, "
                + "auditoria.IND_TIPO, " + "auditoria.COD_DOMINIO, "
                + "auditoria.COD_SISTEMA "
                + "FROM T_SEC_AUDITORIA auditoria";

            // Debugando SQL
            if (_logger.isDebugEnabled()) 
            {
                    _logger.debug("query = " + query);
            }

            // Condigurando conexao
            stmt = conn.prepareStatement(query);

            // Anotando hora do inicio da operacao
            long initTime = System.currentTimeMillis();

            // Executando a query
            rset = stmt.executeQuery();

            // Anotando hora final da operacao
            long endTime = System.currentTimeMillis();

            // Debugando Operacao Efetuada
            if (_logger.isDebugEnabled()) 
            {
                // The measured span covers only executeQuery; moving the cursor and building the
                // TOAudit objects in the loop below is not included in the logged milliseconds.
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // audit is replaced by a new TOAudit on every row, so each list element is a separate
            // object and changing one does not affect the others.
            TOAudit audit = null;
            // Movendo o cursor
            while (rset.next()) 
            {
                audit = new TOAudit();

                //Id
                String text = null;
                
                // getLong returns 0 for an SQL NULL, so the column is first tested through
                // getObject. A NULL IDE_AUDITORIA then leaves the id unset instead of storing 0.
                // The remaining columns use getString and getTimestamp, which already give null
                // for NULL, so they need no such test.
                if (null != rset.getObject(1))
                    audit.setId(rset.getLong(1));

                //Login
                audit.setLogin(rset.getString(2));
                
                //Password 
                audit.setPassword(rset.getString(3));
                
                //Remote Address
                audit.setRemoteAddress(rset.getString(4));
                
                //Operation
                audit.setOperation(rset.getString(5));
                
                //Date 
                audit.setDate(rset.getTimestamp(6));
                
                //Type
                audit.setType(rset.getString(7));
                
                //Domain
                audit.setDomain(rset.getString(8));
                
                //System
                audit.setSystem(rset.getString(9));
                
                // Adicionando o objeto encontrado ao result list
                result.add(audit);
            }
        }
        finally 
        {
            // The result set is closed first and the statement next, and the connection is freed
            // last: the reverse of the order in which they were obtained.
            if (rset != null) 
            {
                rset.close();
            }
            // Liberando os recursos
            if (stmt != null) 
            {
                stmt.close();
            }
            // freeConnection looks up the pool again through getConnectionPool, so the data source
            // id must stay the same while the method runs. If it changed, the connection would go
            // to a different pool from the one it came from.
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) 
        {
            // By this point the connection has been freed. The list is still usable because every
            // value was read out of the result set into the TOAudit objects during the loop.
            _logger.debug(result.size() + " registros retornados.");
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
                _logger.debug("findAll() - Fim");
        }
        
        // Retornando o result list
        return result;
    }
    
    /**
     * Retorna um TOAudit com o conjunto de dados compativel com a chave informada.
     * 
     * @param id - Identificador do audit 
     * @return TOAudit com o conjunto de dados compativel com a chave informada
     * @throws Exception
     */
    public TOAudit findByKey(long id) throws Exception 
    {
        if (_logger.isDebugEnabled()) 
        {
            // findByKey uses the same column list and the same column-to-field mapping as findAll,
            // restricted by a WHERE on IDE_AUDITORIA.
            _logger.debug("findByKey() - In?cio");
        }
        
        // Adquirindo Conexao
        Connection conn = getConnectionPool().getConnection();

        PreparedStatement stmt = null;
        // audit stays null unless a row is found, so an unknown key returns null instead of
        // throwing; callers must test the result before using it.
        TOAudit audit = null;
        ResultSet rset = null;

        try
        {
            // Criando SQL
            String query = "SELECT auditoria.IDE_AUDITORIA, " + "auditoria.COD_LOGIN, "
                + "auditoria.COD_SENHA, " + "auditoria.TXT_ENDERECO_REMOTO, "
                + "auditoria.TXT_OPERACAO, " + "auditoria.DTH_AUDITORIA, "
                + "auditoria.IND_TIPO, " + "auditoria.COD_DOMINIO, "
                + "auditoria.COD_SISTEMA "
                + "FROM T_SEC_AUDITORIA auditoria WHERE auditoria.IDE_AUDITORIA = ?";
            
            // Debugando SQL
            if (_logger.isDebugEnabled()) 
            {
                    _logger.debug("query = " + query);
            }

            // Condigurando conexao
            stmt = conn.prepareStatement(query);

            //Id
            stmt.setLong(1, id);

            // The id is bound as a long parameter at placeholder 1, so it reaches the server as a
            // value and never becomes part of the SQL text. The logged parameter numbers match the
            // placeholder positions.
            if (_logger.isDebugEnabled()) 
            {
                    _logger.debug("Parametro 1 = '" + id + "'");
            }

            // Anotando hora do inicio da operacao
            long initTime = System.currentTimeMillis();

            // Executando a query
            rset = stmt.executeQuery();

            // Anotando hora final da operacao
            long endTime = System.currentTimeMillis();

            // Debugando Operacao Efetuada
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Movendo o cursor
            if (rset.next()) 
            {
                // if rather than while: only the first row is mapped. Any further rows with the
                // same IDE_AUDITORIA would be skipped without notice.
                audit = new TOAudit();

                //Id
                String text = null;
                // Same NULL test as in findAll; without it a NULL key column would be stored as id
                // 0.
                if (null != rset.getObject(1))
                {
                    audit.setId(rset.getLong(1));
                }

                //Login
                audit.setLogin(rset.getString(2));
                
                //Password 
                audit.setPassword(rset.getString(3));
                
                //Remote Address
                audit.setRemoteAddress(rset.getString(4));
                
                //Operation
                audit.setOperation(rset.getString(5));
                
                //Date 
                audit.setDate(rset.getTimestamp(6));
                
                //Type
                audit.setType(rset.getString(7));
                
                //Domain
                audit.setDomain(rset.getString(8));
                
                //System
                audit.setSystem(rset.getString(9));
            }
        }
        finally 
        {
            if (rset != null)
            {
                rset.close();
            }
            
            // Liberando os recursos
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }
        
        // TERMINEI
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("findByKey() - Fim");
        }
        
        // Retornando o audit projetado
        return audit;
    }
    
    /**
     * Retorna um List com o conjunto de dados compativel com os filtros informados
     * 
     * @param usernamePrefix - O login do usuario informado sera utilizado como filtro
     * @param remoteAddressPrefix - O endereco remoto informado sera utilizado como filtro
     * @param operationPrefix - A operacao informada sera utilizada como filtro
     * @param initDate - A data inicial informada sera utilizada como filtro,
     * @param endDate - A data final informada sera utilizada como filtro,
     * @param type - O tipo do audit a ser filtrado
     * @param domain - O dominio da audit a ser filtrado
     * @param system - O sistema da audit a ser filtrado
     * @return List com o conjunto de dados compativel com os filtros informados 
     * @throws Exception
     */
    public List findByFilter(String usernamePrefix, String remoteAddressPrefix,
            String operationPrefix, Date initDate, Date endDate, String type, 
            String domain, String system) throws Exception 
    {
        if (_logger.isDebugEnabled()) 
        {
            // Each optional text filter in the query is the pair "column like ? + '%'" OR "? is
            // null", and the caller's value is bound to both placeholders. A null argument
            // switches that filter off, and a non-null one turns it into a starts-with match.
            _logger.debug("findByFilter() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis    
        PreparedStatement stmt = null;
        // Declared as ArrayList while the method returns List. When no row matches, the caller
        // gets this empty list, not null.
        ArrayList result = new ArrayList();
        ResultSet rset= null;
        
        // As in the other methods, the connection taken above is handed back in the finally block
        // whether the query succeeds or throws.
        try 
        {
            // Criando SQL
            String query = "SELECT auditoria.IDE_AUDITORIA, " +
            	"auditoria.COD_LOGIN, " +
            	"auditoria.COD_SENHA, " +
            	"auditoria.TXT_ENDERECO_REMOTO, " +
            	"auditoria.TXT_OPERACAO, " +
            	"auditoria.DTH_AUDITORIA, " +
            	"auditoria.IND_TIPO, " +
            	"auditoria.COD_DOMINIO, " +
            	"auditoria.COD_SISTEMA " +
            	"FROM T_SEC_AUDITORIA auditoria WHERE ((COD_LOGIN like ? + '%') OR (? is null)) " +
            	"AND ((TXT_ENDERECO_REMOTO like ? + '%') OR (? is null)) " +
            	"AND ((TXT_OPERACAO like ? + '%') OR (? is null)) " +
            	"AND ((? is null) OR (DTH_AUDITORIA >= ?)) " +
            	"AND ((? is null) OR (DTH_AUDITORIA <= ?)) " +
            	"AND (IND_TIPO = ?) " +
            	"AND ((COD_DOMINIO like ? + '%') OR (? is null)) " +
            	"AND ((COD_SISTEMA like ? + '%') OR (? is null))";
            
            // Debugando SQL
            if (_logger.isDebugEnabled()) 
            {
                    // Placeholder order in the query: 1-2 login, 3-4 remote address, 5-6
                    // operation, 7-8 start date, 9-10 end date, 11 type, 12-13 domain, 14-15
                    // system. The bindings below must follow this numbering exactly, because a
                    // shifted index would compare a column against the wrong value.
                    _logger.debug("query = " + query);
            }

            // Condigurando conexao
            stmt = conn.prepareStatement(query);

            //Username Prefix
            if (usernamePrefix != null) 
            {
                // Example: usernamePrefix "adm" binds both 1 and 2 to "adm". The server builds
                // 'adm' + '%' = 'adm%', so a COD_LOGIN such as "admin" matches, while the second
                // branch, 'adm' is null, is false. A % or _ inside the prefix keeps its LIKE
                // wildcard meaning.
                stmt.setString(1,usernamePrefix);
                stmt.setString(2,usernamePrefix);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = '" + usernamePrefix + "'");
                    _logger.debug("Parametro 2 = '" + usernamePrefix + "'");
                } 
            } 
            else 
            {
                // With no prefix both placeholders are bound as VARCHAR NULL. The '? is null'
                // branch is then true, so the login condition passes for every row whatever
                // COD_LOGIN holds, including rows where COD_LOGIN is NULL.
                stmt.setNull(1, java.sql.Types.VARCHAR);
                stmt.setNull(2, java.sql.Types.VARCHAR);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }

            //Remote Address Prefix
            if (remoteAddressPrefix != null) 
            {
                // Remote address uses the same prefix rule at placeholders 3 and 4. For example
                // "10.0." keeps the rows whose TXT_ENDERECO_REMOTO starts with those five
                // characters.
                stmt.setString(3,remoteAddressPrefix);
                stmt.setString(4,remoteAddressPrefix);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 3 = '" + remoteAddressPrefix + "'");
                    _logger.debug("Parametro 4 = '" + remoteAddressPrefix + "'");
                } 
            } 
            else 
            {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                stmt.setNull(4, java.sql.Types.VARCHAR);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 3 = 'NULL'");
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            
            //Operation Prefix
            if (operationPrefix != null) 
            {
                // Operation follows the same pairing at placeholders 5 and 6. A null
                // operationPrefix removes the filter, and a value matches TXT_OPERACAO by its
                // leading characters.
                stmt.setString(5,operationPrefix);
                stmt.setString(6,operationPrefix);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 5 = '" + operationPrefix + "'");
                    _logger.debug("Parametro 6 = '" + operationPrefix + "'");
                } 
            } 
            else 
            {
                stmt.setNull(5, java.sql.Types.VARCHAR);
                stmt.setNull(6, java.sql.Types.VARCHAR);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 5 = 'NULL'");
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            
            //Init Date
            if (initDate != null) 
            {
                // For the date bounds the null test comes first in the SQL, so placeholder 7 is
                // the test and 8 the comparison, and both carry initDate. The java.util.Date
                // becomes a java.sql.Timestamp with the same millisecond value, so the time of day
                // counts in the comparison as well as the day.
                stmt.setTimestamp(7, new java.sql.Timestamp(initDate.getTime()));                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 7 = '" + initDate + "'");
                } 
            } 
            else 
            {
                stmt.setNull(7, java.sql.Types.TIMESTAMP);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }

            // Second copy of the start date, compared with >=, so a row stamped exactly at
            // initDate is kept.
            if (initDate != null) 
            {
                stmt.setTimestamp(8, new java.sql.Timestamp(initDate.getTime()));                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 8 = '" + initDate + "'");
                } 
            } 
            else 
            {
                stmt.setNull(8, java.sql.Types.TIMESTAMP);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            
            //End Date
            if (endDate != null) 
            {
                // The end bound is compared with <=, so the range is closed at both ends. With
                // both dates null there is no date limit, and with only one of them set the range
                // is open on the other side.
                stmt.setTimestamp(9, new java.sql.Timestamp(endDate.getTime()));                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 9 = '" + endDate + "'");
                } 
            } 
            else 
            {
                stmt.setNull(9, java.sql.Types.TIMESTAMP);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }

            if (endDate != null) 
            {
                // Placeholder 10 is the comparison half of the end-date pair and must carry the
                // same value as placeholder 9.
                stmt.setTimestamp(10, new java.sql.Timestamp(endDate.getTime()));                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 10 = '" + endDate + "'");
                } 
            } 
            else 
            {
                stmt.setNull(10, java.sql.Types.TIMESTAMP);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 10 = 'NULL'");
                }
            }
            
            //Type 
            if (type != null) 
            {
                // Type is the one filter bound only once and compared with '=', with no is-null
                // branch and no wildcard, so IND_TIPO must equal the given text exactly for a row
                // to be returned.
                stmt.setString(11,type);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 11 = '" + type + "'");
                } 
            } 
            else 
            {
                stmt.setNull(11, java.sql.Types.VARCHAR);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 11 = 'NULL'");
                }
            }
            
            //Domain
            if (domain != null) 
            {
                // Domain and system go back to the paired starts-with pattern, at placeholders
                // 12-13 and 14-15; each value is bound to both of its placeholders.
                stmt.setString(12,domain);
                stmt.setString(13,domain);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 12 = '" + domain + "'");
                    _logger.debug("Parametro 13 = '" + domain + "'");
                } 
            } 
            else 
            {
                stmt.setNull(12, java.sql.Types.VARCHAR);
                stmt.setNull(13, java.sql.Types.VARCHAR);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 12 = 'NULL'");
                    _logger.debug("Parametro 13 = 'NULL'");
                }
            }
            
            //System
            if (system != null) 
            {
                stmt.setString(14,system);
                stmt.setString(15,system);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 14 = '" + system + "'");
                    _logger.debug("Parametro 15 = '" + system + "'");
                } 
            } 
            else 
            {
                stmt.setNull(14, java.sql.Types.VARCHAR);
                stmt.setNull(15, java.sql.Types.VARCHAR);
                
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 14 = 'NULL'");
                    _logger.debug("Parametro 15 = 'NULL'");
                }
            }
            
            // Anotando hora do inicio da operacao
            long initTime = System.currentTimeMillis();

            // Executando a query
            rset = stmt.executeQuery();

            // Anotando hora final da operacao
            long endTime = System.currentTimeMillis();

            // Debugando Operacao Efetuada
            if (_logger.isDebugEnabled()) 
            {
                // As in findAll, the logged time covers only executeQuery and not the mapping loop
                // that follows.
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }

            // Movendo o cursor
            TOAudit audit = null;
            // Rows are mapped exactly as in findAll, with the same NULL test on the key column,
            // and a new TOAudit is added to the list for each one.
            while (rset.next()) 
            {
                audit = new TOAudit();

                //Id
                String text = null;
                
                if (null != rset.getObject(1))
                    audit.setId(rset.getLong(1));

                //Login
                audit.setLogin(rset.getString(2));
                
                //Password 
                audit.setPassword(rset.getString(3));
                
                //Remote Address
                audit.setRemoteAddress(rset.getString(4));
                
                //Operation
                audit.setOperation(rset.getString(5));
                
                //Date 
                audit.setDate(rset.getTimestamp(6));
                
                //Type
                audit.setType(rset.getString(7));
                
                //Domain
                audit.setDomain(rset.getString(8));
                
                //System
                audit.setSystem(rset.getString(9));
                
                // Adicionando o objeto encontrado ao result list
                result.add(audit);
            }
        }
        finally 
        {
            if (rset != null) 
            {
                rset.close();
            }
            // Liberando os recursos
            if (stmt != null) 
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        if (_logger.isDebugEnabled()) 
        {
            _logger.debug(result.size() + " registros retornados.");
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
                _logger.debug("findByFilter() - Fim");
        }
        
        // Retornando o result list
        return result;
    }





    /**
     * Apaga um objeto na base dados
     * 
     * @param transferObject - Objeto a ser apagado
     * @throws Exception
     */
    public void delete(TOAudit transferObject) throws Exception 
    {
        // INICIANDO
        if (_logger.isDebugEnabled()) 
        {
            // delete removes the row whose IDE_AUDITORIA equals the object's id; none of the other
            // fields of the TOAudit are read.
            _logger.debug("delete() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis
        PreparedStatement stmt = null;
        
        try 
        {
            // Definindo variaveis
            String statement = "DELETE T_SEC_AUDITORIA FROM T_SEC_AUDITORIA auditoria WHERE auditoria.IDE_AUDITORIA = ?";

            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("delete statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // Id
            if (!transferObject.isIdNull()) 
            {
                // getId is only called once isIdNull reports false, and its longValue is what gets
                // bound to the single placeholder.
                stmt.setLong(1, transferObject.getId().longValue());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
                }
            } 
            else 
            {
                // Without an id the parameter is bound as NULL and the statement still runs. The
                // count returned by executeUpdate is not checked, so no error is raised when no
                // row matched.
                stmt.setNull(1, java.sql.Types.DOUBLE);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            // Anotando hora do inicio da operacao
            long initTime = System.currentTimeMillis();

            // Executando a query
            stmt.executeUpdate();

            // Anotando hora final da operacao
            long endTime = System.currentTimeMillis();

            // Debugando Operacao Efetuada
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally 
        {
            // Liberando os recursos
            if (stmt != null) 
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("delete() - Fim");
        }
        return;
    }

    /**
     * Apaga uma lista de objetos.
     * 
     * @param transferObjectList -  Lista dos objetos a serem apagados
     * @throws Exception
     */
    public void delete(List transferObjectList) throws Exception 
    {
        // INICIANDO
        if (_logger.isDebugEnabled()) 
        {
            // Deletes the elements one after another with a single prepared statement on a single
            // connection. A null list throws NullPointerException at iterator(), after the
            // connection has been taken; the finally block still releases it.
            _logger.debug("delete() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis
        PreparedStatement stmt = null;

        // Definindo variaveis
        String statement = "DELETE T_SEC_AUDITORIA FROM T_SEC_AUDITORIA auditoria WHERE auditoria.IDE_AUDITORIA = ?";

        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("delete statement = " + statement);
        }

        try 
        {
            // Get the Iterator
            stmt = conn.prepareStatement(statement);
            // Each iteration rebinds placeholder 1 before executeUpdate, so no key carries over
            // from the previous element.
            Iterator transferObjectIterator = transferObjectList.iterator();
            
            while (transferObjectIterator.hasNext()) 
            {
                // The cast throws ClassCastException for any element that is not a TOAudit, after
                // the elements before it have already been deleted. Whether those deletes are kept
                // depends on the connection's auto-commit mode, which this method leaves
                // unchanged.
                TOAudit transferObject = (TOAudit)transferObjectIterator.next();
                
                // Id
                if (!transferObject.isIdNull()) 
                {
                    stmt.setLong(1, transferObject.getId().longValue());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(1, java.sql.Types.DOUBLE);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                

                // Anotando hora do inicio da operacao
                long initTime = System.currentTimeMillis();

                // Executando a query
                stmt.executeUpdate();

                // Anotando hora final da operacao
                long endTime = System.currentTimeMillis();

                // Debugando Operacao Efetuada
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            if (_logger.isDebugEnabled()) 
            {
                // The logged count is the list size, which is the number of statements executed,
                // not the number of rows the server actually removed.
                _logger.debug(transferObjectList.size() + " registros apagados.");
            }
            
        }
        finally 
        {
            // Liberando os recursos
            if (stmt != null)
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("delete() - Fim");
        }
        
        return;

    }

    /**
     * Atualiza um objeto na base de dados
     * 
     * @param transferObject -  Objeto a ser atualizado
     * @throws Exception
     */
    public void update(TOAudit transferObject) throws Exception {

        // INICIANDO
        if (_logger.isDebugEnabled()) 
        {
            // update overwrites all eight data columns of the row chosen by IDE_AUDITORIA. Any
            // field whose isXxxNull check reports null is written as SQL NULL, so a partly filled
            // TOAudit clears the columns it leaves empty.
            _logger.debug("update() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis
        PreparedStatement stmt = null;

        try 
        {
            //Definindo preparedStatement
            // Definindo variaveis
            String statement = "UPDATE T_SEC_AUDITORIA SET COD_LOGIN = ?, COD_SENHA = ?, TXT_ENDERECO_REMOTO = ?, TXT_OPERACAO = ?, DTH_AUDITORIA = ?, IND_TIPO = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE IDE_AUDITORIA = ?";

            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("update statement = " + statement);
            }

            // Bindings follow the order of the SET list, with 1 for login through 8 for system,
            // and then 9 for the key in the WHERE clause.
            stmt = conn.prepareStatement(statement);

            //Login
            if (!transferObject.isLoginNull()) 
            {
                stmt.setString(1, transferObject.getLogin());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                }
            } 
            else 
            {
                stmt.setNull(1, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            //Password
            if (!transferObject.isPasswordNull()) 
            {
                // The password is bound in full, but only '*****' goes to the debug output, while
                // the other fields are logged with their real values.
                stmt.setString(2, transferObject.getPassword());

                if (_logger.isDebugEnabled()) 
                {
                    	_logger.debug("Parametro 2 = '*****'");
                }
            } 
            else 
            {
                    stmt.setNull(2, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
            }
            
            //Remote address
            if (!transferObject.isRemoteAddressNull()) 
            {
                stmt.setString(3, transferObject.getRemoteAddress());

                if (_logger.isDebugEnabled()) 
                {
                    	_logger.debug("Parametro 3 = '" + transferObject.getRemoteAddress() + "'");
                }
            } 
            else 
            {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
            }
            
            //Operation
            if (!transferObject.isOperationNull()) 
            {
                stmt.setString(4, transferObject.getOperation());

                if (_logger.isDebugEnabled()) 
                {
                    	_logger.debug("Parametro 4 = '" + transferObject.getOperation()+ "'");
                }
            } 
            else 
            {
                    stmt.setNull(4, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
            }
            
            //Date 
            if (!transferObject.isDateNull()) 
            {
                // The java.util.Date is turned into a Timestamp with the same millisecond value,
                // keeping the time of day.
                stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getDate().getTime()));

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 5 = '" + transferObject.getDate()+"'");
                }
            } 
            else 
            {
                stmt.setNull(5, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            
            //Type
            if (!transferObject.isTypeNull()) 
            {
                stmt.setString(6, transferObject.getType());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 6 = '" + transferObject.getType() + "'");
                }
            } 
            else 
            {
                    stmt.setNull(6, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
            }
             
            //Domain 
            if (!transferObject.isDomainNull()) 
            {
                stmt.setString(7, transferObject.getDomain());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 7 = '" + transferObject.getDomain() + "'");
                }
            } 
            else 
            {
                    stmt.setNull(7, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
            }
            
            //System 
            if (!transferObject.isSystemNull()) 
            {
                stmt.setString(8, transferObject.getSystem());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 8 = '" + transferObject.getSystem() + "'");
                }
            } 
            else 
            {
                    stmt.setNull(8, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
            }
             
            //WHERE
            
            //Id
            if (!transferObject.isIdNull()) 
            {
                // The key goes last, at placeholder 9, because the WHERE clause comes after the
                // SET list. With no id it is bound as NULL, and since the update count is not
                // checked, a row that does not exist raises no error.
                stmt.setLong(9, transferObject.getId().longValue());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 9 = '" + transferObject.getId().longValue() + "'");
                }
            } 
            else 
            {
                stmt.setNull(9, java.sql.Types.DOUBLE);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            
            
            
            // Anotando hora do inicio da operacao
            long initTime = System.currentTimeMillis();

            // Executando a query
            stmt.executeUpdate();

            // Anotando hora final da operacao
            long endTime = System.currentTimeMillis();

            // Debugando Operacao Efetuada
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally 
        {
            // Liberando os recursos
            if (stmt != null) 
            {
                    stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("update() - Fim");
        }
        
        return;

    }

    /**
     * Atualiza uma lista de objetos
     * 
     * @param transferObjectList -  Lista de objetos a ser atualizados
     * @throws Exception
     */
    public void update(List transferObjectList) throws Exception 
    {

        // INICIANDO
        if (_logger.isDebugEnabled()) 
        {
            // Applies the same UPDATE to each element through one prepared statement and one
            // connection. All nine parameters are rebound on every pass, so nothing from an
            // earlier element carries into the next one.
            _logger.debug("update() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis
        PreparedStatement stmt = null;

        //Definindo preparedStatement
        // Definindo variaveis
        String statement = "UPDATE T_SEC_AUDITORIA SET COD_LOGIN = ?, COD_SENHA = ?, TXT_ENDERECO_REMOTO = ?, TXT_OPERACAO = ?, DTH_AUDITORIA = ?, IND_TIPO = ?, COD_DOMINIO = ?, COD_SISTEMA = ? WHERE IDE_AUDITORIA = ?";

        try 
        {
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("update statement = " + statement);
            }

            stmt = conn.prepareStatement(statement);

            // Get the Iterator
            Iterator transferObjectIterator = transferObjectList.iterator();
            // Each element is executed as soon as it is bound. An exception on one element,
            // including a failed cast, leaves the earlier updates already sent, with the outcome
            // depending on the connection's auto-commit mode.
            while (transferObjectIterator.hasNext()) 
            {
            
                // Pegando o TO
                TOAudit transferObject = (TOAudit)transferObjectIterator.next();
                
                //Login
                if (!transferObject.isLoginNull()) 
                {
                    stmt.setString(1, transferObject.getLogin());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getLogin() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(1, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
            
                //Password
                if (!transferObject.isPasswordNull()) 
                {
                    stmt.setString(2, transferObject.getPassword());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 2 = '*****'");
                    }
                } 
                else 
                {
                        stmt.setNull(2, java.sql.Types.VARCHAR);
                        if (_logger.isDebugEnabled()) 
                        {
                            _logger.debug("Parametro 2 = 'NULL'");
                        }
                }
                
                //Remote address
                if (!transferObject.isRemoteAddressNull()) 
                {
                    stmt.setString(3, transferObject.getRemoteAddress());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 3 = '" + transferObject.getRemoteAddress() + "'");
                    }
                } 
                else 
                {
                        stmt.setNull(3, java.sql.Types.VARCHAR);
                        if (_logger.isDebugEnabled()) 
                        {
                            _logger.debug("Parametro 3 = 'NULL'");
                        }
                }
                
                //Operation
                if (!transferObject.isOperationNull()) 
                {
                    stmt.setString(4, transferObject.getOperation());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 4 = '" + transferObject.getOperation()+ "'");
                    }
                } 
                else 
                {
                        stmt.setNull(4, java.sql.Types.VARCHAR);
                        if (_logger.isDebugEnabled()) 
                        {
                            _logger.debug("Parametro 4 = 'NULL'");
                        }
                }
                
                //Date 
                if (!transferObject.isDateNull()) 
                {
                    stmt.setTimestamp(5, new java.sql.Timestamp(transferObject.getDate().getTime()));

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 5 = '" + transferObject.getDate()+"'");
                    }
                } 
                else 
                {
                    stmt.setNull(5, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                
                //Type
                if (!transferObject.isTypeNull()) 
                {
                    stmt.setString(6, transferObject.getType());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 6 = '" + transferObject.getType() + "'");
                    }
                } 
                else 
                {
                        stmt.setNull(6, java.sql.Types.VARCHAR);
                        if (_logger.isDebugEnabled()) 
                        {
                            _logger.debug("Parametro 6 = 'NULL'");
                        }
                }
                 
                //Domain 
                if (!transferObject.isDomainNull()) 
                {
                    stmt.setString(7, transferObject.getDomain());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 7 = '" + transferObject.getDomain() + "'");
                    }
                } 
                else 
                {
                        stmt.setNull(7, java.sql.Types.VARCHAR);
                        if (_logger.isDebugEnabled()) 
                        {
                            _logger.debug("Parametro 7 = 'NULL'");
                        }
                }
                
                //System 
                if (!transferObject.isSystemNull()) 
                {
                    stmt.setString(8, transferObject.getSystem());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 8 = '" + transferObject.getSystem() + "'");
                    }
                } 
                else 
                {
                        stmt.setNull(8, java.sql.Types.VARCHAR);
                        if (_logger.isDebugEnabled()) 
                        {
                            _logger.debug("Parametro 8 = 'NULL'");
                        }
                }
                 
                //WHERE
                
                //Id
                if (!transferObject.isIdNull()) 
                {
                    stmt.setLong(9, transferObject.getId().longValue());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 9 = '" + transferObject.getId().longValue() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(9, java.sql.Types.DOUBLE);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
                
                // Anotando hora do inicio da operacao
                long initTime = System.currentTimeMillis();

                // Executando a query
                stmt.executeUpdate();

                // Anotando hora final da operacao
                long endTime = System.currentTimeMillis();

                // Debugando Operacao Efetuada
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            if (_logger.isDebugEnabled()) 
            {
                // Reports the list size, which counts statements executed rather than rows
                // actually changed.
                _logger.debug(transferObjectList.size() + " registros atualizados.");
            }
            
        }
        finally 
        {
            // Liberando os recursos
            if (stmt != null) 
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("update() - Fim");
        }
        return;
    }

    /**
     * Cria um objeto na base de dados.
     * 
     * @param transferObject -  Objeto a ser inserido
     * @throws Exception
     */
    public void create(TOAudit transferObject) throws Exception 
    {
        // INICIANDO
        if (_logger.isDebugEnabled()) 
        {
            // create fills in a key first and then inserts one row with all nine columns. The
            // generated key is stored on the caller's own object, so after the call getId returns
            // the value that was inserted.
            _logger.debug("create() - Inicio");
        }

        // Definindo Variaveis
        PreparedStatement stmt = null;

        
        // generateKey runs before this method takes its connection, so only one pooled connection
        // is held at a time. An id that the caller already set is used as it is and never checked
        // against the sequence.
        if (transferObject.isIdNull()) 
        {
            // The sequence table name is a fixed literal, so no caller text reaches the SQL that
            // generateKey builds by concatenation. If the sequence table has no row, generateKey
            // returns -1 and that becomes the id.
            transferObject.setId(generateKey("sq_auditoria"));
        
        }
        
        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        try 
        {
            // Definindo variaveis
            String statement = "INSERT INTO T_SEC_AUDITORIA(IDE_AUDITORIA, COD_LOGIN, COD_SENHA, TXT_ENDERECO_REMOTO, TXT_OPERACAO, DTH_AUDITORIA, IND_TIPO, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )";

            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("statement = " + statement);
            }
            // Placeholders follow the INSERT column list: 1 key, 2 login, 3 password, 4 remote
            // address, 5 operation, 6 date, 7 type, 8 domain, 9 system.
            stmt = conn.prepareStatement(statement);

            // Id
            if (!transferObject.isIdNull()) 
            {
                // The NULL branch below is reached only if the object still reports no id after
                // the setId step above.
                stmt.setLong(1, transferObject.getId().longValue());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
                }
            } 
            else 
            {
                stmt.setNull(1, java.sql.Types.DOUBLE);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 1 = 'NULL'");
                }
            }
            
            //Login
            if (!transferObject.isLoginNull()) 
            {
                stmt.setString(2, transferObject.getLogin());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
                }
            } 
            else 
            {
                stmt.setNull(2, java.sql.Types.VARCHAR);

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 2 = 'NULL'");
                }
            }
            
            //Password
            if (!transferObject.isPasswordNull()) 
            {
                stmt.setString(3, transferObject.getPassword());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 3 = '*****'");
                }
            } 
            else 
            {
                stmt.setNull(3, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 3 = 'NULL'");
                }
            }
            
            //Remote address
            if (!transferObject.isRemoteAddressNull()) 
            {
                stmt.setString(4, transferObject.getRemoteAddress());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 4 = '" + transferObject.getRemoteAddress() + "'");
                }
            } 
            else 
            {
                stmt.setNull(4, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 4 = 'NULL'");
                }
            }
            
            //Operation
            if (!transferObject.isOperationNull()) 
            {
                stmt.setString(5, transferObject.getOperation());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 5 = '" + transferObject.getOperation()+ "'");
                }
            } 
            else 
            {
                stmt.setNull(5, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 5 = 'NULL'");
                }
            }
            
            //Date 
            if (!transferObject.isDateNull()) 
            {
                stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getDate().getTime()));

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 6 = '" + transferObject.getDate()+"'");
                }
            } 
            else 
            {
                stmt.setNull(6, java.sql.Types.TIMESTAMP);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 6 = 'NULL'");
                }
            }
            
            //Type
            if (!transferObject.isTypeNull()) 
            {
                stmt.setString(7, transferObject.getType());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 7 = '" + transferObject.getType() + "'");
                }
            } 
            else 
            {
                stmt.setNull(7, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 7 = 'NULL'");
                }
            }
             
            //Domain 
            if (!transferObject.isDomainNull()) 
            {
                stmt.setString(8, transferObject.getDomain());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 8 = '" + transferObject.getDomain() + "'");
                }
            } 
            else 
            {
                stmt.setNull(8, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 8 = 'NULL'");
                }
            }
            
            //System 
            if (!transferObject.isSystemNull()) 
            {
                stmt.setString(9, transferObject.getSystem());

                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 9 = '" + transferObject.getSystem() + "'");
                }
            } 
            else 
            {
                stmt.setNull(9, java.sql.Types.VARCHAR);
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Parametro 9 = 'NULL'");
                }
            }
            
            // Anotando hora do inicio da operacao
            long initTime = System.currentTimeMillis();

            // Executando a query
            stmt.executeUpdate();

            // Anotando hora final da operacao
            long endTime = System.currentTimeMillis();
            
            // Debugando Operacao Efetuada
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
            }
        }
        finally 
        {
            // Liberando os recursos
            if (stmt != null) 
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("create() - Final");
        }

        return;
    }

    /**
     * Cria uma lista de objetos na base de dados, gerando a chave primaria
     * dos que nao a possuem.
     * 
     * @param transferObjectList - Lista de objetos a serem inseridos
     * @throws Exception
     */
    public void create(List transferObjectList) throws Exception 
    {
        // INICIANDO
        if (_logger.isDebugEnabled()) 
        {
            // Inserts each element in turn with one prepared statement on one connection, giving a
            // key to any element that has none before binding it.
            _logger.debug("create() - Inicio");
        }

        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis
        PreparedStatement stmt = null;

        // Definindo variaveis
        String statement = "INSERT INTO T_SEC_AUDITORIA(IDE_AUDITORIA, COD_LOGIN, COD_SENHA, TXT_ENDERECO_REMOTO, TXT_OPERACAO, DTH_AUDITORIA, IND_TIPO, COD_DOMINIO, COD_SISTEMA) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ? )";

        try 
        {

            if (_logger.isDebugEnabled()) 
            {
                _logger.debug("statement = " + statement);
            }
            stmt = conn.prepareStatement(statement);

            // Get the Iterator
            Iterator transferObjectIterator = transferObjectList.iterator();
            while (transferObjectIterator.hasNext()) 
            {

                // Pegando o TO
              TOAudit transferObject = (TOAudit)transferObjectIterator.next();
                
                // Gerando a chave primaria
                if (transferObject.isIdNull()) 
                {
                    // Unlike the single create, generateKey runs here while conn is still held,
                    // and it takes its own connection from the pool. Each element without a key
                    // therefore needs two pooled connections at the same moment.
                    transferObject.setId(generateKey("sq_auditoria"));
        
                }

                // Id
                if (!transferObject.isIdNull()) 
                {
                    // The key written back by setId is the one bound here, so after the call every
                    // element in the list carries the id it was inserted with.
                    stmt.setLong(1, transferObject.getId().longValue());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 1 = '" + transferObject.getId().longValue() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(1, java.sql.Types.DOUBLE);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 1 = 'NULL'");
                    }
                }
                
                //Login
                if (!transferObject.isLoginNull()) 
                {
                    stmt.setString(2, transferObject.getLogin());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 2 = '" + transferObject.getLogin() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(2, java.sql.Types.VARCHAR);

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 2 = 'NULL'");
                    }
                }
                
                //Password
                if (!transferObject.isPasswordNull()) 
                {
                    stmt.setString(3, transferObject.getPassword());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 3 = '*****'");
                    }
                } 
                else 
                {
                    stmt.setNull(3, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 3 = 'NULL'");
                    }
                }
            
                //Remote address
                if (!transferObject.isRemoteAddressNull()) 
                {
                    stmt.setString(4, transferObject.getRemoteAddress());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 4 = '" + transferObject.getRemoteAddress() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(4, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 4 = 'NULL'");
                    }
                }
                
                //Operation
                if (!transferObject.isOperationNull()) 
                {
                    stmt.setString(5, transferObject.getOperation());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 5 = '" + transferObject.getOperation()+ "'");
                    }
                } 
                else 
                {
                    stmt.setNull(5, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 5 = 'NULL'");
                    }
                }
                
                //Date 
                if (!transferObject.isDateNull()) 
                {
                    stmt.setTimestamp(6, new java.sql.Timestamp(transferObject.getDate().getTime()));

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 6 = '" + transferObject.getDate()+"'");
                    }
                } 
                else 
                {
                    stmt.setNull(6, java.sql.Types.TIMESTAMP);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 6 = 'NULL'");
                    }
                }
                
                //Type
                if (!transferObject.isTypeNull()) 
                {
                    stmt.setString(7, transferObject.getType());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 7 = '" + transferObject.getType() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(7, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 7 = 'NULL'");
                    }
                }
                 
                //Domain 
                if (!transferObject.isDomainNull()) 
                {
                    stmt.setString(8, transferObject.getDomain());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 8 = '" + transferObject.getDomain() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(8, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 8 = 'NULL'");
                    }
                }
                
                //System 
                if (!transferObject.isSystemNull()) 
                {
                    stmt.setString(9, transferObject.getSystem());

                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 9 = '" + transferObject.getSystem() + "'");
                    }
                } 
                else 
                {
                    stmt.setNull(9, java.sql.Types.VARCHAR);
                    if (_logger.isDebugEnabled()) 
                    {
                        _logger.debug("Parametro 9 = 'NULL'");
                    }
                }
            
                // Anotando hora do inicio da operacao
                long initTime = System.currentTimeMillis();

                // Executando a query
                stmt.executeUpdate();

                // Anotando hora final da operacao
                long endTime = System.currentTimeMillis();

                // Debugando Operacao Efetuada
                if (_logger.isDebugEnabled()) 
                {
                    _logger.debug("Operacao executada em " + (endTime - initTime) + " ms");
                }
            }

            // The list size is logged as the number of rows created; it equals the number of
            // INSERT statements executed.
            if (_logger.isDebugEnabled()) 
            {
                _logger.debug(transferObjectList.size() + " registros criados.");
            }
            
        }
        finally 
        {
            // Liberando os recursos
            if (stmt != null) 
            {
                stmt.close();
            }
            getConnectionPool().freeConnection(conn);
        }

        // FINALIZANDO
        if (_logger.isDebugEnabled()) 
        {
            _logger.debug("create() - Final");
        }

        return;

    }

    /**
     * Recupera a ConnectionPool do data source configurado, ou a padrao
     * quando nenhum foi informado.
     * 
     * @return ConnectionPool
     */
    protected ConnectionPool getConnectionPool()
    {
        // A non-null data source id selects that named pool, and otherwise the default pool is
        // used. The lookup happens again on every call, so each get and free in this class
        // resolves its pool separately.
        if (getDataSourceId() != null)
        {
            return ConnectionPool.getInstance(getDataSourceId());
        }
        else
        {
            ConnectionPool pool = ConnectionPool.getInstance();
            return pool;
        }
    }

    /**
     * Le o proximo valor da tabela de sequencia informada e a incrementa.
     * 
     * @param sequenceName - Nome da tabela de sequencia
     * @return int - Proxima chave primaria, ou -1 se a sequencia estiver vazia
     * @throws SQLException
     */
    protected int generateKey(String sequenceName) throws SQLException 
    {
        // Criando uma conexao
        Connection conn = getConnectionPool().getConnection();

        // Definindo Variaveis
        PreparedStatement stmt = null;
        // The increment uses its own statement so that the finally block can close the reading and
        // the updating statements one by one.
        PreparedStatement updStmt = null;
        ResultSet rset= null;

        // Chave gerada
        int result = -1;
        // autoCommit holds the connection's original mode. It starts as false, so if getAutoCommit
        // throws, the finally block does not try to switch anything back.
        boolean autoCommit = false;

        // Essa consulta retornara o valor atual da sequencia
        try 
        {
            // The sequence is a one-row table read and then bumped in two statements, in one
            // transaction. The (updlock) hint holds an update lock on the row it reads until that
            // transaction ends, so a concurrent generateKey on the same table waits instead of
            // reading the same nextval. sequenceName is joined into the SQL text rather than
            // bound, so it must be a fixed table name.
            autoCommit = conn.getAutoCommit();
            // Auto-commit is switched off only when it was on, so the read and the increment run
            // in one transaction that this method commits itself. If the connection already had
            // auto-commit off, no commit is issued here and both statements stay in whatever
            // transaction the connection was in.
            if (autoCommit) 
            {
                conn.setAutoCommit(false);
            }
            // Example: with 41 stored in nextval, this read returns 41 and keeps the row locked.
            // The update below stores 42, and the commit releases the lock, so a waiting call on
            // the same table then reads 42.
            stmt = conn.prepareStatement("SELECT nextval from " + sequenceName + " (updlock)");
            rset = stmt.executeQuery();

             // If the table is empty, result stays -1. The UPDATE below then changes nothing, so
             // every call returns -1 until a row is added. Only the first row read is used.
             if (rset.next()) 
             {
                  result = rset.getInt(1);
             }

           // The table name is joined into the SQL text just as in the SELECT above. The increment
           // adds 1 to the stored value, so successive committed calls return consecutive numbers.
           updStmt = conn.prepareStatement("UPDATE " + sequenceName + " SET nextval = nextval + 1");
           updStmt.executeUpdate();
           // The commit happens only when this method turned auto-commit off. It ends the
           // transaction and so frees the update lock taken by the SELECT.
           if (autoCommit) 
           {
               conn.commit();
           }
        }
        finally 
        {
            // The result set and both statements are closed before the connection's mode is
            // restored and before the connection is freed.
            if (rset != null) 
            {
                rset.close();
            }
            // Liberando conexoes
            if (stmt != null) 
            {
                stmt.close();
            }
            if (updStmt != null) 
            {
                updStmt.close();
            }
            // The nested try makes sure freeConnection is still reached even if
            // setAutoCommit(true) throws.
            try 
            {
                // Auto-commit is turned back on only if it was on at the start, so the connection
                // goes back to the pool in the mode it had when it was taken.
                if (autoCommit) 
                {
                    conn.setAutoCommit(true);
                }
            }
            finally 
            {
                getConnectionPool().freeConnection(conn);
            }
         }

         // The value is returned after the connection has been freed; -1 means the sequence table
         // had no row to read.
         return result;
    }

}
