/*
 * Opens addresses through ACTION_VIEW intents. The store helpers try a market: URI first and, if
 * starting it throws, open the matching https store page instead.
 */
package com.solvelin.wallpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MarketHelper {

	public static Intent getUrlIntent(String url) {
		Intent m = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets a non-Activity Context start the intent; NO_HISTORY keeps the opened
		// activity off the back stack.
		m.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		return m;
	}

	public static void launchUrl(Context parent, String url) {
		parent.startActivity(getUrlIntent(url));
	}

	public static void launchDeveloperMarketUrl(final Context parent, final String developer) {
		try {
			launchUrl(parent, "market://developer?id=" + developer);
		} catch (Throwable e) {
			launchUrl(parent, "https://play.google.com/store/apps/developer?id=" + developer);
		}
	}

	/** Shortcut for showing application in Market/Website */
	public static void launchMarketUrl(final Context parent, final String packageName) {
		try {
			launchUrl(parent, "market://details?id=" + packageName);
		} catch (Throwable e) {
			launchUrl(parent, "https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

}
