package br.com.eldavo.framework.ctrlusu.util;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.DatasourceType;
import br.com.torririo.caf.core.config.xml.JdbcType;
import br.com.torririo.caf.core.config.xml.NamingType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.core.config.xml.impl.ContextTypeImpl;
import br.com.torririo.caf.db.util.DatabaseUtil;
import br.com.torririo.caf.mail.MailFactory;
import br.com.eldavo.framework.commons.data.Validator;

public class InicializadorParametrosFWSecurity {

	/**
	 * Overwrites the CAF configuration objects in place with values from the Synchro config, and
	 * registers the Synchro mail factory.
	 */
	public static void inicializar(){
		
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		SecurityType security = cafConfig.getSecurity();
		br.com.eldavo.framework.config.Config synchroConfig = br.com.eldavo.framework.config.Config.getInstance();
		NamingType naming = cafConfig.getNaming();

		//Injeta no contexto padrão (naming) a url de lookup do datasource configurada no fwsynchro.
		ContextTypeImpl namingType = null;
		// Only the first context with id "ctxDefault" gets the lookup URL. If no such context
		// exists, the naming settings are left unchanged.
		for(int i = 0; i < naming.getContext().size(); i++){
			
			namingType = (ContextTypeImpl) naming.getContext().get(i);
											
			if("ctxDefault".equals(namingType.getId())){
				namingType.setUrl(synchroConfig.buscarParametro("database.urllookup.datasource"));
				break;
			}
		}
		
		DatasourceType datasourceType = DatabaseUtil.getDefaultDatasource();
		
		//apenas são recuperados as informações do datasource se o jndi não for informado,
		//caso contrário a conexão é feita através do jndi.
		String jndiXml = synchroConfig.buscarParametro("database.jndiname");
		// With no JNDI name, every JDBC field is filled in and the JNDI name is cleared, so the
		// direct connection is used. With a JNDI name, only that name is set and the JDBC fields
		// keep their current values.
		if(Validator.isBlankOrNull(jndiXml)){
			
			JdbcType jdbcType = datasourceType.getJdbc();
			jdbcType.setHostname(synchroConfig.buscarParametro("database.hostname"));
			jdbcType.setUsername(synchroConfig.buscarParametro("database.username"));
			jdbcType.setPassword(synchroConfig.buscarParametro("database.password"));
			jdbcType.setDriver(synchroConfig.buscarParametro("database.driver"));
			jdbcType.setDburl(synchroConfig.buscarParametro("database.dburl"));
			jdbcType.setPort(synchroConfig.buscarParametro("database.port"));
			jdbcType.setDatabase(synchroConfig.buscarParametro("database.database"));

			datasourceType.setJndiName(null);
		}else{
			datasourceType.setJndiName(jndiXml);
		}

		//Recuperando a configuração para controle de senha.
		security.setLoginAttempts(Integer.valueOf(synchroConfig.buscarParametro(Constants.CTRLUSU_QTD_TENTATIVAS_LOGIN)));
		// These values and the one above must be decimal integers. A missing or non-numeric value
		// makes Integer.valueOf throw, which stops here after the database settings were already
		// applied.
		security.setMaxInactiveDays(Integer.valueOf(synchroConfig.buscarParametro(Constants.CTRLUSU_QTD_DIAS_INATIVIDADE)));
		security.setPasswordHistory(Integer.valueOf(synchroConfig.buscarParametro(Constants.CTRLUSU_QTD_ULTIMAS_SENHAS)));
		security.setPasswordPeriod(Integer.valueOf(synchroConfig.buscarParametro(Constants.CTRLUSU_QTD_DIAS_EXPIRACAO)));

		security.setTargetDatabase(synchroConfig.buscarParametro("database.target"));
		
		// Registra a fábrica de e-mail do Synchro no lugar da implementação padrão do CAF
		MailFactory.registerFactoryImpl("br.com.eldavo.framework.ctrlusu.integration.mail.SynchroMailFactory");
	}
}
