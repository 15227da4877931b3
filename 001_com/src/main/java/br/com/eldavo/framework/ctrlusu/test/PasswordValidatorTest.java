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

		// A SenhaNaoPermitidaException is printed and fails the test, as does validate
		// returning false.
		try {
			Assert.assertTrue(pValidator.validate("123#45678AAbb", "usuarioteste"));
		} catch (SenhaNaoPermitidaException e) {
			e.printStackTrace();
			Assert.fail(e.getMessage());
		}

	}
}
