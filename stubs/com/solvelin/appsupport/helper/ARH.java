// Replacement of the maker's app-support library (not available): APK resolution helper.
package com.solvelin.appsupport.helper;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARH {

	/** @return the number in the app's BuildConfig.FLAVOR (e.g. "R3" gives 3), 0 when it can't be read */
	public static int getApkResolutionVersion(Context context) {
		try {
			Class<?> buildConfig = Class.forName(context.getPackageName() + ".BuildConfig", false, context.getClassLoader());
			Object flavor = buildConfig.getField("FLAVOR").get(null);
			Matcher m = Pattern.compile("\\d+").matcher(String.valueOf(flavor));
			return m.find() ? Integer.parseInt(m.group()) : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
