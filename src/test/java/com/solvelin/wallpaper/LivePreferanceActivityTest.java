/*
 * Goes from the settings screen's toolbar Settings item to LivePreferanceActivity, clicks About
 * and compares the dialog's whole text. The qualifiers fix a 360x640 dp normal screen at xxhdpi,
 * and the expected text follows from them: 360 dp times 3.0 gives the width of 1080. The surface
 * given to the preview has the same 1080x1920 size. closeScreens removes all surfaces after the
 * test.
 */
package com.solvelin.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.solvelin.wallpaper.video.VideoLiveSettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LivePreferanceActivityTest {
    @After
    public void closeScreens() {
        TestHost.surfacesGone();
    }


    @Test
    @Config(qualifiers = "w360dp-h640dp-normal-port-xxhdpi")
    public void moreSettingsOpensPreferencesWithAbout() throws Exception {
        TestHost.media();
        Activity settings = Robolectric.buildActivity(VideoLiveSettingsActivity.class).setup().get();
        TestHost.surface((SurfaceView) TestHost.get(settings, "videoSurfaceView"), 1080, 1920);
        Menu menu = ((Toolbar) TestHost.get(settings, "menuToolbar")).getMenu();
        // menuItem also searches sub-menus, so Settings is found even when it sits in a nested
        // menu.
        menu.performIdentifierAction(TestHost.menuItem(menu, "Settings").getItemId(), 0);

        // The menu action only asks to start the activity. The test reads that intent and builds
        // the activity from it.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LivePreferanceActivity.class.getName(), started.getComponent().getClassName());
        Activity prefs = Robolectric.buildActivity(LivePreferanceActivity.class, started).setup().get();
        ListView list = prefs.findViewById(android.R.id.list);
        shadowOf(list).clickFirstItemContainingText("About");
        // Runs the click's posted work so the dialog is showing before it is read.
        ShadowLooper.idleMainLooper();

        Dialog about = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        texts(about.getWindow().getDecorView(), text);
        // texts visits the title, the message and the button in view order. The expected text
        // therefore has three parts, each ending with a pipe.
        assertEquals("Waves Live Wallpaper|\n"
                + "\nVersion: 1.1.b53014\n"
                + "\nAndroid: 35\n"
                + "\nDisplay resolution: 1080x1920\n"
                + "\nDisplay size: normal\n"
                + "\nDisplay density: xxhigh (x3.0)\n"
                + "\nVideo size: R3\n"
                + "\nCopyright \u00a9 2015 The Waves developers. All Rights Reserved.\n|OK|", text.toString());
    }

    /** The texts of the visible text views, in view order, each followed by "|". */
    private static void texts(View view, StringBuilder out) {
        // A view that is not visible is skipped together with everything inside it.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).length() > 0)
            out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
