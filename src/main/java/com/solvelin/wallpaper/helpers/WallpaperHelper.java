/*
 * Opens the system screens for previewing or choosing this app's live wallpaper, falling back step
 * by step when one fails. On API 16 and up, showWallpaperPreview first tries the direct preview
 * intent for the service named in a string resource. If that fails, or on older versions, it opens
 * the generic live wallpaper chooser with hint toasts. If that also throws, it shows an
 * "unsupported" dialog that finishes the activity when dismissed. Separate methods build the
 * intent for the settings activity named in resources and open the home screen.
 */
package com.solvelin.wallpaper.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.widget.Toast;

import com.solvelin.appsupport.components.ExtAlertDialog;
import com.solvelin.appsupport.helper.AH;
import com.solvelin.wallpaper.R;
import com.zalvotec.analytics.A;
import com.zalvotec.debug.D;

public class WallpaperHelper {
	/**
	 * Sent with the preview intent so the activity's onActivityResult can recognise that result;
	 * the chooser path uses 0 instead.
	 */
	public static int REQUEST_CODE_SET_WALLPAPER = 1;

	public static void showWallpaperPreview(Activity activity) {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// Any Throwable here, such as ActivityNotFoundException when nothing handles the
				// action, falls back to the chooser; a failure there reaches the outer catch.
				try {
					showCurrentWallpaperPreviewActivity(activity);
				} catch (Throwable e) {
					D.e("Error. Trying old method");
					showWallpaperChooserActivity(activity);
				}
			} else
				showWallpaperChooserActivity(activity);

		} catch (Throwable e) {
			// Reached when the chooser also fails, including on devices below API 16.
			_showLiveWallpapersUnsupportedDialog(activity);
		}

	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static void showCurrentWallpaperPreviewActivity(Activity activity) {
		Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
		// The component pairs this app's package with the service class name from resources, so
		// the preview opens on this wallpaper.
		intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
				new ComponentName(activity, getLiveWallpaperServiceFullName(activity)));
		activity.startActivityForResult(intent, REQUEST_CODE_SET_WALLPAPER);
	}

	private static String getLiveWallpaperServiceFullName(Context context) {
		return context.getString(R.string.live_wallpaper_service);
	}

	public static Intent getWallpaperSettingsActivityIntent(Context context) {
		// Uses the app's own package and the activity class from resources; makeMainActivity adds
		// ACTION_MAIN and CATEGORY_LAUNCHER.
		return Intent.makeMainActivity(new ComponentName(context.getPackageName(), getLiveSettingsActivityFullName(context)));
	}

	private static String getLiveSettingsActivityFullName(Context context) {
		return context.getString(R.string.live_settings_activity);
	}

	private static void showWallpaperChooserActivity(final Activity activity) {
		Intent intent = new Intent();
		intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER"); // error if unsupported
		activity.startActivityForResult(intent, 0);
		// Five LENGTH_LONG toasts with the same text queue one after another, keeping the hint on
		// screen longer while the chooser is open.
		AH.runOnUiThread(new Runnable() {
			@Override public void run() {
				// Display app instructions hint
				Resources r = activity.getResources();
				String hint = r.getString(R.string.t_picker_hint, r.getString(R.string.t_wallpaper_title));
				for (int i = 0; i < 5; i++)
					Toast.makeText(activity, hint, Toast.LENGTH_LONG).show();
			}
		});
	}

	@SuppressLint("NewApi")
	private static void _showLiveWallpapersUnsupportedDialog(final Activity activity) {
		Resources r = activity.getResources();
		String message = r.getString(R.string.livewallpapers_unsupported_message, r.getString(R.string.t_wallpaper_title));
		ExtAlertDialog.Builder b = new ExtAlertDialog.Builder(activity, message, r.getString(R.string.livewallpapers_unsupported_title));
		// Any dismissal, by button or back key, finishes the calling activity.
		b.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
		b.createAndShow();
		A.sendDebugEvent("unsupported live-wallpapers", "info=[" + D.getStandardInfo() + "]");
	}

	public static void showLauncher(Context context) {
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		// NEW_TASK is required because the context may not be an Activity, and starting an
		// activity from a non-Activity context without it throws.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
