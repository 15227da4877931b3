/*
 * Applies a batch of permissions inside one transaction, inserting each PermissaoTO whose name is
 * not yet stored and updating the stored one otherwise. The loop fetches the service from
 * AbstractPermissaoServicesFactory for each element and counts inclusions and alterations. A
 * single flag then decides in the finally block between a commit with count entries and a rollback
 * with a single error entry.
 */
package br.com.eldavo.framework.ctrlusu.integration.adapter;

import br.com.eldavo.framework.atualizador.integration.api.IProcessadorAtualizacaoRegistros;
import br.com.eldavo.framework.atualizador.to.AtualizacaoTO;
import br.com.eldavo.framework.atualizador.to.InformacaoProcessamentoTO;
import br.com.eldavo.framework.ctrlusu.services.AbstractPermissaoServicesFactory;
import br.com.eldavo.framework.ctrlusu.services.IPermissaoServices;
import br.com.eldavo.framework.ctrlusu.to.PermissaoTO;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.util.ArrayList;
import java.util.List;

public class AtualizadorAdapterCtrlUsuImpl
    implements IProcessadorAtualizacaoRegistros
{

    private static Logger logger = Logger.getLogger( AtualizadorAdapterCtrlUsuImpl.class, "# - SYN-ATUALIZADOR - #" );

    /**
     * Método que implementa a atualização dos registros. Cada permissão é incluída ou, se já existir uma com o mesmo
     * nome, alterada. Ao final é feito commit com o resumo das operações, ou rollback em caso de erro.
     * 
     * @see br.com.eldavo.framework.atualizador.integration.api.IProcessadorAtualizacaoRegistros#processarAtualizacao(java.util.List,br.com.eldavo.framework.atualizador.to.AtualizacaoTO)
     */
    public List<InformacaoProcessamentoTO> processarAtualizacao( List<Object> pPermissoes,
                                                                 AtualizacaoTO pAtualizacao )
    {
        // Holds either the count entries or the single error entry, never both, because the catch
        // clears the flag that gates the counts.
        List<InformacaoProcessamentoTO> listaProcessamento = new ArrayList<>();
        int contadorInclusao = 0;
        int contadorAlteracao = 0;
        boolean commitTransacao = true;
        // Holds the name being processed so the error message can name the permission that failed;
        // it stays null if the failure comes before the first PermissaoTO.
        String permissaoCorrente = null;
        TransacaoUtil.begin();
        try
        {
            // A null list makes this loop throw, which the catch turns into an error entry and a
            // rollback; an empty list yields no entries and a commit.
            for( Object permissao : pPermissoes )
            {
                // Elements that are not PermissaoTO are skipped silently and counted nowhere.
                if( ( permissao instanceof PermissaoTO ) && ( commitTransacao ) )
                {
                    permissaoCorrente = ( (PermissaoTO)permissao ).getNomPermissao();
                    IPermissaoServices pServices = AbstractPermissaoServicesFactory.getInstance().getService();
                    // Lookup by unique key, the permission name; a null result means the name is
                    // new.
                    PermissaoTO permissaoBD = pServices.buscarPermissaoPorUK( permissaoCorrente );
                    if( permissaoBD == null )
                    {
                        pServices.incluirPermissao( (PermissaoTO)permissao );
                        contadorInclusao++;
                    }
                    else
                    {
                        ( (PermissaoTO)permissao ).setIdePermissao( permissaoBD.getIdePermissao() );
                        ( (PermissaoTO)permissao ).setObjVersion( permissaoBD.getObjVersion() );
                        // The stored identifier and version value were copied onto the incoming
                        // object first, so this update targets the existing record.
                        pServices.alterarPermissao( (PermissaoTO)permissao );
                        contadorAlteracao++;
                    }

                }
            }
        }
        catch( Exception e )
        {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append( "Ocorreu um erro na atualiza\u00e7\u00e3o da permiss\u00e3o " +  permissaoCorrente + " Erro : " +e.getMessage() );
            logger.error( errMsg, e );
            // Counts gathered before the failure are dropped: if two inclusions succeed and the
            // third fails, the caller sees only the error entry and the transaction is rolled
            // back.
            commitTransacao = false;
            InformacaoProcessamentoTO informacaoErro = new InformacaoProcessamentoTO();
            informacaoErro.setOrdem( 1 );
            informacaoErro.setRotulo( "Erro na atualiza\u00e7\u00e3o das funcionalidades" );
            informacaoErro.setValor( errMsg.toString() );
            listaProcessamento.add( informacaoErro );   
        }
        finally
        {
            if( commitTransacao )
            {
                // Orders the entries from 1 upward, skipping empty counts: 3 inclusions and 0
                // alterations give one entry with order 1 and value 3, while 2 and 5 give orders 1
                // and 2.
                int ordem = 0;
                if( contadorInclusao > 0 )
                {
                    InformacaoProcessamentoTO informacaoInclusao = new InformacaoProcessamentoTO();
                    informacaoInclusao.setOrdem( ++ordem );
                    informacaoInclusao.setRotulo( "Quantidade de funcionalidades inclu\u00eddas" );
                    informacaoInclusao.setValor( String.valueOf( contadorInclusao ) );
                    listaProcessamento.add( informacaoInclusao );
                }
                if( contadorAlteracao > 0 )
                {
                    InformacaoProcessamentoTO informacaoAlteracao = new InformacaoProcessamentoTO();
                    informacaoAlteracao.setOrdem( ++ordem );
                    informacaoAlteracao.setRotulo( "Quantidade de funcionalidades alteradas" );
                    informacaoAlteracao.setValor( String.valueOf( contadorAlteracao ) );
                    listaProcessamento.add( informacaoAlteracao );
                }
                TransacaoUtil.commit();
            }
            else
            {
                TransacaoUtil.rollback();
            }
        }
        return listaProcessamento;
    }

}
