/*
 * Validates records against constraints read from JDBC metadata on the current Hibernate session's
 * connection. Insert and update check only the lengths of text columns. Delete groups the table's
 * exported foreign keys and runs one count query per key to see whether any row still points at
 * the record. Record maps are keyed by property names that propriedade derives from column names.
 */
package br.com.eldavo.framework.validador.impl;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.exception.InfraEstruturaException;
import br.com.eldavo.framework.validador.IValidador;
import br.com.eldavo.framework.validador.exception.ValidadorException;

/**
 * Valida o registro pelas restrições que o banco declara para a tabela (metadados JDBC): o
 * tamanho das colunas texto na inclusão e alteração; na exclusão, as linhas de outras tabelas
 * que ainda referenciam o registro (chaves estrangeiras sem ON DELETE). A propriedade de uma
 * coluna é o nome dela em camelCase (COD_DOMINIO -> codDominio).
 */
public class ValidadorBancoImpl implements IValidador {

	public void validarInsert(String tabela, Map<String, Object> registro) throws ValidadorException {
		validarTamanhos(tabela, registro);
	}

	/**
	 * antigo is not used; only the new values are length-checked.
	 */
	public void validarUpdate(String tabela, Map<String, Object> antigo, Map<String, Object> registro)
			throws ValidadorException {
		validarTamanhos(tabela, registro);
	}

	public void validarDelete(String tabela, Map<String, Object> registro) throws ValidadorException {
		try {
			Connection con = conexao();
			// The table name is lowercased before the lookup, so the metadata matches only where
			// the database stores names in lower case.
			ResultSet rs = con.getMetaData().getExportedKeys(null, null, tabela.toLowerCase());
			// Keyed by referencing table plus constraint name, so the columns of a composite key
			// stay together; LinkedHashMap keeps the metadata order.
			Map<String, List<String[]>> fks = new LinkedHashMap<String, List<String[]>>();
			while (rs.next()) {
				// Keys whose delete rule is CASCADE or SET NULL are skipped, because the database
				// handles the referencing rows itself.
				if (rs.getShort("DELETE_RULE") != DatabaseMetaData.importedKeyCascade
						&& rs.getShort("DELETE_RULE") != DatabaseMetaData.importedKeySetNull) {
					String fk = rs.getString("FKTABLE_NAME") + "." + rs.getString("FK_NAME");
					if (!fks.containsKey(fk)) {
						fks.put(fk, new ArrayList<String[]>());
					}
					fks.get(fk).add(new String[] {rs.getString("FKTABLE_NAME"), rs.getString("FKCOLUMN_NAME"), rs.getString("PKCOLUMN_NAME")});
				}
			}
			rs.close();
			for (Map.Entry<String, List<String[]>> fk : fks.entrySet()) {
				verificarReferencia(con, tabela, fk.getValue(), registro);
			}
		} catch (SQLException e) {
			throw new InfraEstruturaException("Erro ao validar a exclusão em " + tabela, e);
		}
	}

	private void verificarReferencia(Connection con, String tabela, List<String[]> colunas, Map<String, Object> registro)
			throws SQLException, ValidadorException {
		StringBuilder sql = new StringBuilder("select count(*) from ").append(colunas.get(0)[0]).append(" where ");
		List<Object> valores = new ArrayList<Object>();
		for (String[] coluna : colunas) {
			Object valor = registro.get(propriedade(coluna[2]));
			// If any referenced value is missing from the record, the check for this key is
			// skipped entirely.
			if (valor == null) {
				return;
			}
			// For a key (A,B) referencing (X,Y), this builds "select count(*) from T where A = ?
			// and B = ?" and binds the record's x and y values.
			sql.append(valores.isEmpty() ? "" : " and ").append(coluna[1]).append(" = ?");
			valores.add(valor);
		}
		PreparedStatement ps = con.prepareStatement(sql.toString());
		try {
			for (int i = 0; i < valores.size(); i++) {
				ps.setObject(i + 1, valores.get(i));
			}
			ResultSet rs = ps.executeQuery();
			rs.next();
			// Any matching row blocks the delete; the exception ends the loop in validarDelete at
			// the first referencing key.
			if (rs.getLong(1) > 0) {
				throw new ValidadorException("Registro de " + tabela + " referenciado em " + colunas.get(0)[0] + ".");
			}
		} finally {
			ps.close();
		}
	}

	private void validarTamanhos(String tabela, Map<String, Object> registro) throws ValidadorException {
		try {
			ResultSet rs = conexao().getMetaData().getColumns(null, null, tabela.toLowerCase(), null);
			try {
				while (rs.next()) {
					Object valor = registro.get(propriedade(rs.getString("COLUMN_NAME")));
					// Only String values in columns whose type name contains "char" are checked:
					// an 11-character value in a VARCHAR column of size 10 fails, and a
					// 10-character one passes.
					if (valor instanceof String && rs.getString("TYPE_NAME").matches("(?i).*char.*")
							&& ((String) valor).length() > rs.getInt("COLUMN_SIZE")) {
						throw new ValidadorException("Valor maior que " + rs.getInt("COLUMN_SIZE") + " caracteres em "
								+ tabela + "." + rs.getString("COLUMN_NAME") + ".");
					}
				}
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new InfraEstruturaException("Erro ao validar o registro de " + tabela, e);
		}
	}

	@SuppressWarnings("deprecation")
	private static Connection conexao() {
		return HibernateUtil.getSession().connection();
	}

	/** COD_DOMINIO -> codDominio. */
	private static String propriedade(String coluna) {
		// COD_DOMINIO is capitalized to Cod_Dominio, loses its underscores to become CodDominio,
		// then gets a lowercase first letter to give codDominio.
		return StringUtils.uncapitalize(WordUtils.capitalizeFully(coluna, new char[] {'_'}).replace("_", ""));
	}
}
