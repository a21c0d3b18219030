/*
 * Sets the default theme resource before the base activity sets up, then, once the base class
 * reports the interstitial finished, opens the wallpaper settings screen from WallpaperHelper and
 * closes itself. A flag limits that launch to one per instance. A result from any activity it
 * started also closes it. The drawer, the what's-new step and the ad manager setup are turned off.
 */
package com.solvelin.wallpaper;

import android.content.Intent;
import android.os.Bundle;

import com.solvelin.appsupport.activity.BaseApplication;
import com.solvelin.appsupport.activity.BaseDrawerFragment;
import com.solvelin.appsupport.activity.ContentBaseActivity;
import com.solvelin.appsupport.activity.state.BaseActivityState;
import com.solvelin.appsupport.activity.state.BaseApplicationState;
import com.solvelin.appsupport.adapter.item.ThemeInfo;
import com.solvelin.wallpaper.helpers.WallpaperHelper;
import com.zalvotec.debug.D;

public class LivePickerActivity extends ContentBaseActivity<BaseApplication<BaseApplicationState>, LivePickerFragment, BaseDrawerFragment<LivePickerActivity>, BaseActivityState> {
	public static final int REQUEST_CHANGE_LIVE_WALLPAPER = 1;
	protected boolean previewStarted = false;

	// ================
	// Inherited
	// ================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		D.w("getIntent()=" + getIntent());
		// Assigned before super.onCreate so the value is already in place while the base class
		// runs its setup.
		ThemeInfo.defaultThemeResourceId = getString(R.string.default_theme);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code or result ends this picker; it does nothing once the started screen
		// returns.
		finish();
	}

	@Override
	public void onInterstitialAdFinished(int appSessionInt) {
		super.onInterstitialAdFinished(appSessionInt);
		if (previewStarted) return; // avoid double preview
		// Set before the activity is started, so a second callback on this instance returns at the
		// check above.
		previewStarted = true;

		startActivity(WallpaperHelper.getWallpaperSettingsActivityIntent(this));
		// Closed right after the launch so that backing out of the settings screen does not land
		// on this picker.
		finish();
	}

	@Override
	protected boolean hasDrawer() {
		return false;
	}

	@Override
	protected void showWhatsNew() {
		// intentionally empty
	}

	@Override
	protected void setupAdManager() {
		// intentionally empty
	}

	@Override
	public Class<?> getPreferenceClass() {
		return LivePreferanceActivity.class;
	}
}
