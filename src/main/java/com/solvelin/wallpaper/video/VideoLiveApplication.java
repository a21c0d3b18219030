/*
 * Supplies BaseApplication with the language codes the app offers.
 */
package com.solvelin.wallpaper.video;

import com.solvelin.appsupport.activity.BaseApplication;

import java.util.ArrayList;

public class VideoLiveApplication extends BaseApplication {

	@Override
	public ArrayList<String> getAppLanguages() {
		// A new list is built on each call, in a fixed order; "iw" and "in" are the older codes
		// that Java's Locale uses for Hebrew and Indonesian.
		ArrayList<String> lang = new ArrayList<>();
		lang.add("en");
		lang.add("de");
		lang.add("ru");
		lang.add("ja");
		lang.add("es");
		lang.add("fr");
		lang.add("it");
		lang.add("pt");
		lang.add("el");
		lang.add("in");
		lang.add("ar");
		lang.add("nl");
		lang.add("pl");
		lang.add("ro");
		lang.add("zh");
		lang.add("tr");
		lang.add("th");
		lang.add("bg");
		lang.add("hu");
		lang.add("cs");
		lang.add("sr");
		lang.add("iw");
		lang.add("zh-rtw");
		lang.add("ko");
		lang.add("vi");
		lang.add("sk");
		lang.add("fa");
		lang.add("uk");
		lang.add("hr");
		lang.add("sv");
		lang.add("fi");
		lang.add("lt");
		lang.add("da");
		return lang;
	}
}
