/*
 * Keeps the current language's strings in one static Properties table, loaded from the resource
 * i18n/myapps_<language>.properties beside this class. loadLanguage clears and reuses the table
 * and logs rather than throws on failure. translate returns the entry for a non-blank key, and the
 * key itself when the entry is blank or absent; if no table was ever loaded, the resulting
 * exception triggers loading the default locale and one retry.
 */
package cn.elnorix.resource;

import android.app.Activity;
import android.util.Log;

import cn.elnorix.mobile.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public final class Res extends Activity {
	private static Properties properties = null;
	private static Map cache = new HashMap();

	private Res() {
	}

	public static final void loadLanguage(String language) {
		try {
			if (properties == null) {
				properties = new Properties();
			} else {
				properties.clear();
			}
			StringBuilder languageType = new StringBuilder();
			languageType.append("myapps_").append(language)
					.append(".properties");
			InputStream in = Res.class.getResourceAsStream("i18n/"
					+ languageType);
			// A missing resource gives a null stream, so load throws, the failure is logged and
			// the table stays empty.
			properties.load(in);
			in.close();
			Log.i("Language", "Init language type: " + languageType
					+ " success");
		} catch (Exception e) {
			Log.e("Language", "Init language type exception", e);
		}
	}

	public static final String translate(String text) {
		try {
			if (!StringUtils.isBlank(text)) {
				String value = properties.getProperty(text);
				if (!StringUtils.isBlank(value)) {
					text = value;
				}
			}
		} catch (Exception e) {
			try {
				loadLanguage(Locale.getDefault().toString());

				String value = properties.getProperty(text);
				if (!StringUtils.isBlank(value)) {
					text = value;
				}
			} catch (Exception e1) {
				Log.w("Languages", "key: " + text + " not found");
			}
		}
		return text;
	}
}
