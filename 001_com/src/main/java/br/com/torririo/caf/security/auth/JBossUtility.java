package br.com.torririo.caf.security.auth;

import br.com.torririo.caf.log.Logger;

import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

/**
 * Cont&eacute;m m&eacute;todos utilit&aacute;rios para serem executados no servidor
 * JBoss.
 */
public class JBossUtility {

	/**
	 * Limpa do cache do servidor JBoss as informa&ccedil;&otilde;es de login dos
	 * usu&aacute;rios.
	 */
	public static void flushCache() throws Exception {
		ArrayList servers =
			MBeanServerFactory.findMBeanServer(null);
		
		if (servers.size() != 1)
			throw new Exception("Erro ao buscar a quantidade de servidores");
		
		MBeanServer mbeanServer = (MBeanServer)servers.get(0);
		
		String[] params = new String[]
			{ "fwsecurity" };
		String[] signature = new String[]
			{ "java.lang.String" };
		          
		try {
			ObjectName name =
				new ObjectName("jboss.security", "service", "JaasSecurityManager");
			mbeanServer.invoke(name, "flushAuthenticationCache", params, signature);
		}
		catch (Exception e) {
			_logger.error("Erro fazendo flush do cache do JBoss", e);
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Inst&acirc;ncia de {@link br.com.torririo.caf.log.Logger Logger}.
	 */
	private static Logger _logger =
		Logger.getLogger(JBossUtility.class.getName());
}
