/*
 * Serves two POST endpoints under "/user" that answer in JSON. alterarSenha reads the login and
 * password fields from request parameters and runs the local checks in verificarDadosFornecidos
 * and verificarPreenchimentoObrigatorio. It then calls the security UserServices to change the
 * password and record the access, and turns each failure into a translated message on a
 * ChangePasswordBind. condicoesNovaSenha reads the password-rule parameters from Config and
 * returns one translated sentence for each active rule.
 */
package br.com.eldavo.framework.ctrlusu.rest;

import br.com.torririo.caf.security.SecurityFactory;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.PasswordNotAllowedException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.gui.util.BundleResolver;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import org.jboss.resteasy.annotations.providers.jaxb.json.Mapped;

@Path("/user")
public class UserRestService {


	@POST
	@Path("/alterarSenha")
	@Produces(MediaType.APPLICATION_JSON)
	@Mapped
	public ChangePasswordBind alterarSenha(@Context HttpServletRequest pReq) {
		ChangePasswordBind retorno = new ChangePasswordBind();
		SecurityFactory sf = SecurityFactory.getInstance();
		UserServices service = sf.getUserServices();
		
		String user = pReq.getParameter("user");
		String newPass = pReq.getParameter("newPass");
		String confirmNewPass = pReq.getParameter("confirmNewPass");
		// The current password arrives under the parameter name "pass".
		String oldPass = pReq.getParameter("pass");
		
		try{
			// This call throws on the first rule that fails, so the service is reached only when
			// all local checks pass.
			boolean dadosPreenchidos = verificarDadosFornecidos(user, oldPass, newPass, confirmNewPass);
			
			if (dadosPreenchidos) {
				User userTO = service.changePassword(user, 
													 oldPass, 
													 newPass, 
													 confirmNewPass);
				
				// This runs only after changePassword returns. If it throws, the generic catch
				// reports an error and no hash is set, although the password change has already
				// completed.
				service.updateLastAccess(user);
				
				// The hash is the password held by the returned user, encrypted with the crypto
				// that CryptoFactory gives for DES_CRYPTO.
				retorno.setHash(CryptoFactory.getInstance().getCrypto(CryptoFactory.DES_CRYPTO).encrypt(userTO.getPassword()));
			}
		}catch (SenhaNaoPermitidaException e) {
			List<MensagemBundle> mensagens = e.getMensagensErro();
			
			if (mensagens != null && !mensagens.isEmpty()) {
				// All messages in the list are joined so every error reaches the response.
				StringBuilder mensagemErro = new StringBuilder();
				for (MensagemBundle mensagemBundle : mensagens) {
					// A newline goes only between messages, so messages A and B give "A\nB". A
					// null or empty list leaves the message unset.
					if (mensagemErro.length() > 0) {
						mensagemErro.append("\n");
					}
					mensagemErro.append(BundleResolver.traduzBundle(mensagemBundle));
				}
				retorno.setMensagem(mensagemErro.toString());
			}
		} catch (UserNotFoundException e) {
			// Each known failure type maps to one fixed bundle key.
			retorno.setMensagem(BundleResolver.traduzBundle(new MensagemBundle("", "invalid_user")));
		} catch (InvalidPasswordException e) {
			retorno.setMensagem(BundleResolver.traduzBundle(new MensagemBundle("", "senha_atual_invalida")));
		} catch (PasswordNotAllowedException e) {
			retorno.setMensagem(BundleResolver.traduzBundle(new MensagemBundle("", "alteracaoSenha_msg_senhaNaoPermitida")));
		} catch (Exception e) {
			// Any other exception yields a fixed text prefixed "ERROR: " that ends with the login.
			// The exception itself is neither logged nor returned.
			StringBuilder errMsg = new StringBuilder();

			errMsg.append("Ocorreu um erro durante a alteração da senha do usuário : " + user);
			retorno.setMensagem("ERROR: " + errMsg.toString());
		}
		
		return retorno;
	}
	
	@POST
	@Path("/condicoesNovaSenha")
	@Produces(MediaType.APPLICATION_JSON)
	@Mapped
	public CondicoesSenha condicoesNovaSenha() {
		// A rule is added only when its parameter is not exactly the string "0". A null value or
		// "00" still adds the rule, with the raw value passed into the message.
		Config configSynchro = Config.getInstance();
		
		List<String> condicoesNovaSenha = new ArrayList<String>();
		
		String qtdMaiusculas = configSynchro.buscarParametro("ctrlusu.qtd_minimas_maiusculas");
		String qtdMinusculas = configSynchro.buscarParametro("ctrlusu.qtd_minimas_minusculas");
		String qtdEspeciais = configSynchro.buscarParametro("ctrlusu.qtd_minimas_especiais");
		String qtdNumericos = configSynchro.buscarParametro("ctrlusu.qtd_minimas_numeros");
		String qtdMinTamanho = configSynchro.buscarParametro("ctrlusu.qtd_minimas_caracteres");
		String qtdSenhaAnteriores = configSynchro.buscarParametro("ctrlusu.qtd_ultimas_senhas");
		
		// Rules are added in this order: uppercase, lowercase, numeric, special, length, previous
		// passwords. This differs from the order in which the parameters are read.
		if (!"0".equals(qtdMaiusculas)) {
			condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_maisuculas", qtdMaiusculas, false),
																			"SynCtrl-UsuMessagesResources"));
		}

		if (!"0".equals(qtdMinusculas)) {
			condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_minusculas", qtdMinusculas, false),
																			"SynCtrl-UsuMessagesResources"));
		}
		
		if (!"0".equals(qtdNumericos)) {
			condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_numericos", qtdNumericos, false),
																			"SynCtrl-UsuMessagesResources"));
		}

		if (!"0".equals(qtdEspeciais)) {
			condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_especiais", qtdEspeciais, false),
																			"SynCtrl-UsuMessagesResources"));
		}

		if (!"0".equals(qtdMinTamanho)) {
			condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_min_caracteres", qtdMinTamanho, false),
																			"SynCtrl-UsuMessagesResources"));
		}

		if (!"0".equals(qtdSenhaAnteriores)) {
			// A value above 1 picks the plural key, so "3" gives the plural text and "1" the
			// singular. parseInt throws NumberFormatException on a non-numeric value, and nothing
			// here catches it.
			if(Integer.parseInt(qtdSenhaAnteriores) > 1){
				condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_ultimas_senhas_plural", qtdSenhaAnteriores, false),
						"SynCtrl-UsuMessagesResources"));
			}else{
				condicoesNovaSenha.add(BundleResolver.traduzBundle(new MensagemBundle("", "alteracao_senha_regra_qtd_ultimas_senhas", qtdSenhaAnteriores, false),
						"SynCtrl-UsuMessagesResources"));
			}
		}
		
		CondicoesSenha cond = new CondicoesSenha();
		cond.setCondicoesSenha(condicoesNovaSenha);
		
		return cond;
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws: blank fields, new password equal
	 * to the login, new password length, confirmation length, new password equal to the current
	 * one, and confirmation differing. All comparisons ignore case, so login "ana" with new
	 * password "ANA" fails the second check.
	 */
	private boolean verificarDadosFornecidos(String pCodLogin, 
										  String pSenhaAtual, 
										  String pNovaSenha, 
										  String pConfirmacaoNovaSenha) throws SenhaNaoPermitidaException {
		boolean retorno = true;
		
		if (verificarPreenchimentoObrigatorio(pCodLogin, pSenhaAtual, pNovaSenha, pConfirmacaoNovaSenha)) {
			if (pCodLogin.equalsIgnoreCase(pNovaSenha)) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "nova_senha_invalida"));
			}
			
			// The new password and its confirmation must each have 1 to 40 characters, so 41
			// characters are rejected.
			if (pNovaSenha == null || 
				pNovaSenha.length() <= 0 || 
				pNovaSenha.length() > 40) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "nova_senha_invalida"));
			}
			
			if (pConfirmacaoNovaSenha == null || 
				pConfirmacaoNovaSenha.length() <= 0 || 
				pConfirmacaoNovaSenha.length() > 40) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "confirmacao_nova_senha_invalida"));
			} 
			
			if (pNovaSenha.equalsIgnoreCase(pSenhaAtual)) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "senhas_atual_nova_iguais"));
			} 
			
			if (!pNovaSenha.equalsIgnoreCase(pConfirmacaoNovaSenha)) {
				throw new SenhaNaoPermitidaException(new MensagemBundle("", "novasenha_confirmacao_diferentes"));
			}
		} else {
			retorno = false;
		}
		
		return retorno;
	}
	
	/**
	 * Only the three password fields are tested for blank or null, not the login. A blank field
	 * throws instead of making the method return false.
	 */
	private boolean verificarPreenchimentoObrigatorio(String pCodLogin, 
												   String pSenhaAtual, 
												   String pNovaSenha, 
												   String pConfirmacaoNovaSenha) throws SenhaNaoPermitidaException {
		boolean retorno = true;
		
		if (Validator.isBlankOrNull(pSenhaAtual) ||
			Validator.isBlankOrNull(pNovaSenha) || 
			Validator.isBlankOrNull(pConfirmacaoNovaSenha)) {
			
			throw new SenhaNaoPermitidaException(new MensagemBundle("", "campos_senhas_nao_preenchidos"));
		}
		return retorno;
	}
}
