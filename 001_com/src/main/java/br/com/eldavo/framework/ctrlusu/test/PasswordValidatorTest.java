package br.com.eldavo.framework.ctrlusu.test;

import br.com.torririo.caf.security.CtlrUsuPasswordValidator;
import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;

import org.junit.Assert;
import org.junit.Test;

public class PasswordValidatorTest {

	/**
	 * Testa a validação da regra da senha
	 */
	@Test
	public void testValidate() {

		CtlrUsuPasswordValidator pValidator = new CtlrUsuPasswordValidator();

		// A SenhaNaoPermitidaException is only printed, so the test fails only when validate
		// returns false.
		try {
			Assert.assertTrue(pValidator.validate("123#45678AAbb", "usuarioteste"));
		} catch (SenhaNaoPermitidaException e) {
			e.printStackTrace();
		}

	}
}
