// Replacement of the maker's app-support library (not available): base application.
package com.solvelin.appsupport.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.solvelin.appsupport.activity.state.BaseApplicationState;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sets the app's locale from {@link #getAppLanguages()} and counts the app's sessions.
 */
public abstract class BaseApplication<S extends BaseApplicationState> extends Application {
	public static final String PREF_APP_SESSION = "app_session";

	protected int appSession;

	/** @return the app's languages, e.g. "en" or "zh-rtw" (language zh, region TW); the first is the fallback */
	public abstract ArrayList<String> getAppLanguages();

	@Override
	public void onCreate() {
		super.onCreate();
		setAppLocale();

		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
		appSession = p.getInt(PREF_APP_SESSION, 0) + 1;
		p.edit().putInt(PREF_APP_SESSION, appSession).apply();
	}

	/** @return how many times the app has started, this start included */
	public int getAppSession() {
		return appSession;
	}

	/** Switches to the device's language when the app has it, else to the first app language. */
	protected void setAppLocale() {
		ArrayList<String> languages = getAppLanguages();
		if (languages == null || languages.isEmpty())
			return;

		Resources res = getResources();
		Locale device = res.getConfiguration().getLocales().get(0);
		Locale locale = null;
		for (String language : languages) {
			Locale l = toLocale(language);
			if (!l.getLanguage().equals(device.getLanguage()))
				continue;
			if (l.getCountry().isEmpty()) {
				if (locale == null)
					locale = l;
			} else if (l.getCountry().equals(device.getCountry())) {
				locale = l;
				break;
			}
		}
		if (locale == null)
			locale = toLocale(languages.get(0));

		Locale.setDefault(locale);
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/** "zh-rtw" gives language zh, region TW; "en" gives en. */
	protected static Locale toLocale(String language) {
		String[] parts = language.split("-");
		if (parts.length < 2)
			return new Locale(parts[0]);
		String region = parts[1];
		if (region.length() == 3 && (region.charAt(0) == 'r' || region.charAt(0) == 'R'))
			region = region.substring(1);
		return new Locale(parts[0], region.toUpperCase(Locale.ROOT));
	}
}
