package br.com.torririo.caf.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * ExceptionHandler formats the user message of the CAF exceptions and writes the stack trace
 * of an ExceptionContainer with its id and its nested exception.
 */
public class ExceptionHandlerTest {

	@Test
	public void messagesAndNestedStackTrace() {
		ExceptionHandler handler = new ExceptionHandler();
		ApplicationException app = new ApplicationException("Valor {0} inválido", new Object[] {"X"});
		assertEquals("Valor X inválido", handler.getMessage(app));
		assertEquals("Sem {0}", handler.getMessage(new SystemException("Sem {0}")));
		assertNull(handler.getMessage(new SystemException(new IllegalStateException())));

		ConcurrenceException nested = new ConcurrenceException("registro alterado");
		PersistenceException exc = new PersistenceException("falha", new Object[0], nested);
		String trace = handler.getStackTrace(exc);
		assertTrue(trace.startsWith("Exception id: " + exc.getId() + "\nException message: falha\n"));
		assertTrue(trace.contains("\nNested exception stack trace:\nException id: " + nested.getId()
				+ "\nException message: registro alterado\n"));
	}
}
