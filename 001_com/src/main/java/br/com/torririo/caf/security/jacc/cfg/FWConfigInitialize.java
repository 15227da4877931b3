/*
 * Implements the application server's JACC provider startup hook. It only writes the received
 * properties and a cleanup notice to standard output.
 */
package br.com.torririo.caf.security.jacc.cfg;

import com.ibm.wsspi.security.authorization.InitializeJACCProvider;

import java.util.Properties;

public class FWConfigInitialize implements InitializeJACCProvider{
	
	@Override
	public int initialize(Properties properties) throws Exception {
		System.out.println("Inicializando FWSecurity Authz Provider");
		System.out.println("--------------------------------------");
		System.out.println("propriedades: "+properties.toString());
		System.out.println("--------------------------------------");
		// Returns 0 whatever the properties hold, since they are only printed.
		return 0;
	}

	@Override
	public void cleanup() {
		System.out.println("FWConfigInitialize >> cleanup");
	}
}
