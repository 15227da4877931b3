package br.com.torririo.caf.quickform.action;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.I18NType;
import br.com.torririo.caf.filter.FilterChain;
import br.com.torririo.caf.filter.FilterManager;
import br.com.torririo.caf.i18n.I18nUtil;
import br.com.torririo.caf.log.Logger;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * Acão base do QuickForm
 * </p>
 * 
 * O QuickForm possui a seguinte estrutura para a execução do método perform()
 * da classe <code>Action</code>:<br>
 * <pre>
 * <code>
 *             Action perform()
 *                    /\
 *                    ||  
 *                    ||
 *           CafAction.perform()
 *                    /\
 *                     | chama
 *                    \/
 *        CafAction.execute() customizável
 * </code>
 * </pre>
 * 
 */
public abstract class CafAction extends Action {
	private static Logger _logger = Logger.getLogger(CafAction.class.getName());
	private static final String ERROR_FORWARD = "error";
	private static Boolean _localeDefined = new Boolean(false);

	/**
	 * The casts sit outside perform's try block, so a non-HTTP request or response throws
	 * ClassCastException to the caller.
	 */
	public final ActionForward perform(ActionMapping mapping, ActionForm form, ServletRequest request,
			ServletResponse response) {
		return perform(mapping, form, (HttpServletRequest) request, (HttpServletResponse) response);
	}

	public final ActionForward perform(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		ActionForward forward = null;

		// Config lookup and locale setup run before the try, so their failures are not turned into
		// the error forward.
		CafConfig cafConfig = Config.getInstance().getCafConfig();
		I18NType iType = cafConfig.getI18N();

		// O locale é configurado em toda requisição, exceto quando o I18N
		// estiver desativado na configuração.
		if ((iType == null) || (iType.isLocale()))
		{
			I18nUtil i18n = I18nUtil.getInstance();
			setLocale(request, i18n.getLocale());
		}

		try {
			// 1. Obtem permissao configurada
			String permission = getPermission(mapping, request);
			if (permission != null) {
				// The permission is set before the filters run, so both the filters and execute
				// can read the "permission" attribute.
				request.setAttribute("permission", permission);
			}

			// 2. Executa filtros
			applyFilter(mapping, request, response);

			// 3. Encaminha para pagina destino no caso de o filtro ter
			//    configurado um redirecionamento
			String strRedirect = (String) request.getAttribute("cafRedirectKey");
			// Filters signal a redirect through the "cafRedirectKey" attribute, and an empty
			// string means no redirect.
			if (strRedirect != null && strRedirect.length() > 0) {
				forward = mapping.findForward(strRedirect);
				// A name that is not among the mapping's forwards is used directly as a path.
				if (forward == null) { 
					forward = new ActionForward(strRedirect);
				}
				return forward;
			}
			// 4. Executara o metodo execute implementado pelos clientes
			//    do quickform
			forward = execute(mapping, form, request, response);
		} catch (Exception exc) {
			// Any exception from the filters or execute leads to the "error" forward. If the
			// mapping lacks that forward, findForward gives null and that is returned.
			_logger.error("Erro no processamento da requisição", exc);
			forward = mapping.findForward(getGenericErrorForward());
		}
		return forward;
	}

	/**
	 * This overload takes the generic servlet types and casts them to the HTTP ones.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, ServletRequest request,
			ServletResponse response) throws Exception {
		return execute(mapping, form, (HttpServletRequest) request, (HttpServletResponse) response);
	}

	public abstract ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception;

	/**
	 * obtem o identificador o filtro do configurado no Action
	 * 
	 * @param mapping
	 * @param request
	 * @return
	 */
	protected String getFilterId(ActionMapping mapping, ServletRequest request) {
		// A plain Struts ActionMapping, or a null or whitespace-only chain name, gives null, which
		// means no filtering.
		CafActionMapping cafMapping = null;
		try {
			cafMapping = (CafActionMapping) mapping;
		} catch (ClassCastException exc) {
			return null;
		}
		String filterChain = cafMapping.getFilterChain();
		if (filterChain == null) {
			return null;
		}
		if (filterChain.trim().length() == 0) {
			return null;
		}

		return filterChain;
	}

	/**
	 * retarna o nome do forward genérico de erro definido na configuração struts, que é 'error'
	 * 
	 * @return
	 */
	protected String getGenericErrorForward() {
		return ERROR_FORWARD;
	}

	/**
	 * aplica o filtro a um mapping e uma requisição
	 * 
	 * @param mapping
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	protected void applyFilter(ActionMapping mapping, ServletRequest request, ServletResponse response) throws Exception {
		// Obtenho a cadeia atraves da acao (da propria acao)
		FilterManager filterManager = FilterManager.getInstance(getServlet().getServletContext());
		// When this returns null, filtering is skipped and execution continues.
		FilterChain filterChain = filterManager.getFilterChain(getFilterId(mapping, request));
		if (filterChain != null) {
			// Se não definir cadeia, não processa nada....
			filterChain.doFilter(request, response);
		}
	}

	/**
	 * retorna a permissão associada ao ActionMapping
	 * 
	 * @param mapping
	 * @param request
	 * @return
	 */
	protected String getPermission(ActionMapping mapping, ServletRequest request) {
		// Non-Caf mappings and blank values give null, and perform then sets no attribute.
		CafActionMapping cafMapping = null;
		try {
			cafMapping = (CafActionMapping) mapping;
		} catch (ClassCastException exc) {
			return null;
		}

		String permission = cafMapping.getPermission();
		if (permission == null) {
			// Erro de codigo, a nao ser que queiram assim...
			return null;
		}
		if (permission.trim().length() == 0) {
			// Erro de codigo, a nao ser que queiram assim...
			return null;
		}

		// Only whitespace-only values are rejected, so a padded value like " adm " is returned
		// untrimmed.
		return permission;
	}
}
