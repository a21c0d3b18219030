// Replacement of the maker's app-support library (not available): Android helper.
package com.solvelin.appsupport.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Set;

/** Android helper methods. */
public class AH {

	/** @return the colour the theme attribute resolves to (a colour value or a colour resource), 0 when unset */
	public static int getCurrentThemeAttrColor(Context context, int attr) {
		TypedValue tv = new TypedValue();
		if (!context.getTheme().resolveAttribute(attr, tv, true))
			return 0;
		if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT)
			return tv.data;
		if (tv.resourceId != 0)
			return context.getColor(tv.resourceId);
		return tv.data;
	}

	/** @return true on screens at least 600dp wide */
	public static boolean isDeviceWidthBig(Context context) {
		return context.getResources().getConfiguration().screenWidthDp >= 600;
	}

	/** @return dp converted to px */
	public static float px(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** Sets the view's width and height, given in dp. */
	public static void setWH(View view, float wDp, float hDp) {
		Context context = view.getContext();
		int w = (int) px(context, wDp);
		int h = (int) px(context, hDp);
		ViewGroup.LayoutParams lps = view.getLayoutParams();
		if (lps == null)
			lps = new ViewGroup.LayoutParams(w, h);
		else {
			lps.width = w;
			lps.height = h;
		}
		view.setLayoutParams(lps);
	}

	public static void runOnUI(Activity activity, Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	/** Runs now when on the main thread, else posts to the main thread. */
	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper())
			runnable.run();
		else
			new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** Shows a short toast. */
	public static void msg(final Context context, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Saves the value in the default shared preferences under the key. */
	@SuppressWarnings("unchecked")
	public static void setSetting(Context context, String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof String)
			editor.putString(key, (String) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Set)
			editor.putStringSet(key, (Set<String>) value);
		else
			throw new IllegalArgumentException("Unsupported setting type for " + key + ": " + (value == null ? "null" : value.getClass().getName()));
		editor.apply();
	}
}
