/*
 * Drives the wallpaper settings screen under Robolectric. Launching builds the activity, and
 * giving the preview SurfaceView its surface is what starts the video and fills the toolbar menu.
 * Helpers reach private fields by name through TestHost (rootLayout, engineRenderer,
 * videoMediaPlayer, soundsActive), so renaming those fields breaks these tests. Menu clicks go
 * through the toolbar menu and then idle the main looper, so posted work has run before anything
 * is asserted. The tests read shared preferences back to check the sounds settings, the effects
 * and the battery optimization flag.
 */
package com.solvelin.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toolbar;

import com.solvelin.wallpaper.TestHost;
import com.solvelin.wallpaper.gl.EffectsShaderProgram;
import com.solvelin.wallpaper.gl.VideoTextureSurfaceRenderer;
import com.solvelin.wallpaper.video.engine.VideoEngineRenderer;
import com.solvelin.widgets.SoundsPlayer;
import com.solvelin.widgets.VideoMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveSettingsActivityTest {

    private VideoLiveSettingsActivity activity;
    private Toolbar toolbar;
    /**
     * The same default preferences the screen writes to, so each menu action can be checked by
     * what it stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Launches the screen; with surface, the compositor then gives the preview its surface. */
    private void launch(boolean surface) throws Exception {
        // Media info must be registered before the activity exists; without it the player rejects
        // the video source when it starts, as VideoMediaPlayerTest shows.
        TestHost.media();
        activity = Robolectric.buildActivity(VideoLiveSettingsActivity.class).setup().get();
        toolbar = TestHost.get(activity, "menuToolbar");
        // Passing false leaves the screen without a surface, so a test can check the state before
        // the preview is ready.
        if (surface)
            TestHost.surface(preview(), 1080, 1920);
    }

    @After
    public void closeScreens() {
        TestHost.surfacesGone();
    }

    private SurfaceView preview() throws Exception {
        FrameLayout root = TestHost.get(activity, "rootLayout");
        // Relies on the preview being the first child of the root layout.
        return (SurfaceView) root.getChildAt(0);
    }

    private VideoEngineRenderer renderer() throws Exception {
        return TestHost.get(activity, "engineRenderer");
    }

    private VideoMediaPlayer player() throws Exception {
        return TestHost.get(renderer(), "videoMediaPlayer");
    }

    private void click(MenuItem item) {
        // Flag 0 runs the item's action as a plain click; the looper is then idled so that posted
        // handlers have run.
        toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
        ShadowLooper.idleMainLooper();
    }

    private boolean playing() throws Exception {
        SoundsPlayer p = TestHost.get(renderer(), "soundsActive");
        // The sound counts as playing only while the active SoundsPlayer's underlying MediaPlayer
        // is playing.
        return TestHost.<MediaPlayer>get(p, "player").isPlaying();
    }

    @Test
    public void previewPlaysPortraitVideoThenBuildsMenu() throws Exception {
        launch(false);
        assertTrue(activity.findViewById(R.id.fabDone).isShown());
        assertTrue(activity.findViewById(R.id.wallpapersTabsView).isShown());
        // Before the surface exists, the done button and tabs are shown but the toolbar menu has
        // no items yet.
        assertEquals(0, toolbar.getMenu().size());

        TestHost.surface(preview(), 1080, 1920);
        // Without an orientation qualifier the screen is portrait, so the portrait clip is chosen.
        assertEquals(R.raw.video_portrait, player().videoResId);
        assertEquals(VideoMediaPlayer.State.Started, player().state);
        assertNotNull(TestHost.menuItem(toolbar.getMenu(), "Adjust"));
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapePlaysLandscapeVideo() throws Exception {
        launch(true);
        assertEquals(R.raw.video_landscape, player().videoResId);
        assertEquals(VideoMediaPlayer.State.Started, player().state);
    }

    @Test
    public void soundsMenu() throws Exception {
        launch(true);
        // Sound starts asynchronously, so the test polls until it plays.
        TestHost.waitFor(this::playing);

        // Checking mute stores sounds_mute and stops the playing sound.
        click(activity.muteCheckMenu.getMenuItem());
        assertTrue(prefs.getBoolean("sounds_mute", false));
        TestHost.waitFor(() -> !playing());

        click(TestHost.menuItem(toolbar.getMenu(), "Volume"));
        // Moving the volume dialog's seek bar to 50 also unmutes, which clears both the preference
        // and the mute check mark.
        TestHost.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class).setProgress(50);
        assertFalse(prefs.getBoolean("sounds_mute", true));
        assertFalse(activity.muteCheckMenu.getMenuItem().isChecked());
        assertEquals(50, prefs.getInt("sounds_volume", 0));
        // 50 of 100 makes a global volume target of 0.5; the volume fades towards it as a float,
        // hence the small tolerance.
        TestHost.waitFor(() -> Math.abs(TestHost.<Float>get(renderer(), "soundsGlobalVolume") - 0.5f) < 0.001f);
        TestHost.waitFor(this::playing);

        // the second source: the renderer cross-fades from the old player to a new one
        String[] names = activity.getResources().getStringArray(R.array.t_sett_sounds_source_names);
        String[] values = activity.getResources().getStringArray(R.array.sett_sounds_source_values);
        // The names and values arrays are index-aligned, so clicking names[1] must store
        // values[1].
        click(TestHost.menuItem(toolbar.getMenu(), names[1]));
        assertEquals(values[1], prefs.getString("sounds_source", null));
        SoundsPlayer active = TestHost.get(renderer(), "soundsActive");
        SoundsPlayer passive = TestHost.get(renderer(), "soundsPassive");
        // The new source is active while the previous one stays as the passive player during the
        // cross-fade.
        assertTrue(active.hasResName(values[1]));
        assertTrue(passive.hasResName(values[0]));
    }

    @Test(timeout = 60000) // a renderer whose GL thread never starts would hang getSurfaceTexture()
    public void effectsTurnBatteryOptimizationOffAndBack() throws Exception {
        launch(true);
        String off = activity.getString(R.string.t_msg_battery_optimize_turned_off);
        MenuItem battery = activity.optimize_battery_mnu.getMenuItem();
        // With default effects, the battery item is hidden and the player has no effects renderer.
        assertFalse(battery.isVisible());
        assertNull(player().getRenderer());

        // Sepia: optimization off with a toast, and the video goes through the effects renderer
        click(activity.effects_preset_mnu.getOptionItem(1));
        assertEquals("1", prefs.getString("effects_preset", null));
        // Any effect other than the defaults turns battery optimization off and reveals the
        // battery item.
        assertFalse(prefs.getBoolean("optimize_battery", true));
        assertTrue(battery.isVisible());
        assertEquals(off, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        VideoTextureSurfaceRenderer gl = player().getRenderer();
        assertEquals(1, TestHost.<EffectsShaderProgram.EffectsParams>get(gl, "effectsParams").presetNum);
        // The GL thread builds its shader program asynchronously, so the test waits for both the
        // program and a live thread.
        TestHost.waitFor(() -> TestHost.get(gl, "effectsShaderProgram") != null && TestHost.<Thread>get(gl, "thread").isAlive());

        // further changes: no second toast; 98..102 snaps to 100
        click(TestHost.menuItem(toolbar.getMenu(), "Adjust"));
        activity.effects_contrast_mnu.getSeekBar().setProgress(150);
        // 150 lies outside the 98..102 band and is kept, while 99 falls inside it, so both the
        // preference and the seek bar become 100.
        activity.effects_saturation_mnu.getSeekBar().setProgress(99);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(150, prefs.getInt("effects_contrast", 0));
        assertEquals(100, prefs.getInt("effects_saturation", 0));
        assertEquals(100, activity.effects_saturation_mnu.getSeekBar().getProgress());
        click(activity.effects_timeofday_mnu.getMenuItem());
        assertTrue(prefs.getBoolean("effects_timeofday", false));

        // "Battery warning" resets the effects
        click(battery);
        // Turning optimization back on restores every effect default (preset "0", time of day off,
        // contrast 100) and shows the second toast.
        assertTrue(prefs.getBoolean("optimize_battery", false));
        assertFalse(battery.isVisible());
        assertEquals("0", prefs.getString("effects_preset", null));
        assertFalse(prefs.getBoolean("effects_timeofday", true));
        assertEquals(100, prefs.getInt("effects_contrast", 0));
        assertEquals(100, activity.effects_contrast_mnu.getSeekBar().getProgress());
        assertEquals(activity.getString(R.string.t_msg_battery_optimize_turned_on), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // leaving the defaults and coming back: no toast either way
        SeekBar brightness = activity.effects_brightness_mnu.getSeekBar();
        // Moving brightness from its default of 100 clears the flag; setting it back to 100 makes
        // all effects default again, so the flag returns, with no toast either way.
        brightness.setProgress(150);
        assertFalse(prefs.getBoolean("optimize_battery", true));
        brightness.setProgress(100);
        assertTrue(prefs.getBoolean("optimize_battery", false));
        assertFalse(battery.isVisible());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test(timeout = 60000)
    public void loadSettingsRecomputesStaleBatteryFlag() throws Exception {
        // Stores a stale state, a non-default preset with optimization still on, before launch;
        // loading the settings must recompute the flag from the preset.
        prefs.edit().putString("effects_preset", "2").putBoolean("optimize_battery", true).commit();
        launch(true);
        assertFalse(prefs.getBoolean("optimize_battery", true));
        assertTrue(activity.optimize_battery_mnu.getMenuItem().isVisible());
        // The stored preset also reaches the effects renderer created for the preview.
        assertEquals(2, TestHost.<EffectsShaderProgram.EffectsParams>get(player().getRenderer(), "effectsParams").presetNum);
    }
}
