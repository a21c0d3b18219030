/*
 * Static helpers with no shared state: snapping a float to a target within a range, reading the
 * display size and the screen size and density buckets as text, parsing an int with a fallback,
 * reading a classpath resource into one string, and sleeping without a checked exception.
 */
package com.solvelin.wallpaper.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.Scanner;

public class AndroidHelper {

	/**
	 * Round near to N if in a distance of +- range.
	 */
	public static float roundNear(final float value, final float N, final float range) {
		// The range is inclusive: roundNear(102, 100, 2) gives 100, while roundNear(103, 100, 2)
		// gives 103 unchanged.
		final float D = Math.abs(value - N);
		if (D <= range)
			return N;
		return value;
	}

	public static String getScreenSizeString(Context context) {
		Point size = getScreenSize(context);
		return size.x + "x" + size.y;
	}

	public static Point getScreenSize(Context context) {
		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final Display dw = wm.getDefaultDisplay();
		// Display.getSize needs API 13, so older releases use getWidth and getHeight instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point ds = new Point();
			dw.getSize(ds);
			return ds;
		} else
			return new Point(dw.getWidth(), dw.getHeight());
	}

	public static String getScreenSizeBucket(Context context) {
		final int parts = context.getResources().getConfiguration().screenLayout;
		// Masking drops the other layout flags packed into screenLayout; a size outside the known
		// constants is shown in hex.
		final int size = parts & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch(size) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "small";
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return "normal";
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "large";
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "xlarge";
			case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
				return "undefined";
		}
		return "unknown (0x" + Integer.toHexString(size) + ")";
	}

	public static String getScreenDensityBucket(Context context) {
		final int density = context.getResources().getDisplayMetrics().densityDpi;
		// Only exact bucket values match, so a density of 420 dpi gives "unknown (0x1a4)".
		switch(density) {
			case DisplayMetrics.DENSITY_LOW:
				return "low";
			case DisplayMetrics.DENSITY_MEDIUM:
				return "medium";
			case DisplayMetrics.DENSITY_HIGH:
				return "high";
			case DisplayMetrics.DENSITY_400:
				return "400";
			case DisplayMetrics.DENSITY_TV:
				return "tv";
			case DisplayMetrics.DENSITY_XHIGH:
				return "xhigh";
			case DisplayMetrics.DENSITY_XXHIGH:
				return "xxhigh";
			case DisplayMetrics.DENSITY_XXXHIGH:
				return "xxxhigh";
		}
		return "unknown (0x" + Integer.toHexString(density) + ")";
	}



	public static int parseInt(final Object value, final int defaultValue) {
		try {
			// Any failure yields the default: null becomes the text "null", and "12.5" fails to
			// parse, while "12" gives 12.
			return Integer.parseInt(String.valueOf(value));
		} catch (Throwable e) {
			return defaultValue;
		}
	}

	public static String loadResourceAsString(final Class<?> resourceClass, final String fileName) {
		return loadResourceAsString(resourceClass, fileName, "UTF-8");
	}

	public static String loadResourceAsString(final Class<?> resourceClass, final String fileName, final String encoding) {
		final Scanner s = new Scanner(resourceClass.getClassLoader().getResourceAsStream(fileName), encoding);
		try {
			// The \A pattern matches only at the start of input, so the one token is the whole
			// stream; an empty resource makes next throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		} finally {
			s.close();
		}
	}

	public static void sleep(final int ms) {
		try {
			// An interrupt ends the wait early; it is printed and not rethrown, so the method
			// returns normally either way.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
