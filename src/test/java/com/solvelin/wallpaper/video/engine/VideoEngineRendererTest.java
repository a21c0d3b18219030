/*
 * Tests the sounds side of the video wallpaper's engine renderer: an active and a passive
 * SoundsPlayer, a global volume faded by a background volume task, and preference listeners for
 * source, mute and volume. show brings up a visible engine on a 1080x1920 surface; committed
 * preferences then reach the renderer directly, and asynchronous results are polled with
 * TestHost.waitFor. tearDown destroys the surface so that the volume task stops before the next
 * test.
 */
package com.solvelin.wallpaper.video.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.LiveWallpaperService;
import com.solvelin.wallpaper.TestHost;
import com.solvelin.wallpaper.video.VideoLiveWallpaperService;
import com.solvelin.widgets.SoundsPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoEngineRendererTest {
    private SharedPreferences prefs;
    private VideoEngineRenderer renderer;

    @Before
    public void setUp() {
        TestHost.media();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (renderer != null)
            renderer.onSurfaceDestroyed(null);
    }

    /** The wallpaper manager's part: a visible wallpaper engine on a 1080x1920 surface. */
    private void show() throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(VideoLiveWallpaperService.class).onCreateEngine();
        TestHost.attach(engine, false);
        renderer = (VideoEngineRenderer) ((LiveWallpaperService.LiveEngine) engine).engineRenderer;
        SurfaceHolder holder = engine.getSurfaceHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
    }

    private static boolean playing(SoundsPlayer sounds) throws Exception {
        return TestHost.<MediaPlayer>get(sounds, "player").isPlaying();
    }

    @Test
    public void newSourceCrossFadesFromTheOldOne() throws Exception {
        show();
        SoundsPlayer waves = renderer.soundsActive;
        SoundsPlayer oldPassive = renderer.soundsPassive;
        // With no stored source, the default active sound is sounds_waves.
        assertTrue(waves.hasResName("sounds_waves"));

        prefs.edit().putString("sounds_source", "sounds_seagulls").commit();
        // A new source pushes the active player into the passive role and creates a new active
        // player; the old passive player is released to END at once.
        assertSame(waves, renderer.soundsPassive);
        assertTrue(renderer.soundsActive.hasResName("sounds_seagulls"));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(TestHost.<MediaPlayer>get(oldPassive, "player")).getState());
        SoundsPlayer seagulls = renderer.soundsActive;
        // The cross-fade finishes when the new player reaches full local volume and the old one
        // has stopped.
        TestHost.waitFor(() -> seagulls.getLocalVolume() == 1 && playing(seagulls) && !playing(waves));
    }

    @Test
    public void mutedPlaysNothing() throws Exception {
        // Mute is stored before the engine exists, so no players are created at all.
        prefs.edit().putBoolean("sounds_mute", true).commit();
        show();
        assertNull(renderer.soundsActive);
        assertNull(renderer.soundsPassive);
    }

    @Test
    public void muteSilencesPlayingSounds() throws Exception {
        show();
        SoundsPlayer active = renderer.soundsActive;
        SoundsPlayer passive = renderer.soundsPassive;
        // Either player may be the one playing, since they swap roles as the clip loops.
        TestHost.waitFor(() -> renderer.soundsGlobalVolume == 1 && (playing(active) || playing(passive)));

        prefs.edit().putBoolean("sounds_mute", true).commit();
        TestHost.waitFor(() -> !playing(active) && !playing(passive));
        prefs.edit().putBoolean("sounds_mute", false).commit();
        TestHost.waitFor(() -> playing(active) || playing(passive));
    }

    @Test
    public void volumeFadesToItsTarget() throws Exception {
        show();
        TestHost.waitFor(() -> renderer.soundsGlobalVolume == 1);
        prefs.edit().putInt("sounds_volume", 50).commit();
        // A stored volume of 50 becomes a global target of 0.5, reached by fading.
        TestHost.waitFor(() -> renderer.soundsGlobalVolume == .5f);

        // a volume set directly is also the target, so no fade follows it
        renderer.setVolume(.2f);
        // Waits a second to show that no fade moves the volume away from the value set directly.
        Thread.sleep(1000);
        assertEquals(.2f, renderer.soundsGlobalVolume, 0);

        renderer.onVisibilityChanged(false);
        // Hiding fades the volume to 0, after which the volume task finishes.
        TestHost.waitFor(() -> renderer.soundsGlobalVolume == 0 && renderer.soundsVolumeTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void playersSwapRolesNearTheEndOfTheClip() throws Exception {
        show();
        SoundsPlayer first = renderer.soundsActive;
        TestHost.waitFor(() -> first.getLocalVolume() == 1 && playing(first));
        // Advances playback to 1500 ms before the clip's end, where the renderer swaps the players
        // so that the first becomes passive.
        ShadowLooper.idleMainLooper(TestHost.MEDIA_DURATION_MS - 1500, TimeUnit.MILLISECONDS);
        TestHost.waitFor(() -> renderer.soundsActive != first);
        assertSame(first, renderer.soundsPassive);
    }
}
