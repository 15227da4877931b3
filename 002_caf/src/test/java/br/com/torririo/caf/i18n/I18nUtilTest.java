package br.com.torririo.caf.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/**
 * I18nUtil.getLocale is built from the i18n element of caf-config.xml.
 */
public class I18nUtilTest {

	@Test
	public void localeDoI18n() {
		assertEquals(new Locale("pt", "BR"), I18nUtil.getInstance().getLocale());
	}
}
