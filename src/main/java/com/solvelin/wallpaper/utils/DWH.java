/*
 * Forwards a wallpaper event to A.sendEvent, with "wallpaper" fixed as the first argument.
 */
package com.solvelin.wallpaper.utils;

import com.zalvotec.analytics.A;

public class DWH {

	public static void sendWallpaperEvent(String label, String action, long value, float duration) {
		A.sendEvent("wallpaper", label, action, value, duration);
	}
}
