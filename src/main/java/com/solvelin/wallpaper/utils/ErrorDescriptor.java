/*
 * Builds a one-line description of a Throwable. It holds the class name, the quoted message and
 * the text D.getTrace makes from the stack trace and packagePrefix. At the top level it adds a
 * bracketed block with the cause, device name, CPU ABIs, OS release and SDK level, thread id and
 * an optional hint. Anything thrown while building is caught and added through appendShortError,
 * so the partial text is returned.
 */
package com.solvelin.wallpaper.utils;

import android.os.Build;

import com.zalvotec.debug.D;

public class ErrorDescriptor {

	public static String packagePrefix = "com.solvelin.walls.DirectVideoWallpaper.";

	/** Convert the exception into an error string containing simple but meaningful info for debug & issue fix
	 */
	public static String getExceptionInfo(final Throwable e) {
		return getExceptionInfo(e, null);
	}

	public static String getExceptionInfo(final Throwable e, final String hint) {
		return getExceptionInfo(e, hint, true);
	}

	protected static String getExceptionInfo(final Throwable e, final String hint, final boolean deep) {
		final StringBuilder b = new StringBuilder();
		try {
			b.append(e.getClass().getName());
			if (e.getMessage() != null)
				b.append(" \"" + e.getMessage() + "\"");
			b.append(" at ");

			final StackTraceElement[] stackTraceElements = e.getStackTrace();
			b.append(D.getTrace(stackTraceElements, 0, packagePrefix));
			if (deep) {
				b.append(" [");
				b.append("tool=");
				// The cause is described with deep false, so only one level of cause appears, and
				// it has no bracketed block.
				if (e.getCause() != null)
					b.append(", cause=(" + getExceptionInfo(e.getCause(), null, false) + ")");
				final String deviceReport =
					"" +
						", device=" + getDeviceName() +
						", platform=" + android.os.Build.CPU_ABI + "/" + android.os.Build.CPU_ABI2 +
						", v=" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.VERSION.SDK_INT +
						", t=" + Thread.currentThread().getId() +
						"";
				b.append(deviceReport);
				if (hint != null) {
					b.append(" | ");
					b.append(hint);
				}
				b.append(']');
			}
		} catch (Throwable ex) {
			// This keeps what was already built and appends the failure after "##".
			appendShortError(b, "##", ex);
		}
		return b.toString();
	}

	public static String getDeviceName() {
		final String manufacturer = android.os.Build.MANUFACTURER;
		final String model = android.os.Build.MODEL;
		// For manufacturer "abc" and model "abc-10" this gives "Abc-10"; for model "X1" it gives
		// "Abc X1".
		if (model.startsWith(manufacturer))
			return capitalize(model);
		else
			return capitalize(manufacturer) + " " + model;
	}

	public static String capitalize(final String s) {
		if (s == null || s.length() == 0)
			return "";
		final char first = s.charAt(0);
		// Only the first character changes, so "abc" becomes "Abc"; null or empty input gives an
		// empty string.
		if (Character.isUpperCase(first))
			return s;
		else
			return Character.toUpperCase(first) + s.substring(1);
	}

	public static void appendShortError(final StringBuilder b, final String prefix, final Throwable e) {
		try {
			b.append(prefix);
			b.append(e.getMessage());
			b.append('@');
			b.append(D.getTrace(e.getStackTrace(), 0, packagePrefix));
		} catch (Throwable ex) {
			// If describing the error fails too, only that failure's message is added after
			// "####".
			b.append("####" + ex.getMessage());
		}
	}

	/** Remove prefix from str */
	public static String unprefix(final String str, final String prefix) {
		if (str.startsWith(prefix))
			return str.substring(prefix.length());
		else
			return str;
	}

}
