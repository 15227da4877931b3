package br.com.torririo.caf.i18n;

import br.com.torririo.caf.core.config.Config;
import br.com.torririo.caf.core.config.xml.CafConfig;
import br.com.torririo.caf.core.config.xml.I18NType;

import java.util.Locale;

/**
 *
 * Classe utilitária para o pacote de internacionalização.
 *
 */
public class I18nUtil {
    private static I18nUtil _instance;
    private String _language;
    private String _country;
    private Locale _locale;

    /**
     * Construtor <code>protected</code> para forçar o padrão Singleton.
     */
    protected I18nUtil() {
    	// Reads the configuration only once, when the instance is created. Later changes to the
    	// CAF config are not seen by this instance.
    	final CafConfig cafConfig = Config.getInstance().getCafConfig();
        final I18NType iType = cafConfig.getI18N();

        // Without an i18n element, the defaults are pt and BR. When the element exists, its values
        // are used as they are, even if null.
        if (iType == null) {
            this._language = "pt";
            this._country = "BR";
        } else {
            this._language = iType.getLanguage();
            this._country = iType.getCountry();
        }
    }

    /**
     * Recupera a instância Singleton da classe.
     *
     * @return /  a instância atual
     */
    public static I18nUtil getInstance() {
        // Created on the first call. The constructor reads Config, so the configuration must be
        // usable by then.
        if (_instance == null) {
            _instance = new I18nUtil();
        }
        return _instance;
    }

    /**
     * Recupera o valor da propriedade <code>language</code> do arquivo de
     *  configuração.
     *
     * @return /  o valor de <code>_language</code>
     */
    public String getLanguage() {
        return this._language;
    }

    /**
     * Recupera o valor da propriedade <code>country</code> do arquivo de
     *  configuração.
     *
     * @return /  o valor de <code>_country</code>
     */
    public String getCountry() {
        return this._country;
    }

    /**
     * Getter para <code>_locale</code> montado a partir das informações
     *  de país e língua informadas no arquivo de configuração.
     *
     * @return /  o novo Locale com as configurações regionais
     */
    public Locale getLocale() {
        // Built on the first call and then cached. Locale throws NullPointerException for a null
        // language or country, so both must be set.
        if (this._locale == null) {
            this._locale = new Locale(this.getLanguage(), this.getCountry());
        }
        return this._locale;
    }
}
