package br.com.torririo.caf.security;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.config.Config;
import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;
import br.com.eldavo.framework.exception.MensagemBundle;
import br.com.eldavo.framework.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe responsável pela aplicação de regras para validação da senha encaminhada pelo usuário. Essas regras são
 * determinadas de acordo com a necessidade do processo de negócio que faz utilização da mesma.
 *
 */
public class CtlrUsuPasswordValidator implements PasswordValidator {
	/**
	 * Logger 
	 */
	private static Logger logger = Logger.getLogger(CtlrUsuPasswordValidator.class, "# - CTRL_USU - #");

	/**
	 * These thresholds are read again from Config at the start of every validate call. A value of
	 * zero or less turns that rule off.
	 */
	private Integer qtdeMinimaCaracteres;
	private Integer qtdeMinimaMaiusculas;
	private Integer qtdeMinimaMinusculas;
	private Integer qtdeMinimaNumeros;
	private Integer qtdeMinimaEspeciais;
	/**
	 * Starts true and is only set to false just before an exception is thrown, so validate returns
	 * true whenever it returns normally.
	 */
	private boolean passwordValido = true;

	/**
	 * Verifica se a senha atende ao critério mínimo de caracteres
	 *
	 * @access private
	 * @param String pPassword		Senha do usuário
	 * @return boolean				Retorna verdadeiro se a senha atende ao critério mínimo de caracteres
	 */
	private boolean isMinimoCaracteres(String pPassword) {
		boolean retorno = false;

		// Null or blank fails. Otherwise surrounding whitespace is not counted, so " abc " has
		// length 3.
		if (!Validator.isBlankOrNull(pPassword)) {
			if (pPassword.trim().length() >= qtdeMinimaCaracteres.intValue()) {
				retorno = true;
			}
		}
		return retorno;
	}

	/**
	 * Verifica se a senha atende ao critério mínimo de caracteres especiais
	 *
	 * @access private
	 * @param String pPassword		Senha do usuário
	 * @return boolean				Retorna verdadeiro se a senha atende ao critério mínimo de caracteres especiais
	 */
	private boolean isMinimoEspeciais(String pPassword) {
		boolean retorno = false;
		// Anything outside ASCII letters, digits and underscore counts. In "Ab_1!" only '!' is
		// special, while spaces and accented letters do count.
		int qtde = localizarCaracter(pPassword, "[^a-zA-Z_0-9]");
		if (qtde >= qtdeMinimaEspeciais.intValue()) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Verifica se a senha atende ao critério mínimo de caracteres maiúsculos
	 *
	 * @access private
	 * @param String pPassword		Senha do usuário
	 * @return boolean				Retorna verdadeiro se a senha atende ao critério mínimo de caracteres maiúsculos
	 */
	private boolean isMinimoMaiusculas(String pPassword) {
		boolean retorno = false;
		int qtde = localizarCaracter(pPassword, "[A-Z]");
		if (qtde >= qtdeMinimaMaiusculas.intValue()) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Verifica se a senha atende ao critério mínimo de caracteres minúsculos
	 *
	 * @access private
	 * @param String pPassword		Senha do usuário
	 * @return boolean				Retorna verdadeiro se a senha atende ao critério mínimo de caracteres minúsculos
	 */
	private boolean isMinimoMinusculas(String pPassword) {
		boolean retorno = false;
		int qtde = localizarCaracter(pPassword, "[a-z]");
		if (qtde >= qtdeMinimaMinusculas.intValue()) {
			retorno = true;
		}
		return retorno;
	}

	/**
	 * Verifica se a senha atende ao critério mínimo de caracteres numéricos
	 *
	 * @access private
	 * @param String pPassword		Senha do usuário
	 * @return boolean				Retorna verdadeiro se a senha atende ao critério mínimo de caracteres numéricos
	 */
	private boolean isMinimoNumeros(String pPassword) {
		boolean retorno = false;
		// Without extra flags, \d matches only the ASCII digits 0-9.
		int qtde = localizarCaracter(pPassword, "\\d");
		if (qtde >= qtdeMinimaNumeros.intValue()) {
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * Verifica se a senha é válida
	 *
	 * @access public
	 * @return boolean					Verifica se a senha é válida: true / false
	 */
	public boolean isPasswordValido() {
		return passwordValido;
	}

	/**
	 * Carrega os parâmetros para a criação / validação da senha
	 *
	 * @access private
	 */
	private void lerParametros() {
		// A non-numeric value, or null, makes Integer.valueOf throw NumberFormatException, and
		// validate does not catch it.
		qtdeMinimaCaracteres = Integer.valueOf(Config.getInstance().buscarParametro("ctrlusu.qtd_minimas_caracteres"));
		qtdeMinimaEspeciais = Integer.valueOf(Config.getInstance().buscarParametro("ctrlusu.qtd_minimas_especiais"));
		qtdeMinimaMaiusculas = Integer.valueOf(Config.getInstance().buscarParametro("ctrlusu.qtd_minimas_maiusculas"));
		qtdeMinimaMinusculas = Integer.valueOf(Config.getInstance().buscarParametro("ctrlusu.qtd_minimas_minusculas"));
		qtdeMinimaNumeros = Integer.valueOf(Config.getInstance().buscarParametro("ctrlusu.qtd_minimas_numeros"));
	}

	/**
	 * Conta quantas ocorrências de um determinado padrão existem na senha
	 *
	 * @access private
	 * @param String pPassword			Senha do usuário
	 * @param String pPattern			Padrão a ser verificado
	 * @return int						Quantidade de ocorrências do padrão
	 */
	private int localizarCaracter(String pPassword, String pPattern) {
		int qtde = 0;

		// Every pattern used here matches one character, so the count equals the number of
		// matching characters. A null password throws NullPointerException.
		Pattern p = Pattern.compile(pPattern);
		Matcher matcher = p.matcher(pPassword);

		while (matcher.find()) {
			qtde++;
		}

		return qtde;

	}

	/**
	 * Possibilita definir um status para a senha (válida ou inválida)
	 *
	 * @access private
	 * @param boolean pStatus			Status da senha
	 */
	private void setPasswordValido(boolean pStatus) {
		passwordValido = pStatus;
	}
	
	/**
	 * Este método verifica se a senha passada atende as regras propostas.
	 * As regras são preparadas para avaliar pelo menos uma (uma ou todas =>AND) quantidade informada, 
	 * podendo ser, número mínimo de caracteres, mínimo de caracteres maiúsculos, 
	 * mínimo de caracteres minúsculos, mínimo de caracteres numéricos
	 * e mínimo de caracteres especiais.
	 * As quantidades são definidas na aba ctrlusu de configurações através dos parâmetros
	 *
	 * @access public
	 * @param String pPassword			Senha a ser verificada
	 * @throws SenhaNaoPermitidaException
	 * @return boolean 					Verificação da senha
	 */
	public boolean validate(String pPassword, String pLogin) throws SenhaNaoPermitidaException {

		// Rules run in a fixed order: length, special, digits, upper, lower. The first failure
		// throws, so only one message is reported even when several rules fail.
		lerParametros();

		// Only the length rule handles a null password. If it is disabled, a null reaches the
		// pattern counts and fails there instead.
		if (qtdeMinimaCaracteres.intValue() > 0) {
			if (!isMinimoCaracteres(pPassword)) {
				setPasswordValido(false);
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("A senha deve ter no mínimo " + qtdeMinimaCaracteres + " caracteres !");
				logger.error(errMsg);

				SenhaNaoPermitidaException e = new SenhaNaoPermitidaException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				// The message key is paired with the required count as text, e.g. "8" when at
				// least 8 characters are required.
				erros.add(new MensagemBundle("", "senha_qtde_minima_caracteres", Integer.toString(qtdeMinimaCaracteres.intValue()), false));

				e.setMensagensErro(erros);
				throw e;
			}
		}
		if (qtdeMinimaEspeciais.intValue() > 0) {
			if (!isMinimoEspeciais(pPassword)) {
				setPasswordValido(false);
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("A senha deve ter no mínimo " + qtdeMinimaEspeciais + " caracteres especiais !");
				logger.error(errMsg);

				SenhaNaoPermitidaException e = new SenhaNaoPermitidaException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("", "senha_qtde_minima_especiais", Integer.toString(qtdeMinimaEspeciais.intValue()), false));

				e.setMensagensErro(erros);
				throw e;
			}
		}
		if (qtdeMinimaNumeros.intValue() > 0) {
			if (!isMinimoNumeros(pPassword)) {
				setPasswordValido(false);
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("A senha deve ter no mínimo " + qtdeMinimaNumeros + " caracteres numéricos !");
				logger.error(errMsg);

				SenhaNaoPermitidaException e = new SenhaNaoPermitidaException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("", "senha_qtde_minima_numeros", Integer.toString(qtdeMinimaNumeros.intValue()), false));

				e.setMensagensErro(erros);
				throw e;
			}
		}
		if (qtdeMinimaMaiusculas.intValue() > 0) {
			if (!isMinimoMaiusculas(pPassword)) {
				setPasswordValido(false);
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("A senha deve ter no mínimo " + qtdeMinimaMaiusculas + " caracteres maiúsculos !");
				logger.error(errMsg);

				SenhaNaoPermitidaException e = new SenhaNaoPermitidaException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("", "senha_qtde_minima_maiusculas", Integer.toString(qtdeMinimaMaiusculas.intValue()), false));

				e.setMensagensErro(erros);
				throw e;
			}
		}
		if (qtdeMinimaMinusculas.intValue() > 0) {
			if (!isMinimoMinusculas(pPassword)) {
				setPasswordValido(false);
				StringBuilder errMsg = new StringBuilder();
				errMsg.append("A senha deve ter no mínimo " + qtdeMinimaMinusculas + " caracteres minúsculos !");
				logger.error(errMsg);

				SenhaNaoPermitidaException e = new SenhaNaoPermitidaException();
				List<MensagemBundle> erros = new ArrayList<MensagemBundle>();
				erros.add(new MensagemBundle("", "senha_qtde_minima_minusculas", Integer.toString(qtdeMinimaMinusculas.intValue()), false));

				e.setMensagensErro(erros);
				throw e;
			}
		}
		// Reaching this line means no rule failed, so the value is set to true.
		setPasswordValido(true);
		return isPasswordValido();
	}

}
