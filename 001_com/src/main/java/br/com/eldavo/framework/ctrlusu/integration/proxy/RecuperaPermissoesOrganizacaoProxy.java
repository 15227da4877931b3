/*
 * Runs a chain of configured IRecuperaPermissoesOrganizacao implementations over a permission
 * list. Each of the three public methods first loads the chain lazily through inicializaListeners.
 * It then passes the list to each implementation in configuration order, feeding each one the
 * previous one's result, and returns the last result. With nothing configured, the input list is
 * returned as is.
 */
package br.com.eldavo.framework.ctrlusu.integration.proxy;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.reflection.ReflectionHelper;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.integration.api.IRecuperaPermissoesOrganizacao;
import br.com.eldavo.framework.exception.ConfiguracaoException;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class RecuperaPermissoesOrganizacaoProxy implements IRecuperaPermissoesOrganizacao {

	private static final Logger LOGGER = Logger.getLogger(RecuperaPermissoesOrganizacaoProxy.class, "FRAMEWORK GUI-JSF");

	private static final RecuperaPermissoesOrganizacaoProxy INSTANCE = new RecuperaPermissoesOrganizacaoProxy();

	/**
	 * Stays null until a non-blank configuration has loaded every class; volatile so that a list
	 * published by one thread is seen by others reading it outside the lock.
	 */
	private static volatile Collection<IRecuperaPermissoesOrganizacao> listeners;

	public static RecuperaPermissoesOrganizacaoProxy getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Synchronized, so concurrent first calls load the classes only once; every later call still
	 * takes the lock for the null check. When the property is blank, listeners stays null and the
	 * property is read again on each call.
	 */
	private static synchronized void inicializaListeners()
	{
		if (listeners == null)
		{
			try
			{
				final String strBundle = Config.getInstance().buscarParametro("ctrlusu.permissoes.adm.org.impl");
				if (!Validator.isBlankOrNull(strBundle))
				{
					final List<IRecuperaPermissoesOrganizacao> carregados = new ArrayList<IRecuperaPermissoesOrganizacao>();
					// StringTokenizer skips empty pieces and does not trim: "a.A;;b.B" gives two
					// class names, but "a.A; b.B" passes " b.B" with its leading space.
					final StringTokenizer token = new StringTokenizer(strBundle, ";");
					final int cont = token.countTokens();
					for (int i = 0; i < cont; i++)
					{
						final String listenerClass = token.nextToken();
						try
						{
							carregados.add((IRecuperaPermissoesOrganizacao) ReflectionHelper.getClassInstance(listenerClass));
						}
						catch (final Throwable e)
						{
							final StringBuilder errMsg = new StringBuilder();
							errMsg.append("Erro ao tentar instância a classe: " + listenerClass
									+ ". Verifique se mesma implementa a interface IRecuperaPermissoesAdmOrg e está disponível no classpath.");
							LOGGER.error(errMsg, e);
							throw new ConfiguracaoException(errMsg.toString(), e);
						}
					}
					// Assigned only after every class has loaded, so one failure leaves listeners
					// null and the next call retries the whole list rather than keeping a partial
					// chain.
					listeners = carregados;
				}
				else if (LOGGER.isDebugEnabled())
				{
					final StringBuilder logMsg = new StringBuilder();
					logMsg.append("Nenhuma implementação de IRecuperaPermissoesAdmOrg foi configurado para aplicação. ");
					logMsg.append("Os usuários Administradores em Orgs Resumo não possuirão Permissoes.");
					LOGGER.debug(logMsg);
				}
			}
			catch (final Exception e)
			{
				final StringBuilder errMsg = new StringBuilder();
				errMsg.append("Erro ao tentar ler as configuração propriedade 'ctrlusu.permissoes.adm.org.impl', verifica se está definida corretamente. Separa por ';'.");
				LOGGER.error(errMsg, e);
				throw new ConfiguracaoException(errMsg.toString(), e);
			}

		}
	}

	private RecuperaPermissoesOrganizacaoProxy()
	{
	}

	@Override
	public List<String> getPermissoesNegadasOrgCadastral(final List<String> pPermissoes, final String pCodUsuario, final Long pCodDominio, final boolean pUsuarioAdmOrg)
	{
		inicializaListeners();
		List<String> retorno = pPermissoes;
		if (listeners != null)
		{
			for (final IRecuperaPermissoesOrganizacao auditador : listeners)
			{
				// Chaining example: with classes A;B and input [p1,p2], A returns its result, say
				// [p1], and B receives [p1], not the original list; B's output is what gets
				// returned.
				retorno = auditador.getPermissoesNegadasOrgCadastral(retorno, pCodUsuario, pCodDominio, pUsuarioAdmOrg);
			}
		}
		return retorno;
	}

	@Override
	public List<String> getPermissoesNegadasRegrasOrgDesativadas(final List<String> pPermissoes, final String pCodUsuario, final Long pCodDominio, final boolean pUsuarioAdmOrg)
	{
		inicializaListeners();
		List<String> retorno = pPermissoes;
		if (listeners != null)
		{
			for (final IRecuperaPermissoesOrganizacao auditador : listeners)
			{
				retorno = auditador.getPermissoesNegadasRegrasOrgDesativadas(retorno, pCodUsuario, pCodDominio, pUsuarioAdmOrg);
			}
		}
		return retorno;
	}

	@Override
	public List<String> getTodasPermissoesOrgResumo(final List<String> pPermissoes, final String pCodUsuario, final Long pCodDominio)
	{
		inicializaListeners();
		List<String> retorno = pPermissoes;
		if (listeners != null)
		{
			for (final IRecuperaPermissoesOrganizacao auditador : listeners)
			{
				retorno = auditador.getTodasPermissoesOrgResumo(retorno, pCodUsuario, pCodDominio);
			}
		}
		return retorno;
	}

}
