package br.com.torririo.caf.quickform.action;

import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Mapeamento de ações.
 * </p>
 * 
 * <p>
 * Adiciona ao mapeamento de ações do Struts os atributos permission e
 * filterChain.
 * </p>
 * 
 */
public class CafActionMapping extends ActionMapping {
	/**
	 * Both values are stored as given, and CafAction treats null or whitespace-only values as
	 * absent.
	 */
	private String _permission;
	private String _filterChain;

	/**
	 * Seta a permissao
	 * 
	 * @param permission
	 *            String com a permissão
	 */
	public void setPermission(String permission) {
		_permission = permission;
	}

	/**
	 * Obtem a permissao
	 * 
	 * @return String, conteúdo da permissão 
	 */
	public String getPermission() {
		return _permission;
	}

	/**
	 * Seta nome da cadeia de filtros
	 * 
	 * @param filterChain
	 */
	public void setFilterChain(String filterChain) {
		_filterChain = filterChain;
	}

	/**
	 * obtem nome da cadeia de filtros
	 * 
	 * @return
	 */
	public String getFilterChain() {
		return _filterChain;
	}
}
