/*
 * Starts the framework when the servlet container initializes this servlet. It first runs the
 * Struts ActionServlet setup unless the context disables it, then finds the configuration path,
 * initializes the Config instance with it and keeps the resulting CafConfig.
 */
package br.com.torririo.caf.startup;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.struts.action.ActionServlet;

/**
 * Classe servlet para inicializacao atraves de Servlet do <i>CIT Application Framework</i>.
 *
 */
public class CafServlet extends ActionServlet {
    private static final String DEFAULT_CONFIG_DIR = "/WEB-INF/caf-config.xml";
    private static final String CONFIG_KEY = "caf-config";
    private static final String STRUTS_KEY = "enable-struts";
    private CafConfig _cafConfig;

    /**
     * Inicializa o <i>CIT Application Framework</i>.
     *
     * @throws ServletException Se ocorrer uma exce&ccedil;&atilde;o na inicializa&ccedil;&atilde;o do
     *                          <i>CIT Application Framework<i>.
     */
    public void init()
        throws ServletException {
        ServletContext servletContext = this.getServletContext();
        ServletConfig servletConfig = this.getServletConfig();
        String strEnableStruts;

        strEnableStruts = servletContext.getInitParameter(STRUTS_KEY);

        // A missing or empty parameter counts as "true", so Struts starts by default; the match is
        // case-sensitive, so "TRUE" skips it.
        if ((strEnableStruts == null) || (strEnableStruts.length() == 0)) {
            strEnableStruts = "true";
        }

        if ("true".equals(strEnableStruts)) {
            super.init();
        }

        // The servlet's own init-param wins over the context-wide one. Only null falls through to
        // the next source, so an empty value is passed on unchanged.
        String configDir = servletConfig.getInitParameter(CONFIG_KEY);

        if (configDir == null) {
            configDir = servletContext.getInitParameter(CONFIG_KEY);
        }

        if (configDir == null) {
            configDir = DEFAULT_CONFIG_DIR;
        }

        Config config = Config.getInstance();
        config.init(servletContext, configDir);
        _cafConfig = config.getCafConfig();
        System.out.println("CAF inicializado com sucesso...");
    }
}
