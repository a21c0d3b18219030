/*
 * Exercises the video wallpaper service the way the wallpaper manager would. show binds the
 * service, attaches an engine, runs its create and surface callbacks on a 1080x1920 surface and
 * returns the renderer's video player. Tests then call the visibility and surface callbacks and
 * check the player state, the renderer's global sound volume and which engine controls the sounds.
 * setUp swaps the default uncaught exception handler for one that records throwables, so the
 * handler the service installs can be shown to report to the log and then pass on; tearDown
 * restores the handler and destroys the surface.
 */
package com.solvelin.wallpaper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.LiveWallpaperService;
import com.solvelin.wallpaper.TestHost;
import com.solvelin.wallpaper.gl.EffectsShaderProgram;
import com.solvelin.wallpaper.utils.ErrorDescriptor;
import com.solvelin.wallpaper.video.engine.VideoEngineRenderer;
import com.solvelin.widgets.VideoMediaPlayer;
import com.solvelin.widgets.VideoMediaPlayer.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoLiveWallpaperServiceTest {
    /**
     * Captured when the test instance is built, before setUp replaces it, so tearDown can put back
     * the runner's own handler.
     */
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    /**
     * Collects what reaches the handler that was in place before the service installed its own.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private LiveWallpaperService service;
    private WallpaperService.Engine engine;
    private VideoEngineRenderer renderer;
    private SurfaceHolder holder;

    @Before
    public void setUp() {
        TestHost.media();
        // Installed before any service is created, so the service's handler finds this one as its
        // previous handler and passes errors to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        // ends the VolumeTask loop, which would hold AsyncTask's serial executor for the next tests
        if (renderer != null)
            renderer.onSurfaceDestroyed(holder);
    }

    /** The wallpaper manager's part: binds the service and shows an engine on a 1080x1920 surface. */
    private VideoMediaPlayer show(boolean preview) throws Exception {
        service = Robolectric.setupService(VideoLiveWallpaperService.class);
        engine = service.onCreateEngine();
        TestHost.attach(engine, preview);
        renderer = (VideoEngineRenderer) ((LiveWallpaperService.LiveEngine) engine).engineRenderer;
        holder = engine.getSurfaceHolder();
        // Same order as the framework: create, then surface created, then surface changed with its
        // size.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        VideoMediaPlayer video = TestHost.get(renderer, "videoMediaPlayer");
        // calls in a wrong state fail as on a device
        shadowOf(video).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Runs posted work so the video has prepared and started before the player is returned.
        ShadowLooper.idleMainLooper();
        return video;
    }

    private float volume() throws Exception {
        return TestHost.get(renderer, "soundsGlobalVolume");
    }

    @Test
    public void engineDrivesVideoAndSoundsByVisibility() throws Exception {
        VideoMediaPlayer video = show(false);
        assertEquals(R.raw.video_portrait, video.videoResId);
        assertEquals(State.Started, video.state);

        engine.onVisibilityChanged(false);
        assertEquals(State.Paused, video.state);
        engine.onVisibilityChanged(true);
        // On becoming visible the video restarts at once, but the volume fades up to 1
        // asynchronously.
        TestHost.waitFor(() -> video.state == State.Started && volume() == 1f);
        engine.onVisibilityChanged(false);
        // When hidden, the video pauses immediately while the volume fades to 0 afterwards.
        assertEquals(State.Paused, video.state);
        TestHost.waitFor(() -> volume() == 0f);

        // a preference change reaches the running engine
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("effects_preset", "2").commit();
        EffectsShaderProgram.EffectsParams effects = TestHost.get(video.getRenderer(), "effectsParams");
        assertEquals(2, effects.presetNum);

        engine.onSurfaceDestroyed(holder);
        // Destroying the surface releases the player to End and clears all three player fields.
        assertEquals(State.End, video.state);
        assertNull(TestHost.get(renderer, "videoMediaPlayer"));
        assertNull(TestHost.get(renderer, "soundsActive"));
        assertNull(TestHost.get(renderer, "soundsPassive"));
        // a new surface on the same engine: visibility drives its new player
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
        ShadowLooper.idleMainLooper();
        VideoMediaPlayer again = TestHost.get(renderer, "videoMediaPlayer");
        engine.onVisibilityChanged(false);
        assertEquals(State.Paused, again.state);
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("sounds_mute", true).commit();
        // After onDestroy the renderer no longer follows preference changes, so settSoundsMute
        // stays false.
        assertFalse(TestHost.<Boolean>get(renderer, "settSoundsMute"));
    }

    @Test
    public void theEngineShownControlsTheSounds() throws Exception {
        show(false);
        // a preview opens beside the wallpaper, then the wallpaper is shown again
        LiveWallpaperService.LiveEngine preview = (LiveWallpaperService.LiveEngine) service.onCreateEngine();
        engine.onVisibilityChanged(true);
        assertSame(engine, LiveWallpaperService.lastVisibleEngine.get());
        assertTrue(renderer.canUpdateSoundsState());
        assertFalse(((VideoEngineRenderer) preview.engineRenderer).canUpdateSoundsState());
    }

    @Test
    @Config(qualifiers = "land")
    public void previewKeepsVideoPlayingWhenHidden() throws Exception {
        // A preview engine keeps its video Started when hidden, although its sound still fades to
        // 0.
        VideoMediaPlayer video = show(true);
        assertEquals(R.raw.video_landscape, video.videoResId);
        engine.onVisibilityChanged(true);
        TestHost.waitFor(() -> volume() == 1f);
        engine.onVisibilityChanged(false);
        assertEquals(State.Started, video.state);
        TestHost.waitFor(() -> volume() == 0f);
    }

    @Test
    public void uncaughtExceptionIsReportedThenPassedOn() throws Exception {
        Robolectric.setupService(VideoLiveWallpaperService.class);
        Exception e = new IllegalStateException("boom");
        // Calls the handler the service installed directly, on the current thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);

        String info = ErrorDescriptor.getExceptionInfo(e, "UNCAUGHT");
        // The report is checked twice: once as an exception message, and once in a message
        // starting with the screen suffix prefix, where the info is followed by " @".
        assertTrue(sent().contains("exception " + info));
        assertTrue(sent().stream().anyMatch(m -> m.startsWith("screen suffix exception=   [error] " + info + " @")));
        assertEquals(1, passedOn.size());
        assertSame(e, passedOn.get(0));
    }

    @Test
    public void uncaughtExceptionWithoutPreviousHandlerIsReported() {
        // With no previous handler, the service must still install one and report; nothing is
        // recorded as passed on.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Robolectric.setupService(VideoLiveWallpaperService.class);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new Error("late"));
        assertTrue(sent().stream().anyMatch(m -> m.startsWith("exception java.lang.Error \"late\" at ")));
    }

    /** What the analytics stand-in was given. */
    private static List<String> sent() {
        List<String> sent = new ArrayList<>();
        // Messages logged under tag "A", kept in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("A"))
            sent.add(item.msg);
        return sent;
    }
}
