/*
 * Preference screen for the live wallpaper that gives the window a light background and adds a
 * block of build and device details to the base about dialog. The details come from the package
 * manager, Build, display metrics and the helper classes, and are joined into one TextView.
 */
package com.solvelin.wallpaper;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelin.appsupport.activity.PreferenceBaseActivity;
import com.solvelin.appsupport.helper.ARH;
import com.solvelin.wallpaper.utils.AndroidHelper;

/** Live wallpaper preference activity */
public class LivePreferanceActivity extends PreferenceBaseActivity {

	@Override
	public void onCreatePrefereces(PreferenceFragment fragment, SharedPreferences prefs) {
		getWindow().setBackgroundDrawableResource(android.R.color.background_light);
	}

	@Override
	protected View getAboutAppDialogView() {
		// Assumes the base dialog view is a ViewGroup whose first child is also a ViewGroup; any
		// other layout makes these casts throw ClassCastException.
		ViewGroup root = (ViewGroup) super.getAboutAppDialogView();
		ViewGroup firstChild = (ViewGroup) root.getChildAt(0);

		Resources res = getResources();

		String screenSizeString = AndroidHelper.getScreenSizeString(this);
		String screenSizeBucket = AndroidHelper.getScreenSizeBucket(this);
		String screenDensityBucket = AndroidHelper.getScreenDensityBucket(this);

		// Stays "?" if the lookup of this app's own package fails; the error is printed and the
		// dialog is still built.
		String versionName = "?";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView tv = new TextView(this);
		// Each field is followed by a blank line. The density factor is pixels per dp, so a
		// display at 2.0 shows "(x2.0)".
		tv.setText("\n" +
				"\nVersion: " + versionName +
				"\n" +
				"\nAndroid: " + Build.VERSION.SDK_INT +
				"\n" +
				"\nDisplay resolution: " + screenSizeString +
				"\n" +
				"\nDisplay size: " + screenSizeBucket +
				"\n" +
				"\nDisplay density: " + screenDensityBucket + " (x" + res.getDisplayMetrics().density + ")" +
				"\n" +
				"\nVideo size: R" + ARH.getApkResolutionVersion(this) +
				"\n" +
				"\nCopyright" + " \u00a9" + " 2015" +
				" " + res.getString(R.string.developer_title) +
				". All Rights Reserved.\n");

		// Added as the last child of that first group, so the text appears below the base dialog
		// content.
		firstChild.addView(tv);

		return root;
	}

}
