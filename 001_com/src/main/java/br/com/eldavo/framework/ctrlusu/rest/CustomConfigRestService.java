/*
 * POST endpoint that reads the raw request body and stores it in a static field shared by the
 * whole application, answering with plain text.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import br.com.eldavo.framework.ctrlusu.util.ModulosDataStatic;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;

import org.apache.commons.io.IOUtils;
import org.jboss.resteasy.annotations.providers.jaxb.json.Mapped;

@Path("/custom")
public class CustomConfigRestService {

	@POST
	@Path("/modulos-data")
	@Produces("text/plain")
	@Mapped
	public String setModulosData(@Context HttpServletRequest pReq) {

		String retorno;
		try {

			InputStream is = pReq.getInputStream();
			// IOUtils.toString without a charset decodes with the platform default; each call
			// replaces the data stored before it, so the last caller wins.
			String xml = IOUtils.toString(is);
			// Armazenando os dados do MODULOS no atributo staticamente
			ModulosDataStatic.MODULOS_DATA = xml;
			retorno = "OK";
		} catch (IOException e) {
			retorno = "Erro ao configurar Modulos data da aplicação no CtrlUsu ERROR:" + e.getMessage();
		}

		return retorno;
	}

	

}
