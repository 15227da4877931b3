/*
 * Manages the security layer's user accounts: it creates, updates, finds, blocks, unblocks and
 * removes users, and it changes, resets and mails passwords. A static initializer reads the
 * security configuration once into static flags, and the methods consult those flags for login
 * case, password encoding, target database and datasource. A stored password is produced by
 * encrypting with the configured crypto and, when enabled, hex-encoding the encrypted string's
 * ISO-8859-1 bytes, so password and history checks compare encoded forms. Reads and writes go
 * through DAO singletons looked up by database name and datasource id. Multi-row writes run inside
 * a connection-pool transaction that is rolled back when an exception is caught. The instance
 * field lastDate is refreshed by several methods from the auth data and then copied by getTOUser,
 * so it is mutable state shared between calls on one instance.
 */
package br.com.torririo.caf.security.impl;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.CryptoType;
import br.com.torririo.caf.core.config.xml.SecurityType;
import br.com.torririo.caf.db.pool.ConnectionPool;
import br.com.torririo.caf.log.Logger;
import br.com.torririo.caf.mail.MailFactory;
import br.com.torririo.caf.mail.Mailer;
import br.com.torririo.caf.mail.Message;
import br.com.torririo.caf.security.Domain;
import br.com.torririo.caf.security.EmailFinderCallback;
import br.com.torririo.caf.security.EmailFinderFactory;
import br.com.torririo.caf.security.InvalidDataFormatException;
import br.com.torririo.caf.security.PasswordValidator;
import br.com.torririo.caf.security.Permission;
import br.com.torririo.caf.security.Profile;
import br.com.torririo.caf.security.User;
import br.com.torririo.caf.security.UserLoggedException;
import br.com.torririo.caf.security.UserServices;
import br.com.torririo.caf.security.Utils;
import br.com.torririo.caf.security.auth.InvalidPasswordException;
import br.com.torririo.caf.security.auth.PasswordNotAllowedException;
import br.com.torririo.caf.security.auth.UserNotFoundException;
import br.com.torririo.caf.security.auth.data.impl.AuthDataImpl;
import br.com.torririo.caf.security.auth.error.impl.dao.TOLoginErrorDAO;
import br.com.torririo.caf.security.auth.login.impl.dao.TOLoginDAO;
import br.com.torririo.caf.security.crypto.Crypto;
import br.com.torririo.caf.security.crypto.CryptoFactory;
import br.com.torririo.caf.security.impl.dao.TOPasswordHistoryDAO;
import br.com.torririo.caf.security.impl.dao.TOPermissionUserDAO;
import br.com.torririo.caf.security.impl.dao.TOProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOUserCryptoDAO;
import br.com.torririo.caf.security.impl.dao.TOUserDAO;
import br.com.torririo.caf.security.impl.dao.TOUserDomainDAO;
import br.com.torririo.caf.security.impl.dao.TOUserKeysViewDAO;
import br.com.torririo.caf.security.impl.dao.TOUserProfileDAO;
import br.com.torririo.caf.security.impl.dao.TOUserProfileDomainDAO;
import br.com.torririo.caf.util.ByteUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.ctrlusu.exception.SenhaNaoPermitidaException;
import br.com.eldavo.framework.exception.MensagemBundle;

import freemarker.cache.ClassTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementa a interface UserServices utilizando os atributos de configuração
 * de segurança (BytesToHexa, TargetDatabase, entre outros).
 */
public class UserServicesImpl implements UserServices {

	/**
	 * Charset used to turn the encrypted string into bytes before hex encoding, and to rebuild the
	 * string after hex decoding in descriptografarSenha. Both directions must use the same
	 * charset, or a stored value cannot be turned back into the string the crypto produced.
	 */
	private static final String ENCODED_FORMAT = "ISO-8859-1";

	private static Logger _logger = Logger.getLogger(UserServicesImpl.class.getName());

	/**
	 * Security section of the configuration, or null when the configuration or the section is
	 * absent. changePassword, createUser, atribuirSenhaUsuario and isPasswordExpired read it
	 * without a null check, so they expect the section to be configured.
	 * setPasswordExpireDate(String) does check it.
	 */
	private static SecurityType _securityType;

	/**
	 * When set, encrypted passwords are stored as a hex string of their ISO-8859-1 bytes instead
	 * of as the raw encrypted string.
	 */
	private static boolean _bytesToHexa;

	/**
	 * True when a crypto algorithm is configured; false turns every encode and decode step in this
	 * class into a pass-through.
	 */
	private static boolean _isCipherPwd;

	/**
	 * Database name passed to every DAO getInstance call; it falls back to "oracle" only when
	 * there is no security section.
	 */
	private static String _database;

	/**
	 * Null selects the default connection pool; a non-null value selects the pool registered under
	 * that id.
	 */
	private static String _datasourceId;

	/**
	 * When true, logins are upper-cased after being lower-cased; when false they stay lower-cased.
	 */
	private static boolean _upperLogin;

	/**
	 * Number of days without access after which blockUserBatch blocks a user. Zero disables that
	 * batch, and it stays 0 when the configuration has no security section because the else branch
	 * never assigns it.
	 */
	public static int _maxInactiveDays;

	static {
		// Runs once when the class loads, so configuration changes made after that are not seen
		// until the class is reloaded.
		CafConfig config = Config.getInstance().getCafConfig();

		if (config != null) {
			_securityType = config.getSecurity();
		}

		if (_securityType != null) {
			if (_securityType.getBytesToHexa() != null
					&& !_securityType.getBytesToHexa().trim().equals("")) {
				// The comparison is case-sensitive: "false" gives false, but "False" or "no" give
				// true. The upper-login check below ignores case instead.
				_bytesToHexa = (!"false".equals(_securityType.getBytesToHexa())) ? true : false;
			}
			else {
				_bytesToHexa = false;
			}

			CryptoType cType = _securityType.getCrypto();
			if (cType != null && cType.getAlgorithm() != null) {

				// The value is trimmed and compared ignoring case. For example, " no_crypto "
				// disables encryption, and a blank algorithm also disables it.
				_isCipherPwd =
					!"".equals(cType.getAlgorithm().trim())
						&& !"NO_CRYPTO".equalsIgnoreCase(cType.getAlgorithm().trim());
			}
			else {
				_isCipherPwd = false;
			}

			_database = _securityType.getTargetDatabase();
			String strDatasourceId = _securityType.getDatasourceId();

			// An empty id is turned into null so that the pool lookups use the default pool. A
			// blank value made of spaces is kept as it is.
			if ("".equals(strDatasourceId)) {
				_datasourceId = null;
			}
			else {
				_datasourceId = strDatasourceId;
			}

			if (_securityType.getUpperLogin() != null
					&& !_securityType.getUpperLogin().trim().equals("")) {
				_upperLogin =
					(!"false".equalsIgnoreCase(_securityType.getUpperLogin())) ? true : false;
			}
			else {
				_upperLogin = false;
			}

			// A zero or negative setting becomes 0, which makes blockUserBatch skip every user.
			if (_securityType.getMaxInactiveDays() > 0)
				_maxInactiveDays = _securityType.getMaxInactiveDays();
			else
				_maxInactiveDays = 0;
		}
		else {
			// Defaults used when the configuration has no security section: no encryption, no hex
			// encoding, lower-case logins and the default pool.
			_bytesToHexa = false;
			_isCipherPwd = false;
			_database = "oracle";
			_datasourceId = null;
			_upperLogin = false;
		}
	}

	/**
	 * Reassigned from MailFactory.getInstance() by each method that sends mail before it is used.
	 */
	private MailFactory _factory;

	/**
	 * Last access read from the auth data by the most recent method that refreshed it. getTOUser
	 * copies this field into every row it builds, so callers refresh it first or overwrite the
	 * row's last access afterwards.
	 */
	private Date lastDate;

	/*------------------------------------------------------------------------
	 * Public methods
	 *------------------------------------------------------------------------
	 */

	public java.lang.String atribuirSenhaUsuario(
			String pCodLogin,
			String pEmail,
			String pNomeUsuario) throws InvalidDataFormatException, UnsupportedEncodingException,
			RuntimeException {

		// Generates a random password, encodes it as passwords are stored, mails the plain text to
		// pEmail, and returns the encoded form only after the mail has been sent. No DAO is called
		// here, so the caller has to persist the returned value itself.
		String newPassword = Utils.generatePassword();
		String cryptoPassword = "";
		String senhaAutomatica = null;

		// Same encoding as criptografarSenha: encrypt, then hex-encode only when encryption is on.
		// Without crypto the plain password is returned.
		if (_isCipherPwd) {

			Crypto crypto = CryptoFactory.getInstance().getCrypto();
			cryptoPassword = crypto.encrypt(newPassword);
			String tempPasswordCrypto = cryptoPassword;

			if (_bytesToHexa) {
				cryptoPassword =
					ByteUtil.bytesToHexaString(tempPasswordCrypto.getBytes(ENCODED_FORMAT));
			}
		}
		else {

			cryptoPassword = newPassword;
		}

		// The literal text "null", in any case, or an empty class name means that no callback
		// class is configured.
		String className = _securityType.getEmailUserCallBack();
		if ("null".equalsIgnoreCase(className) || className.equalsIgnoreCase("")) {
			className = null;
		}
		EmailFinderFactory _emailFinderFactory = EmailFinderFactory.getInstance();

		_emailFinderFactory.createEmailFinder(className);

		// The recipient is the address the caller passed, not one looked up through a callback.
		String emailReceive = pEmail;

		_factory = MailFactory.getInstance();

		Mailer mailer = _factory.getMailer();

		String conteudo = null;

		// The template is tried only when the classpath resource is found. resourceExists also
		// reports true when checking throws IOException, and then a load failure is logged here.
		if (resourceExists("templateEmailSenhaInicial.ftl")) {
			try {

				Template template =
					getConfigurationFreemarker().getTemplate("templateEmailSenhaInicial.ftl");

				StringWriter sw = new StringWriter();

				Map<String, String> mapa = new HashMap<String, String>();

				// A null name is replaced with an empty string because FreeMarker raises an error
				// when a template references a missing value.
				String nomeUsuario = (pNomeUsuario != null) ? pNomeUsuario : "";

				mapa.put("nomeUsuario", nomeUsuario);

				mapa.put("codLogin", pCodLogin);

				mapa.put("novaSenha", newPassword);

				template.process(mapa, sw);

				conteudo = sw.toString();
			}
			catch (IOException e) {

				// Template errors are logged and not rethrown, which leaves conteudo null so that
				// the fixed text below is used instead.
				_logger.error(
					"Erro ao tentar obter o template de email de senha inicial de acesso",
					e);

			}
			catch (TemplateException e) {

				_logger.error(
					"Erro ao processar o template de email de senha inicial de acesso",
					e);
			}
		}

		// Fallback body. It is used when there is no template, when the template fails, or when it
		// renders only blank text.
		if (Validator.isBlankOrNull(conteudo)) {

			_logger.debug(
				"Nenhum template de email foi encontrado ou ocorreu erro ao processar o template. utilizando mensagem padrão.");

			conteudo =
				"Seu login é: " + pCodLogin + "\n" + "E sua senha de acesso é: " + newPassword;

		}

		// Both the sender and the SMTP host must be set. An empty value or the literal "null"
		// raises InvalidDataFormatException before anything is sent. Because getEmailSend is
		// dereferenced directly, the section must provide it.
		if (!_securityType.getEmailSend().equalsIgnoreCase("null")
			&& !_securityType.getEmailSend().equalsIgnoreCase("")) {

			if (!_securityType.getEmailSmtp().equalsIgnoreCase("null")
				&& !_securityType.getEmailSmtp().equalsIgnoreCase("")) {

				Message message =
					_factory.createMessage(
						_securityType.getEmailSend(),
						emailReceive,
						"Senha Inicial de Acesso",
						conteudo);
				try {
					// Sends synchronously. Any failure is wrapped in a RuntimeException, so the
					// caller never receives an encoded password for a mail that was not sent.
					mailer.sendSynchronized(message, _securityType.getEmailSmtp());

					// The result is assigned only after a successful send, and every other path
					// ends in an exception.
					senhaAutomatica = cryptoPassword;

				}
				catch (Exception e) {
					_logger.error(
						"Erro nao foi possivel enviar verifique os parametros do email",
						e);
					throw new RuntimeException(
						"Erro nao foi possivel enviar verifique os parametros do email",
						e);
				}
			}
			else {

				throw new InvalidDataFormatException("Atributo EmailSmtp vazio");
			}
		}
		else {

			throw new InvalidDataFormatException("Atributo EmailSend vazio");
		}

		return senhaAutomatica;
	}

	/**
	 * Sets the blocked flag to "S" for a login of 1 to 30 characters, then returns the reloaded
	 * user. The result is null when findUser finds no row for the login.
	 */
	public User blockUser(String login) throws Exception {

		if (login == null || login.length() <= 0 || login.length() > 30) {
			throw new InvalidDataFormatException("Campo login do usuário inválido!!!");
		}

		// Lower-cases first, so mixed input maps to a single form, then upper-cases if configured.
		// For example, "JSilva" becomes "jsilva", or "JSILVA" when upper logins are on.
		login = login.toLowerCase();
		if (_upperLogin) {
			login = login.toUpperCase();
		}
		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
		ud.updateBlock(login, "S");

		return findUser(login);
	}

	/**
	 * Blocks each login in order inside one pool transaction. The first exception is logged,
	 * triggers doRollback and is rethrown, and the remaining logins are not processed.
	 */
	public User[] blockUser(String[] login) throws Exception {

		ConnectionPool pool;

		if (_datasourceId != null) {

			pool = ConnectionPool.getInstance(_datasourceId);
		}
		else {

			pool = ConnectionPool.getInstance();

		}
		// TX_REQUIRED is requested before the loop so that each per-login update runs while this
		// transaction is open.
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);

		List returnList = new ArrayList();

		try {

			for (int i = 0; i < login.length; i++) {

				returnList.add(blockUser(login[i]));
			}
		}
		catch (Exception exc) {

			_logger.error("Erro bloqueando usuário", exc);

			pool.doRollback();

			throw exc;
		}
		finally {

			// Ends the transaction on both the success path and the failure path.
			pool.endTransaction();
		}

		// The array keeps input order. It can hold null entries for logins that findUser cannot
		// reload.
		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;
	}

	/**
	 * Blocks each user whose last access plus _maxInactiveDays lies before the current moment.
	 * Users with no recorded last access are skipped, and so is the whole run when the setting is
	 * 0. Users who are already blocked are blocked again.
	 */
	public void blockUserBatch() throws RemoteException, Exception {

		User[] users = findAllUsers();

		for (int i = 0; i < users.length; i++) {

			Date lastAccess = users[i].getLastAccess();

			if (lastAccess != null && _maxInactiveDays > 0) {

				Calendar lastAccessCalendar = Calendar.getInstance();

				lastAccessCalendar.setTime(lastAccess);

				// Adds calendar days, so month and year boundaries are handled. With a 30-day
				// limit, a last access on day 1 at 10:00 gives a cutoff of day 31 at 10:00.
				lastAccessCalendar.add(Calendar.DATE, _maxInactiveDays);

				Calendar nowDateCalendar = Calendar.getInstance();

				nowDateCalendar.setTime(new Date());

				// The comparison is strict. A run exactly at the cutoff instant does not block,
				// but a run a minute later does.
				if (nowDateCalendar.after(lastAccessCalendar)) {

					User blockedUser = blockUser(users[i].getLogin());

					if (blockedUser != null) {

						if (_logger.isDebugEnabled()) {

							_logger.debug(
								"Usuário bloqueado pelo mecanismo Batch: "
									+ blockedUser.getLogin());
						}
					}
				}
			}
		}
	}

	/**
	 * Checks the old password, validates the new one with the configured validator and the
	 * password history, records the old password in the history, stores the new encoded password
	 * and resets the expiry date. It returns null for a null login and throws when the user is
	 * missing or the old password is wrong.
	 */
	public User changePassword(
		String login,
		String oldPassword,
		String newPassword,
		String confirmPassword)
		throws UserNotFoundException, Exception {

		if (login == null)
			return null;

		login = login.toLowerCase();

		if (_upperLogin) {
			login = login.toUpperCase();
		}

		String originalNewPassword = newPassword;

		// The confirmation is compared ignoring case, so "Abc1" and "abc1" match. A null new
		// password skips this check.
		if (newPassword != null && !newPassword.equalsIgnoreCase(confirmPassword)) {
			throw new SenhaNaoPermitidaException(new MensagemBundle("", "novasenha_confirmacao_diferentes"));
		}

		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
		User user = findUser(login.trim());
		// getTOUser returns null for a missing user, so building the row before the null check
		// below cannot fail. The row's last access comes from the old lastDate and is replaced
		// just below.
		TOUser toUser = getTOUser(user);
		AuthDataImpl _authDataImpl = new AuthDataImpl();
		String name = login.trim();

		// Refreshes the shared lastDate from the auth data so that the update keeps the recorded
		// last access instead of a stale value.
		lastDate = _authDataImpl.getLastAccess(name);
		if (toUser != null) {
			toUser.setLastAccess(lastDate);
		}

		if (user == null) {
			_logger.error("Usuario " + login.trim() + " não localizado no banco de dados");
			throw new UserNotFoundException(
				"Usuario " + login.trim() + " não localizado no banco de dados");
		}
		// Both passwords are encoded so that they can be compared with the stored encoded password
		// and with the encoded history entries.
		if (_isCipherPwd) {

			oldPassword = CryptoFactory.getInstance().getCrypto().encrypt(oldPassword);
			newPassword = CryptoFactory.getInstance().getCrypto().encrypt(newPassword);

			if (_bytesToHexa) {

				oldPassword = ByteUtil.bytesToHexaString(oldPassword.getBytes(ENCODED_FORMAT));
				newPassword = ByteUtil.bytesToHexaString(newPassword.getBytes(ENCODED_FORMAT));
			}
		}

		// This compares exactly, case included, whereas verifyChangePassword compares the encoded
		// passwords ignoring case.
		if (user.getPassword().equals(oldPassword)) {

			// Number of previous passwords that may not be reused; 0 or less disables history
			// checks and history writes.
			int maxPwdHist = _securityType.getPasswordHistory();
			String strClass = _securityType.getPasswordValidator();

			if (strClass != null && !strClass.trim().equals("")) {

				PasswordValidator validator = null;

				try {

					// The validator class is loaded by name and instantiated on every call. It
					// needs an accessible no-argument constructor, and the cast to
					// PasswordValidator happens inside the try so that a class of the wrong type
					// ends in the ClassCastException branch.
					Class clazz = Class.forName(strClass.trim());

					validator = (PasswordValidator) clazz.newInstance();

				}
				catch (ClassNotFoundException exc) {
					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"A classe " + strClass + " não pode ser encontrada no CLASSPATH");
				}
				catch (ClassCastException exc) {
					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"A classe "
							+ strClass
							+ " não implementa br.com.torririo.caf.security.PasswordValidator");
				}
				catch (Exception exc) {

					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"Não foi possivel criar a classe " + strClass);
				}

				// The validator receives the plain new password, not the encoded one, together
				// with the trimmed login.
				if (!validator.validate(originalNewPassword, login.trim())) {
					throw new SenhaNaoPermitidaException("Erro de validação de senha PasswordValidator");
				}

			}

			if (maxPwdHist > 0) {

				TOPasswordHistoryDAO pd =
					TOPasswordHistoryDAO.getInstance(_database, _datasourceId);
				List pwdList = pd.findByLogin(login);
				int i = 0;
				boolean Ok = true;
				// Checks at most maxPwdHist entries, in the order findByLogin returns them. With a
				// limit of 3 and 5 stored entries, only the first 3 are compared.
				int maxIndex = (pwdList.size() < maxPwdHist) ? pwdList.size() : maxPwdHist;
				while (i < maxIndex && Ok) {
					TOPasswordHistory toPasswordHistory = (TOPasswordHistory) pwdList.get(i);
					// The loop stops at the first entry equal to the encoded new password.
					Ok = !newPassword.equals(toPasswordHistory.getPassword());
					i++;
				}

				if (!Ok) {
					
					throw new SenhaNaoPermitidaException(new MensagemBundle("Senha já utilizada", "senha_ja_utilizada", br.com.eldavo.framework.config.Config.getInstance().buscarParametro("ctrlusu.qtd_ultimas_senhas")));
				}

				// Deletes entries from the end of the list so that the count equals maxPwdHist
				// after the insert below. With a limit of 3 and 3 entries, 1 is deleted and 1
				// added. With 5 entries, 3 are deleted, leaving 2 plus the new one.
				if (pwdList.size() >= maxPwdHist) {

					for (i = 1; i <= pwdList.size() - maxPwdHist + 1; i++) {

						pd.delete(
							(TOPasswordHistory) pwdList.get(pwdList.size() - i));
					}
				}

				TOPasswordHistory toPasswordHistory = new TOPasswordHistory();
				toPasswordHistory.setLogin(login.trim());
				// The old encoded password goes into history, so the history holds previous
				// passwords and not the current one.
				toPasswordHistory.setPassword(oldPassword);
				toPasswordHistory.setDate(new Date());

				pd.create(toPasswordHistory);

			}

			// The other fields of the row keep the values loaded by findUser, so only the password
			// and last access change in this update.
			toUser.setPassword(newPassword);
			ud.update(toUser);

			// Moves the expiry forward by the configured password period from now, or clears it
			// when that period is 0.
			setPasswordExpireDate(toUser.getLogin());

			return new UserImpl(toUser);

		}
		else {

			// Reached when the encoded old password differs from the stored one.
			throw new InvalidPasswordException();
		}
	}

	/**
	 * Inserts a new user after checking field limits. Login is trimmed to 1–20 characters, the
	 * password is 1–40 characters untrimmed, name and email are optional but 1–120 trimmed when
	 * present, and login attempts are 0–99 when present.
	 */
	public User createUser(User user) throws Exception {

		if (user == null)
			return null;

		if (user.getLogin() == null || user.getLogin().trim().length() <= 0
			|| user.getLogin().trim().length() > 20) {

			throw new InvalidDataFormatException("Campo login do usuário inválido!");
		}

		if (user.getPassword() == null || user.getPassword().length() <= 0
			|| user.getPassword().length() > 40) {

			throw new InvalidDataFormatException("Campo senha do usuário inválido!");
		}

		if (user.getName() != null
			&& (user.getName().trim().length() <= 0 || user.getName().trim().length() > 120)) {

			throw new InvalidDataFormatException("Campo nome do usuário inválido!");
		}

		if (user.getEmail() != null
			&& (user.getEmail().trim().length() <= 0 || user.getEmail().trim().length() > 120)) {

			throw new InvalidDataFormatException("Campo email do usuário inválido!");
		}
		if (user.getLoginAttempts() != null
			&& (user.getLoginAttempts().intValue() < 0
				|| user.getLoginAttempts().intValue() > 99)) {

			throw new InvalidDataFormatException(
				"Campo número de tentativas de login do usuário inválido!");
		}

		ConnectionPool pool;

		if (_datasourceId != null) {

			pool = ConnectionPool.getInstance(_datasourceId);
		}
		else {

			pool = ConnectionPool.getInstance();
		}

		// Validation above runs before the transaction, so invalid input throws without touching
		// the pool.
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);

		// Created before the try so that the return after the finally block can build the result
		// from it.
		TOUser toUser = new TOUser();
		try {

			// The login is stored trimmed but without the lower- or upper-case normalization that
			// the lookup methods apply.
			toUser.setLogin(user.getLogin().trim());

			String password = user.getPassword();
			if (_isCipherPwd) {

				Crypto crypto = CryptoFactory.getInstance().getCrypto();
				password = crypto.encrypt(password);

				if (_bytesToHexa) {

					password = ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT));
				}
			}

			toUser.setPassword(password);

			if (user.getName() != null) {
				// Trimming writes back into the caller's User object as well as into the row.
				user.setName(user.getName().trim());
			}
			if (user.getEmail() != null) {
				user.setEmail(user.getEmail().trim());
			}
			toUser.setName(user.getName());
			toUser.setEmail(user.getEmail());

			// The blocked state is stored as the flag "S" or "N".
			if (user.isBlocked()) {

				toUser.setIsBlocked("S");

			}
			else {

				toUser.setIsBlocked("N");
			}

			toUser.setExpireDate(user.getExpireDate());
			toUser.setLoginAttempts(user.getLoginAttempts());
			// The insert date is set to the current time, whatever the caller's User holds.
			toUser.setInsertDate(new java.util.Date());

			TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);

			String strClass = _securityType.getPasswordValidator();

			// The password validator runs inside the transaction and after encoding. A rejection
			// is caught below, rolled back and rethrown.
			if (strClass != null && !strClass.trim().equals("")) {

				PasswordValidator validator = null;

				try {

					Class clazz = Class.forName(strClass.trim());

					validator = (PasswordValidator) clazz.newInstance();

				}
				catch (ClassNotFoundException exc) {
					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"A classe " + strClass + " não pode ser encontrada no CLASSPATH");
				}
				catch (ClassCastException exc) {
					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"A classe "
							+ strClass
							+ " não implementa br.com.torririo.caf.security.PasswordValidator");
				}
				catch (Exception exc) {

					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"Não foi possivel criar a classe " + strClass);
				}

				// Validates the plain password held by the caller's User, not the encoded value
				// placed in the row.
				if (!validator.validate(user.getPassword(), user.getLogin().trim())) {
					throw new PasswordNotAllowedException("Erro de validação de senha PasswordValidator");
				}

			}

			ud.create(toUser);
		}
		catch (Exception exc) {

			_logger.error("Erro criando usuário.", exc);

			pool.doRollback();

			throw exc;
		}
		finally {

			pool.endTransaction();
		}

		// The returned user is built from the row and so carries the encoded password.
		return new UserImpl(toUser);
	}

	/**
	 * Encodes a plain password exactly as stored passwords are encoded, and returns the input
	 * unchanged when encryption is off.
	 */
	public String criptografarSenha(String pSenha) throws UnsupportedEncodingException {

		String cryptoPassword = "";

		if (_isCipherPwd) {

			Crypto crypto = CryptoFactory.getInstance().getCrypto();
			cryptoPassword = crypto.encrypt(pSenha);
			String tempPasswordCrypto = cryptoPassword;

			if (_bytesToHexa) {

				cryptoPassword =
					ByteUtil.bytesToHexaString(tempPasswordCrypto.getBytes(ENCODED_FORMAT));

			}
		}
		else {

			cryptoPassword = pSenha;
		}

		return cryptoPassword;
	}

	/**
	 * Reverses criptografarSenha in the opposite order: hex-decode the bytes back into an
	 * ISO-8859-1 string, then decrypt. Without encryption the input is returned as it is.
	 */
	public String descriptografarSenha(String pCodSenha) throws UnsupportedEncodingException {

		String retorno = "";

		if (_isCipherPwd) {

			Crypto crypto = CryptoFactory.getInstance().getCrypto();

			if (_bytesToHexa) {

				// The hex string must be the form produced by the encoding methods here. Only then
				// do the decoded bytes rebuild the exact string the crypto produced.
				pCodSenha = new String(ByteUtil.hexaStringToBytes(pCodSenha), ENCODED_FORMAT);
			}

			retorno = crypto.decrypt(pCodSenha);
		}
		else {

			retorno = pCodSenha;
		}

		return retorno;
	}

	/**
	 * Wraps every row returned by findAll in a UserImpl, keeping the DAO's order.
	 */
	public User[] findAllUsers() throws Exception {

		TOUserDAO userDAO = TOUserDAO.getInstance(_database, _datasourceId);
		List userList = userDAO.findAll();
		List returnList = new ArrayList();
		TOUser toUser = null;

		for (int i = 0; i < userList.size(); i++) {

			toUser = (TOUser) userList.get(i);
			returnList.add(new UserImpl(toUser));
		}
		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;
	}

	/**
	 * Returns null for a null login or when no row exists. Otherwise the login is case-normalized
	 * before the key lookup, so callers may pass any case.
	 */
	public User findUser(String login) throws Exception {

		if (login == null)
			return null;

		login = login.toLowerCase();

		if (_upperLogin) {
			login = login.toUpperCase();
		}
		
		TOUserKeysViewDAO ud = TOUserKeysViewDAO.getInstance(_database, _datasourceId);
		
		// Reads from the user keys view rather than from the user table written by the update
		// methods.
		TOUserKeysView toUser = ud.findByKey(login);
		
		if (toUser == null)
			return null;
		
		return new UserImpl(toUser);
	}

	/**
	 * Searches by login and name prefixes, with null prefixes turned into empty strings.
	 */
	public User[] findUsers(String loginPrefix, String namePrefix) throws Exception {

		if (loginPrefix == null) {
			loginPrefix = new String("");
		}

		if (namePrefix == null) {
			namePrefix = new String("");
		}

		// Only the login prefix is case-normalized; the name prefix is passed as given.
		loginPrefix = loginPrefix.toLowerCase();
		if (_upperLogin) {
			loginPrefix = loginPrefix.toUpperCase();
		}

		TOUserKeysViewDAO ud = TOUserKeysViewDAO.getInstance(_database, _datasourceId);
		List userList = ud.findPrefix(loginPrefix, namePrefix);
		List returnList = new ArrayList();
		TOUserKeysView toUser = null;

		// store users in the return list..
		for (int i = 0; i < userList.size(); i++) {

			toUser = (TOUserKeysView) userList.get(i);

			returnList.add(new UserImpl(toUser));

		}
		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;
	}

	/**
	 * Returns an empty array, not null, when the domain or its id is missing.
	 */
	public User[] findUsersByDomain(Domain domain) throws Exception {

		if (domain == null || domain.getId() == null) {
			return new User[0];
		}

		TOUserKeysViewDAO userDao = TOUserKeysViewDAO.getInstance(_database, _datasourceId);
		List userList = userDao.findByDomain(domain.getId());
		// Collecting into a HashSet drops duplicates as far as UserImpl equality allows, and the
		// array order no longer follows the query order.
		Set returnList = new HashSet();
		TOUserKeysView toUser = null;

		for (int i = 0; i < userList.size(); i++) {

			toUser = (TOUserKeysView) userList.get(i);
			returnList.add(new UserImpl(toUser));
		}

		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;
	}

	/**
	 * Returns null, not an empty list, for a null or empty argument. The code string is handed to
	 * the DAO unchanged, and its raw result list is returned.
	 */
	public List findUsersByDomains(String listCodDomains) throws Exception {

		if (listCodDomains == null || listCodDomains.equals("")) {
			return null;
		}

		TOUserDomainDAO userDomainDao = TOUserDomainDAO.getInstance(_database, _datasourceId);
		List userList = userDomainDao.findUsersByDomains(listCodDomains);

		return userList;
	}

	/**
	 * Returns null, not an empty array, when the permission or its id is missing, unlike
	 * findUsersByProfile. The lookup uses only the permission id.
	 */
	public User[] findUsersByPermission(Permission permission, Domain dominio) throws Exception {

		if (permission == null || permission.getId() == null)
			return null;
		TOUserDAO userDAO = TOUserDAO.getInstance(_database, _datasourceId);
		List usersList = null;

		usersList = userDAO.findByPermissionLocal(permission.getId());

		int usersSize = usersList.size();
		User[] users = new User[usersSize];
		TOUser toUser = null;

		for (int i = 0; i < usersSize; i++) {

			toUser = (TOUser) usersList.get(i);
			users[i] = new UserImpl(toUser);
		}

		return users;
	}
	
	/**
	 * Collects the users of a profile and, recursively, of every child profile into one set. The
	 * parent links must contain no cycle, or the recursion never ends.
	 */
	public User[] findUsersByProfile(Profile profile, Domain domain) throws Exception {

		if (profile == null || profile.getId() == null) {
			return new User[0];
		}

		TOUserKeysViewDAO userDao = TOUserKeysViewDAO.getInstance(_database, _datasourceId);
		TOProfileDAO profileDao = TOProfileDAO.getInstance(_database, _datasourceId);
		List userList = userDao.findByProfile(profile.getId());
		Set returnList = new HashSet();
		TOUserKeysView toUser = null;
		TOProfile toProfile = null;

		for (int i = 0; i < userList.size(); i++) {

			toUser = (TOUserKeysView) userList.get(i);

			returnList.add(new UserImpl(toUser));

		}

		// The child profiles are read only by parent id. Each child is wrapped in a ProfileImpl
		// that carries just its id, which is all the recursive call reads.
		List childList = profileDao.findByParent(profile.getId());

		for (int j = 0; j < childList.size(); j++) {

			toProfile = (TOProfile) childList.get(j);

			User[] childUsers =
				findUsersByProfile(
					new ProfileImpl(toProfile.getId(), null),
					domain);
			for (int h = 0; h < childUsers.length; h++) {
				returnList.add(childUsers[h]);
			}
		}
		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;
	}	
	

	/**
	 * Both prefixes are upper-cased before querying, so "jo" and "Jo" both become "JO". Null
	 * prefixes become empty strings first.
	 */
	public User[] findUsersIgnoreCase(String loginPrefix, String namePrefix) throws Exception {

		if (loginPrefix == null) {
			loginPrefix = "";
		}
		if (namePrefix == null) {
			namePrefix = "";
		}
		String upperLP = loginPrefix.toUpperCase();
		String upperNP = namePrefix.toUpperCase();

		TOUserKeysViewDAO ud = TOUserKeysViewDAO.getInstance(_database, _datasourceId);
		List userList = ud.findUpperPrefix(upperLP, upperNP);
		List returnList = new ArrayList();
		TOUserKeysView toUser = null;

		for (int i = 0; i < userList.size(); i++) {

			toUser = (TOUserKeysView) userList.get(i);
			returnList.add(new UserImpl(toUser));
		}
		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;

	}

	/**
	 * Same as the two-argument version but restricted to one domain. It returns an empty array
	 * when the domain or its id is missing.
	 */
	public User[] findUsersIgnoreCase(String loginPrefix, String namePrefix, Domain domain) throws Exception {

		if (domain == null || domain.getId() == null) {
			return new User[0];
		}
		if (loginPrefix == null) {
			loginPrefix = "";
		}
		if (namePrefix == null) {
			namePrefix = "";
		}

		String upperLP = loginPrefix.toUpperCase();
		String upperNP = namePrefix.toUpperCase();

		TOUserKeysViewDAO ud = TOUserKeysViewDAO.getInstance(_database, _datasourceId);
		List userList = ud.findIgnoreCaseByDomain(domain.getId(), upperLP, upperNP);
		List returnList = new ArrayList();
		TOUserKeysView toUser = null;

		for (int i = 0; i < userList.size(); i++) {

			toUser = (TOUserKeysView) userList.get(i);

			returnList.add(new UserImpl(toUser));

		}
		User[] aUser = new User[returnList.size()];
		returnList.toArray(aUser);
		return aUser;

	}

	/**
	 * A new FreeMarker configuration is built on every call, so templates are looked up again for
	 * each mail.
	 */
	private Configuration getConfigurationFreemarker() {

		Configuration cfg = new Configuration();

		// Templates are resolved from the classpath root through this class's class loader.
		ClassTemplateLoader clLoader = new ClassTemplateLoader(UserServicesImpl.class, "/");

		cfg.setTemplateLoader(clLoader);

		return cfg;
	}

	/**
	 * Reports whether the named resource stream could be opened, and closes it through
	 * try-with-resources.
	 */
	private static boolean resourceExists(String name) {

		try (java.io.Closeable in = FileUtil.loadResourceStream(name)) {
			return in != null;
		}
		catch (IOException e) {
			// An IOException, including one from close, counts as present, so the caller still
			// attempts the template and logs any failure.
			return true;
		}
	}

	/**
	 * Copies a User into a new row for update. The login is upper- or lower-cased here, name and
	 * email are trimmed on the caller's object, and the blocked flag becomes "S" or "N". Returns
	 * null for a null user.
	 */
	private TOUser getTOUser(User user) {
		if (user == null) {
			return null;
		}
		TOUser toUser = new TOUser();

		// Applies a single case conversion, unlike the other methods, which lower-case before
		// upper-casing.
		if (_upperLogin) {
			toUser.setLogin(user.getLogin().toUpperCase());
		}
		else {

			toUser.setLogin(user.getLogin().toLowerCase());
		}
		if (user.getName() != null) {
			user.setName(user.getName().trim());
		}
		if (user.getEmail() != null) {
			user.setEmail(user.getEmail().trim());
		}
		toUser.setPassword(user.getPassword());
		toUser.setName(user.getName());
		toUser.setEmail(user.getEmail());
		toUser.setInsertDate(user.getInsertDate());
		// The last access comes from the shared lastDate field, not from the user. Callers that
		// need the current value refresh the field first or overwrite it afterwards.
		toUser.setLastAccess(lastDate);

		String isBlocked = null;
		if (user.isBlocked()) {

			isBlocked = "S";

		}
		else {

			isBlocked = "N";
		}
		toUser.setIsBlocked(isBlocked);
		toUser.setExpireDate(user.getExpireDate());

		toUser.setLoginAttempts(user.getLoginAttempts());
		return toUser;
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.UserServices#incLoginAttempts(java.lang.String)
	 */
	public int incLoginAttempts(String login) throws Exception {

		// Increments the stored login attempts and returns the new count, or -1 when the user does
		// not exist.
		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
		login = login.toLowerCase();

		if (_upperLogin) {
			login = login.toUpperCase();
		}

		User user = findUser(login);

		if (user == null)
			return -1;
		int loginAttempts = 0;

		// A null or negative count restarts at 1. For example, 4 becomes 5, null becomes 1, and -2
		// becomes 1.
		if (user.getLoginAttempts() != null && user.getLoginAttempts().intValue() >= 0) {
			loginAttempts = user.getLoginAttempts().intValue() + 1;
		}
		else {

			loginAttempts = 1;
		}

		// The limit of 99 matches the range checked in createUser and updateUser. A count of 99
		// would become 100 and is rejected without writing.
		if (loginAttempts > 99) {
			throw new InvalidDataFormatException(
				"Não é possível incrementar o número de tentativas de login devido ao tamanho do campo!");
		}

		TOUser toUser = getTOUser(user);
		toUser.setLoginAttempts(loginAttempts);
		String name = login;
		AuthDataImpl _authDataImpl = new AuthDataImpl();
		// Refreshes the last access before the update so that the row keeps the value recorded by
		// the auth data.
		lastDate = _authDataImpl.getLastAccess(name);
		toUser.setLastAccess(lastDate);
		ud.update(toUser);
		return toUser.getLoginAttempts();
	}

	/**
	 * Reports the case mode read at class load, so callers can normalize logins the same way.
	 */
	public boolean isLoginUpperCase() {
		return _upperLogin;
	}

	// returns true if user password period has expired
	public boolean isPasswordExpired(String login) throws Exception {

		// Expiry is checked only when a password period is configured. With a period of 0, this
		// returns false even if an old expiry date is stored.
		if (_securityType.getPasswordPeriod() > 0) {

			User user = findUser(login);

			if (user == null)
				return false;

			java.util.Date today = new java.util.Date();

			java.util.Date expireDate = user.getExpireDate();

			// The check is strict, and a null expiry date never counts as expired.
			if (expireDate != null && today.after(expireDate)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Reports true only for an existing user with no recorded last access. rememberPassword clears
	 * last access, so the next check after a reset reports a first access again.
	 */
	public boolean isPrimeiroAcesso(String login) throws Exception {

		boolean retorno = false;

		User user = findUser(login);

		if (user == null) {

			retorno = false;
		}
		else if (user.getLastAccess() == null) {

			retorno = true;
		}

		return retorno;
	}

	/**
	 * An unknown login is reported as not blocked rather than raising an error.
	 */
	public boolean isUserBlocked(String login) throws Exception {

		User user = findUser(login);

		if (user == null)
			return false;

		return user.isBlocked();
	}

	/**
	 * Resets the password and also unblocks the user.
	 */
	public void rememberPassword(String login) throws RemoteException, Exception {

		rememberPassword(login, true);
	}

	/**
	 * Generates a new password, finds the recipient through the email callback and mails the plain
	 * text. Only after the send does it store the encoded password, clear last access, optionally
	 * unblock, reset attempts and set the expiry a day in the past.
	 */
	public void rememberPassword(String pLogin, boolean pDesbloquearUsuario)
		throws RemoteException,
			Exception {

		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
		java.util.Date today = new java.util.Date();

		User user = findUser(pLogin);

		if (user == null) {

			throw new UserNotFoundException(pLogin);
		}

		TOUser toUser = getTOUser(user);
		String newPassword;

		// Subtracts one day in milliseconds; 86,400,000 fits in an int. The expiry set below
		// therefore lies 24 hours back, which makes isPasswordExpired true when a period is
		// configured.
		today.setTime(today.getTime() + (-1 * 24 * 60 * 60 * 1000));

		newPassword = Utils.generatePassword();

		String cryptoPassword = "";
		String oldPasswordCrypto = toUser.getPassword();

		if (_isCipherPwd) {

			Crypto crypto = CryptoFactory.getInstance().getCrypto();
			cryptoPassword = crypto.encrypt(newPassword);
			String tempPasswordCrypto = cryptoPassword;
			if (_bytesToHexa) {
				cryptoPassword =
					ByteUtil.bytesToHexaString(tempPasswordCrypto.getBytes(ENCODED_FORMAT));
			}
		}
		else {

			cryptoPassword = newPassword;
		}

		String className = _securityType.getEmailUserCallBack();
		if ("null".equalsIgnoreCase(className) || className.equalsIgnoreCase("")) {
			className = null;
		}
		EmailFinderFactory _emailFinderFactory = EmailFinderFactory.getInstance();

		// The class name is the configured callback, or null when the name is empty or "null";
		// EmailFinderFactory then decides which finder to create.
		EmailFinderCallback emailFinderCallback =
			_emailFinderFactory.createEmailFinder(className);

		// The callback receives the login exactly as passed, without case normalization.
		String emailReceive = emailFinderCallback.find(pLogin);

		_factory = MailFactory.getInstance();

		Mailer mailer = _factory.getMailer();

		String conteudo = null;

		// A template failure of any kind is logged, and the fixed text below is sent instead.
		if (resourceExists("templateEmailReiniciarSenha.ftl")) {

			try {

				Template template =
					getConfigurationFreemarker().getTemplate("templateEmailReiniciarSenha.ftl");

				StringWriter sw = new StringWriter();

				Map<String, String> mapa = new HashMap<>();

				String nomeUsuario = (user.getName() != null) ? user.getName() : "";

				mapa.put("nomeUsuario", nomeUsuario);

				mapa.put("codLogin", pLogin);

				mapa.put("novaSenha", newPassword);

				template.process(mapa, sw);

				conteudo = sw.toString();

			}
			catch (Exception e) {

				_logger.error(
					"Erro ao processar o template de email de reinicialização de senha. O Email padrão será enviado.",
					e);
			}

		}

		if (Validator.isBlankOrNull(conteudo)) {

			conteudo =
				"Você esqueceu a sua senha \n" + "------------------------- \n" + "Sua senha foi "
					+ "alterada para: " + newPassword;
		}

		// The subject comes from the configuration, unlike the fixed subject in
		// atribuirSenhaUsuario. Sender and SMTP are not checked for emptiness here.
		Message message =
			_factory.createMessage(
				_securityType.getEmailSend(),
				emailReceive,
				_securityType.getEmailSubject(),
				conteudo);
		try {

			// The mail is sent before any write, so a send failure leaves the stored password
			// unchanged. The catch also covers the writes, so a later failure is rethrown with the
			// same mail message.
			mailer.sendSynchronized(message, _securityType.getEmailSmtp());

			toUser.setPassword(cryptoPassword);
			// Clearing last access makes isPrimeiroAcesso report true until the next recorded
			// access.
			toUser.setLastAccess(null);

			if (pDesbloquearUsuario) {

				toUser.setIsBlocked("N");
			}

			toUser.setLoginAttempts(0);

			ud.update(toUser);

			// setPasswordExpireDate validates and normalizes pLogin itself.
			setPasswordExpireDate(pLogin, today);
		}
		catch (Exception e) {
			_logger.error("Erro nao foi possivel enviar verifique os parametros do email", e);
			throw new RuntimeException(
				"Erro nao foi possivel enviar verifique os parametros do email",
				e);
		}
	}

	/**
	 * Deletes a user and the rows tied to its login, in one transaction. The login must be 1–30
	 * characters, and the user must not be logged in.
	 */
	public void removeUser(String login) throws Exception {
		if (login == null || login.length() <= 0 || login.length() > 30) {
			throw new InvalidDataFormatException("Campo login do usuário inválido!");
		}
		login = login.toLowerCase();
		if (_upperLogin) {
			login = login.toUpperCase();
		}
		ConnectionPool pool;

		if (_datasourceId != null) {
			pool = ConnectionPool.getInstance(_datasourceId);
		}
		else {
			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);

		// The logged-in check runs after the transaction has begun.
		LoginData loginData = LoginData.getInstance();

		if (loginData.isUserLogged(login)) {
			// This early exit lies outside the try/finally, so the transaction begun above is
			// ended here before throwing.
			pool.endTransaction();
			throw new UserLoggedException();
		}

		try {

			TOUserDAO du = TOUserDAO.getInstance(_database, _datasourceId);
			TOUser toUser = new TOUser();
			toUser.setLogin(login);

			TOPermissionUserDAO permissionUserDao =
				TOPermissionUserDAO.getInstance(_database, _datasourceId);
			TOUserProfileDAO userProfileDao =
				TOUserProfileDAO.getInstance(_database, _datasourceId);
			TOUserProfileDomainDAO userProfileDomainDao =
				TOUserProfileDomainDAO.getInstance(_database, _datasourceId);
			TOPasswordHistoryDAO passwordHistoryDao =
				TOPasswordHistoryDAO.getInstance(_database, _datasourceId);
			TOUserCryptoDAO userCryptoDao =
				TOUserCryptoDAO.getInstance(_database, _datasourceId);
			TOLoginDAO loginDao = TOLoginDAO.getInstance(_database, _datasourceId);
			TOLoginErrorDAO loginErrorDao =
				TOLoginErrorDAO.getInstance(_database, _datasourceId);
			TOUserDomainDAO userDomainDao =
				TOUserDomainDAO.getInstance(_database, _datasourceId);

			// Rows keyed by this login in the permission, profile, crypto, history, login,
			// login-error and domain tables are removed before the user row itself.
			permissionUserDao.deleteByUser(login);
			userProfileDao.deleteByUser(login);
			userProfileDomainDao.deleteByUser(login);
			userCryptoDao.deleteByUser(login);
			passwordHistoryDao.deleteByUser(login);
			loginDao.deleteByUsername(login);
			loginErrorDao.deleteByUsername(login);
			userDomainDao.deleteByUser(login);

			// The row carries only the login, which is all the delete needs.
			du.delete(toUser);

		}
		catch (Exception exc) {

			_logger.error("Erro removendo usuário. Login = " + login, exc);

			pool.doRollback();

			throw exc;
		}
		finally {

			pool.endTransaction();
		}
	}

	/* (non-Javadoc)
	 * @see br.com.torririo.caf.security.UserServices#resetLoginAttempts(java.lang.String)
	 */
	public void resetLoginAttempts(String login) throws Exception {

		// Sets login attempts to 0 for an existing user and silently does nothing for an unknown
		// one.
		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);

		User user = findUser(login);

		if (user == null)
			return;

		TOUser toUser = getTOUser(user);

		toUser.setLoginAttempts(0);
		String name = login;
		AuthDataImpl _authDataImpl = new AuthDataImpl();

		// getLastAccess receives the login as passed, without the case normalization findUser
		// applies.
		lastDate = _authDataImpl.getLastAccess(name);
		toUser.setLastAccess(lastDate);

		ud.update(toUser);
	}

	/**
	 * Computes the expiry from the configured password period, or from 90 days when there is no
	 * security section.
	 */
	public User setPasswordExpireDate(String login) throws Exception {

		int days = 0;

		if (_securityType != null) {
			days = _securityType.getPasswordPeriod();
		}
		else {
			days = 90; // valor default
		}

		Date dataExpire = null;

		// A period of 0 or less passes a null date, which isPasswordExpired treats as never
		// expired. A period of 30 sets the expiry to 30 calendar days from now.
		if (days > 0) {
			java.util.Date today = new java.util.Date();
			java.util.Calendar calendar = java.util.Calendar.getInstance();

			calendar.setTime(today);
			calendar.add(java.util.Calendar.DAY_OF_YEAR, days);

			dataExpire = calendar.getTime();

		}
		return setPasswordExpireDate(login, dataExpire);
	}

	/**
	 * Writes the given expiry date, which may be null, for a login of 1–30 characters, then
	 * returns the reloaded user.
	 */
	public User setPasswordExpireDate(String login, java.util.Date date) throws Exception {

		if (login == null || login.length() <= 0 || login.length() > 30) {
			throw new InvalidDataFormatException("Campo login do usuário inválido!");
		}

		login = login.toLowerCase();
		if (_upperLogin) {
			login = login.toUpperCase();
		}
		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
		ud.updateExpireDate(login, date);

		return findUser(login);
	}

	/**
	 * Sets the expiry a number of days from now. A negative count is rejected, and 0 expires the
	 * password right away.
	 */
	public User setPasswordExpireDate(String login, int numDays) throws Exception {

		if (numDays < 0) {
			throw new InvalidDataFormatException(
				"Campo número de dias (PasswordExpireDate) inválido!");
		}

		java.util.Date date = new java.util.Date();
		// The 1000L literal makes the product a long. For example, 30 days is 2,592,000,000 ms,
		// which would overflow an int.
		date.setTime(date.getTime() + numDays * 1000L * 60L * 60L * 24L);

		return setPasswordExpireDate(login, date);
	}

	/**
	 * Returns null for an unknown login. Otherwise it clears the blocked flag and returns the
	 * reloaded user.
	 */
	public User unblockUser(String login) throws Exception {

		if (login == null || login.length() <= 0 || login.length() > 30) {
			throw new InvalidDataFormatException("Campo login do usuário inválido!!!");
		}

		login = login.toLowerCase();
		if (_upperLogin) {
			login = login.toUpperCase();
		}

		User user = findUser(login);
		if (user == null)
			return null;
		TOUser toUser = getTOUser(user);
		AuthDataImpl _authDataImpl = new AuthDataImpl();
		String name = login;
		// Asks the auth data to update last access before clearing the flag, then reads the value
		// back into the shared lastDate.
		_authDataImpl.updateLastAccess(name);
		lastDate = _authDataImpl.getLastAccess(name);
		toUser.setLastAccess(lastDate);
		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
		// Only the block flag is written here; the row built above is not saved.
		ud.updateBlock(login, "N");

		return findUser(login);
	}

	/**
	 * Stamps the current time as the user's last access through a full-row update built by
	 * getTOUser. An unknown login is ignored.
	 */
	public void updateLastAccess(String login) throws Exception {

		TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);

		User user = findUser(login);

		if (user == null)
			return;

		TOUser toUser = getTOUser(user);

		java.util.Date today = new java.util.Date();

		// Overwrites the stale lastDate copied by getTOUser.
		toUser.setLastAccess(today);

		ud.update(toUser);
	}

	/**
	 * Updates the user including the password.
	 */
	public void updateUser(User user) throws Exception {

		updateUser(user, true);
	}

	/**
	 * Overwrites the user row from the caller's User and then deletes all of the user's profile
	 * links. The field limits match createUser, and the password must be 1–40 characters even when
	 * it is not being updated.
	 */
	public void updateUser(User user, boolean updatePassword) throws Exception {

		if (user == null)
			return;

		if (user.getLogin() == null || user.getLogin().trim().length() <= 0
			|| user.getLogin().trim().length() > 20) {

			throw new InvalidDataFormatException("Campo login do usuário inválido!");
		}

		if (user.getPassword() == null || user.getPassword().length() <= 0
			|| user.getPassword().length() > 40) {

			throw new InvalidDataFormatException("Campo senha do usuário inválido!!!");
		}

		if (user.getName() != null
			&& (user.getName().trim().length() <= 0 || user.getName().trim().length() > 120)) {

			throw new InvalidDataFormatException("Campo nome do usuário inválido!");
		}

		if (user.getEmail() != null
			&& (user.getEmail().trim().length() <= 0 || user.getEmail().trim().length() > 120)) {

			throw new InvalidDataFormatException("Campo email do usuário inválido!");
		}

		if (user.getLoginAttempts() != null
			&& (user.getLoginAttempts().intValue() < 0
				|| user.getLoginAttempts().intValue() > 99)) {

			throw new InvalidDataFormatException(
				"Campo número de tentativas de login do usuário inválido!");
		}

		String strClass = _securityType.getPasswordValidator();

		// The validator runs only when the password is being updated, and it runs before the
		// transaction begins.
		if (updatePassword && strClass != null && !strClass.trim().equals("")) {

			PasswordValidator validator = null;

			try {

				Class clazz = Class.forName(strClass.trim());

				validator = (PasswordValidator) clazz.newInstance();

			}
			catch (ClassNotFoundException exc) {
				_logger.error("Erro criando classe de validação de senha", exc);
				throw new RuntimeException(
					"A classe " + strClass + " não pode ser encontrada no CLASSPATH");
			}
			catch (ClassCastException exc) {
				_logger.error("Erro criando classe de validação de senha", exc);
				throw new RuntimeException(
					"A classe "
						+ strClass
						+ " não implementa br.com.torririo.caf.security.PasswordValidator");
			}
			catch (Exception exc) {

				_logger.error("Erro criando classe de validação de senha", exc);
				throw new RuntimeException(
					"Não foi possivel criar a classe " + strClass);
			}

			if (!validator.validate(user.getPassword(), user.getLogin().trim())) {
				throw new PasswordNotAllowedException("Erro de validação de senha PasswordValidator");
			}

		}

		ConnectionPool pool;

		if (_datasourceId != null) {

			pool = ConnectionPool.getInstance(_datasourceId);
		}
		else {

			pool = ConnectionPool.getInstance();
		}
		pool.beginTransaction(ConnectionPool.TX_REQUIRED);

		try {

			if (user.getName() != null) {
				user.setName(user.getName().trim());
			}
			if (user.getEmail() != null) {
				user.setEmail(user.getEmail().trim());
			}

			// verifyChangePassword rejects the current password and reused history entries, and it
			// writes a history entry before the row is updated.
			if (updatePassword) {
				verifyChangePassword(user.getLogin(), user.getPassword());
			}

			TOUser toUser = new TOUser();

			toUser.setLogin(user.getLogin().trim());

			String password = user.getPassword();

			// When the password is not updated, the caller's value is written as it is, so it must
			// already be the stored encoded form.
			if (_isCipherPwd && updatePassword) {

				Crypto crypto = CryptoFactory.getInstance().getCrypto();
				password = crypto.encrypt(password);

				if (_bytesToHexa == true) {

					password = ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT));
				}
			}

			toUser.setPassword(password);

			toUser.setName(user.getName());
			toUser.setEmail(user.getEmail());

			if (user.isBlocked()) {
				toUser.setIsBlocked("S");
			}
			else {
				toUser.setIsBlocked("N");
			}

			toUser.setExpireDate(user.getExpireDate());
			toUser.setLoginAttempts(user.getLoginAttempts());

			TOUserDAO ud = TOUserDAO.getInstance(_database, _datasourceId);
			AuthDataImpl _authDataImpl = new AuthDataImpl();
			String name = user.getLogin().trim();
			lastDate = _authDataImpl.getLastAccess(name);
			toUser.setLastAccess(lastDate);
			toUser.setInsertDate(user.getInsertDate());
			ud.update(toUser);

			TOUserProfileDAO userProfDao =
				TOUserProfileDAO.getInstance(_database, _datasourceId);

			// This leaves the user with no rows in the user-profile table; nothing in this method
			// adds them back.
			userProfDao.deleteByUser(user.getLogin().trim());

		}
		catch (Exception exc) {

			_logger.error("Erro atualizando usuário.", exc);

			pool.doRollback();

			throw exc;
		}
		finally {

			pool.endTransaction();
		}
	}

	/**
	 * Validates a login and password for an account change. When alterarSenha is true, it runs the
	 * history checks and returns the encoded password. When it is false, it returns null, although
	 * the validator still runs.
	 */
	public String validarAlteracaoUsuario(String pCodLogin, String pCodSenha, boolean alterarSenha)
		throws RemoteException,
			Exception {

		String password = null;
		String strClass = _securityType.getPasswordValidator();

		if (strClass != null && !strClass.trim().equals("")) {

			PasswordValidator validator = null;

			try {

				Class clazz = Class.forName(strClass.trim());

				validator = (PasswordValidator) clazz.newInstance();

			}
			catch (ClassNotFoundException exc) {
				_logger.error("Erro criando classe de validação de senha", exc);
				throw new RuntimeException(
					"A classe " + strClass + " não pode ser encontrada no CLASSPATH");
			}
			catch (ClassCastException exc) {
				_logger.error("Erro criando classe de validação de senha", exc);
				throw new RuntimeException(
					"A classe "
						+ strClass
						+ " não implementa br.com.torririo.caf.security.PasswordValidator");
			}
			catch (Exception exc) {

				_logger.error("Erro criando classe de validação de senha", exc);
				throw new RuntimeException(
					"Não foi possivel criar a classe " + strClass);
			}

			if (!validator.validate(pCodSenha, pCodLogin.trim())) {
				throw new PasswordNotAllowedException("Erro de validação de senha PasswordValidator");
			}

		}

		// verifyChangePassword runs the validator a second time and records the current password
		// in history.
		if (alterarSenha) {

			verifyChangePassword(pCodLogin, pCodSenha);
		}

		// The encoded password is produced only when the password changes, matching the null
		// return otherwise.
		if (_isCipherPwd && alterarSenha) {

			Crypto crypto = CryptoFactory.getInstance().getCrypto();
			password = crypto.encrypt(pCodSenha);

			if (_bytesToHexa == true) {

				password = ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT));
			}
		}
		else if (alterarSenha) {

			password = pCodSenha;
		}

		return password;
	}

	/**
	 * Only encodes the password, exactly as criptografarSenha does; no validation runs here.
	 */
	public String validarInclusaoUsuario(String pCodLogin, String pCodSenha)
		throws RemoteException,
			Exception {

		String password = pCodSenha;

		if (_isCipherPwd) {

			Crypto crypto = CryptoFactory.getInstance().getCrypto();
			password = crypto.encrypt(password);

			if (_bytesToHexa == true) {

				password = ByteUtil.bytesToHexaString(password.getBytes(ENCODED_FORMAT));
			}
		}

		return password;
	}

	/**
	 * Accepts a new password of 1–40 characters and throws otherwise. The login must name an
	 * existing user, because the user's stored password is read without a null check. On success
	 * it prunes and adds to the password history.
	 */
	public void verifyChangePassword(String login, String newPassword) throws Exception {

		if (newPassword != null && newPassword.length() > 0 && newPassword.length() <= 40) {

			String originalNewPassword = newPassword;

			// findUser normalizes the case, but the history lookup below uses the login as passed.
			User user = findUser(login.trim());

			AuthDataImpl _authDataImpl = new AuthDataImpl();
			String name = login.trim();
			// Only updates the shared field that getTOUser later copies; nothing in this method
			// uses it.
			lastDate = _authDataImpl.getLastAccess(name);

			if (_isCipherPwd) {

				Crypto crypto = CryptoFactory.getInstance().getCrypto();
				newPassword = crypto.encrypt(newPassword);

				if (_bytesToHexa == true) {

					newPassword = ByteUtil.bytesToHexaString(newPassword.getBytes(ENCODED_FORMAT));
				}
			}

			// Compares the encoded forms ignoring case, whereas changePassword compares exactly.
			if (user.getPassword().equalsIgnoreCase(newPassword)) {

				throw new InvalidDataFormatException(
					"A nova senha deve ser diferente da senha atual");
			}

			int maxPwdHist = _securityType.getPasswordHistory();
			String strClass = _securityType.getPasswordValidator();

			if (strClass != null && !strClass.trim().equals("")) {

				PasswordValidator validator = null;

				try {

					Class clazz = Class.forName(strClass.trim());

					validator = (PasswordValidator) clazz.newInstance();

				}
				catch (ClassNotFoundException exc) {
					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"A classe " + strClass + " não pode ser encontrada no CLASSPATH");
				}
				catch (ClassCastException exc) {
					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException(
						"A classe "
							+ strClass
							+ " não implementa br.com.torririo.caf.security.PasswordValidator");
				}
				catch (Exception exc) {

					_logger.error("Erro criando classe de validação de senha", exc);
					throw new RuntimeException("Não foi possivel criar a classe " + strClass);
				}

				if (!validator.validate(originalNewPassword, login.trim())) {
					throw new PasswordNotAllowedException("Erro de validação de senha PasswordValidator");
				}

			}

			if (maxPwdHist > 0) {

				TOPasswordHistoryDAO pd =
					TOPasswordHistoryDAO.getInstance(_database, _datasourceId);
				List pwdList = pd.findByLogin(login);

				int i = 0;

				boolean Ok = true;

				int maxIndex = (pwdList.size() < maxPwdHist) ? pwdList.size() : maxPwdHist;

				while (i < maxIndex && Ok) {

					TOPasswordHistory toPasswordHistory = (TOPasswordHistory) pwdList.get(i);

					Ok = !newPassword.equals(toPasswordHistory.getPassword());

					i++;

				}

				if (!Ok) {
					throw new PasswordNotAllowedException("PasswordHistory");
				}

				// Uses the same pruning rule as changePassword: the list is trimmed from its end
				// to maxPwdHist - 1 entries before one is added.
				if (pwdList.size() >= maxPwdHist) {

					for (i = 1; i <= pwdList.size() - maxPwdHist + 1; i++) {

						pd.delete((TOPasswordHistory) pwdList.get(pwdList.size() - i));
					}
				}

				TOPasswordHistory toPasswordHistory = new TOPasswordHistory();

				toPasswordHistory.setLogin(login.trim());
				// Stores the current encoded password, so the history gains the password being
				// replaced even before the caller saves the new one.
				toPasswordHistory.setPassword(user.getPassword());
				toPasswordHistory.setDate(new Date());

				pd.create(toPasswordHistory);
			}
		}
		else {

			throw new InvalidDataFormatException("Campo nova senha do usuário inválido!");
		}
	}

}
