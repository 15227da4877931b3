package br.com.torririo.caf.security.impl;

import static org.junit.Assert.assertEquals;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.security.ParametersServices;
import br.com.torririo.caf.security.SecurityFactory;

import org.junit.Test;

/**
 * ParametersServices (SecurityFactory): a linha de T_SEC_CAF_CONFIG e a sua carga na seção security da
 * configuração, como o FWLoginModule faz com useDatabaseForSecurityParameters="true".
 */
public class ParametersServicesTest {

	/** Altera a linha semeada, vê a configuração recarregada e devolve tudo como estava. */
	@Test
	public void parametros() throws Exception {
		ParametersServices params = SecurityFactory.getInstance().getParametersServices();
		SecurityType type = Config.getInstance().getCafConfig().getSecurity();
		TOCafConfig original = params.findParameters();
		TOCafConfig novo = params.findParameters();
		novo.setPasswordPeriod(45);
		novo.setEmailSubject("Assunto alterado");
		try {
			params.updateParameters(novo);
			TOCafConfig lido = params.findParameters();
			assertEquals(45, lido.getPasswordPeriodAsPrimitive());
			assertEquals("Assunto alterado", lido.getEmailSubject());
			assertEquals(45, type.getPasswordPeriod());
			assertEquals("Assunto alterado", type.getEmailSubject());
			assertEquals(original.getLoginAttemptsAsPrimitive(), type.getLoginAttempts());
		} finally {
			params.updateParameters(original);
		}
		assertEquals(original.getEmailSubject(), params.findParameters().getEmailSubject());
	}
}
