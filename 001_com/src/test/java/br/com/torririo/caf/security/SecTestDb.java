package br.com.torririo.caf.security;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.icegreen.greenmail.util.ServerSetup;

import br.com.eldavo.framework.config.Config;
import br.com.torririo.caf.db.pool.ConnectionPool;

/**
 * Plain SQL of the security tests, through the configured pool: rows no service writes, and the
 * removal of what a test or an earlier run left under a test's prefix. Also the SMTP server the settings name.
 */
public class SecTestDb {

	public static Object value(String sql, Object... params) throws Exception {
		ConnectionPool pool = ConnectionPool.getInstance();
		Connection conn = pool.getConnection();
		try {
			PreparedStatement ps = conn.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			Object result = null;
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				result = rs.next() ? rs.getObject(1) : null;
			}
			ps.close();
			return result;
		} finally {
			pool.freeConnection(conn);
		}
	}

	/** Removes the users whose login starts with prefix (in lower case) and the profiles, permissions and JACC contexts named prefix... */
	public static void clean(String prefix) throws Exception {
		String login = prefix.toLowerCase().replace("_", "\\_") + "%";
		String name = prefix.replace("_", "\\_") + "%";
		for (String t : new String[] {"T_SEC_USUARIO_PERFIL_DOMINIO", "T_SEC_USUARIO_DOMINIO", "T_SEC_USUARIO_PERFIL",
				"T_SEC_USUARIO_PERMISSAO", "T_SEC_LOGIN", "T_SEC_ERRO_LOGIN", "T_SEC_AUDITORIA", "T_SEC_HISTORICO_SENHA",
				"T_SEC_CHAVES", "T_SEC_USUARIO"}) {
			value("DELETE FROM " + t + " WHERE COD_LOGIN LIKE ?", login);
		}
		for (String t : new String[] {"T_SEC_PERFIL_PERMISSAO", "T_SEC_PERIODO_DATA", "T_SEC_PERIODO_HORA",
				"T_SEC_USUARIO_PERFIL", "T_SEC_USUARIO_PERFIL_DOMINIO", "CTRLUSU_PERFIL_DOMINIO"}) {
			value("DELETE FROM " + t + " WHERE IDE_PERFIL IN (SELECT IDE_PERFIL FROM T_SEC_PERFIL WHERE NOM_PERFIL LIKE ?)", name);
		}
		value("DELETE FROM T_SEC_PERFIL WHERE NOM_PERFIL LIKE ?", name);
		for (String t : new String[] {"T_SEC_PERFIL_PERMISSAO", "T_SEC_USUARIO_PERMISSAO"}) {
			value("DELETE FROM " + t + " WHERE IDE_PERMISSAO IN (SELECT IDE_PERMISSAO FROM T_SEC_PERMISSAO WHERE NOM_PERMISSAO LIKE ?)", name);
		}
		value("DELETE FROM T_SEC_PERMISSAO WHERE NOM_PERMISSAO LIKE ?", name);
		for (String t : new String[] {"T_SEC_ROLE_RESOURCE", "T_SEC_ROLE", "T_SEC_RESOURCE", "T_SEC_CONTEXT"}) {
			value("DELETE FROM " + t + " WHERE IDE_CONTEXT IN (SELECT IDE_CONTEXT FROM T_SEC_CONTEXT WHERE NOM_CONTEXT LIKE ?)", name);
		}
	}

	/** The SMTP server of fwsynchro.properties, where the program sends its mail (for GreenMail). */
	public static ServerSetup smtp() {
		Config cfg = Config.getInstance();
		return new ServerSetup(Integer.parseInt(cfg.buscarParametro("mail.smtp.port")), cfg.buscarParametro("mail.smtp.host"), ServerSetup.PROTOCOL_SMTP);
	}
}
