/*
 * Checks LivePickerActivity as the launcher opens it. It must start the settings activity named by
 * R.string.live_settings_activity exactly once and then finish. Both tests build the picker from
 * the package's own launch intent.
 */
package com.solvelin.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LivePickerActivityTest {

    private static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherOpensSettingsOnceAndFinishes() {
        LivePickerActivity picker = Robolectric.buildActivity(LivePickerActivity.class, launcherIntent()).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        // The started activity must be in this package, with the class name taken from the string
        // resource.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(picker.getPackageName(), next.getComponent().getPackageName());
        assertEquals(picker.getString(R.string.live_settings_activity), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        // a later ad-finished call opens nothing more
        picker.onInterstitialAdFinished(0);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void anyActivityResultFinishes() {
        // created and started only: onPostCreate (the ad-finished call) has not run yet
        LivePickerActivity picker = Robolectric.buildActivity(LivePickerActivity.class, launcherIntent()).create().start().get();
        assertFalse(picker.isFinishing());
        // The request code and the cancelled result are arbitrary. The test expects any result at
        // all to finish the picker.
        picker.onActivityResult(7, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
    }
}
