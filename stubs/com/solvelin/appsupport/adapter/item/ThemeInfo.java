// Replacement of the maker's app-support library (not available): theme info.
package com.solvelin.appsupport.adapter.item;

public class ThemeInfo {
	/** Name of the style that {@link com.solvelin.appsupport.activity.BaseActivity} applies; null for none. */
	public static String defaultThemeResourceId;
}
