/*
 * Robolectric test of the settings screen's done button, which tries the live-wallpaper preview,
 * then the wallpaper chooser, then an "unsupported" dialog. The fake package manager first
 * resolves both intents, and the test then takes away one resolver at a time, so each click goes
 * down the next fallback path. Activity checking is on, so starting an unresolved intent fails and
 * the code has to pick a screen that exists.
 */
package com.solvelin.wallpaper.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.solvelin.wallpaper.R;
import com.solvelin.wallpaper.TestHost;
import com.solvelin.wallpaper.video.VideoLiveSettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperHelperTest {
    @After
    public void closeScreens() {
        TestHost.surfacesGone();
    }

    /**
     * Intent actions for the wallpaper preview screen and the live-wallpaper chooser; the
     * resolvers are registered and removed by these actions.
     */
    private static final String PREVIEW = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER";
    private static final String CHOOSER = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";

    @Test
    public void doneFallsBackToChooserThenToUnsupportedDialog() {
        TestHost.media();
        Activity a = Robolectric.buildActivity(VideoLiveSettingsActivity.class).setup().get();
        // the device's wallpaper picker handles both screens; starting an unhandled one fails
        shadowOf(a.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.addResolveInfoForIntent(new Intent(PREVIEW), picker());
        pm.addResolveInfoForIntent(new Intent(CHOOSER), picker());
        View done = a.findViewById(R.id.fabDone);

        done.performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PREVIEW, started.intent.getAction());
        assertEquals(0, ShadowToast.shownToastCount());

        // no preview screen: the chooser with the hint how to pick this wallpaper
        pm.removeResolveInfosForIntent(new Intent(PREVIEW), "com.android.wallpaper");
        done.performClick();
        started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CHOOSER, started.intent.getAction());
        assertEquals(0, started.requestCode);
        // Toasts are posted, so the main looper must run before counting; the count covers the
        // whole test, and the first click showed none, so all five come from the chooser path.
        ShadowLooper.idleMainLooper();
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("Choose Waves in the list to set it as your wallpaper", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // neither: the "unsupported" dialog, closing the screen when dismissed
        pm.removeResolveInfosForIntent(new Intent(CHOOSER), "com.android.wallpaper");
        done.performClick();
        // Nothing is started when neither screen resolves.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Live wallpapers not supported", shadowOf(dialog).getTitle());
        assertEquals("This device can't show live wallpapers, so Waves can't be set.", shadowOf(dialog).getMessage());
        // The screen stays open until the dialog's positive button is pressed; the finish is
        // posted, hence the idle before checking.
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    /**
     * A resolve entry pointing at a picker activity, used to make both wallpaper actions
     * resolvable.
     */
    private static ResolveInfo picker() {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.android.wallpaper";
        ri.activityInfo.name = "com.android.wallpaper.Picker";
        return ri;
    }
}
