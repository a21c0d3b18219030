/*
 * Tests VideoMediaPlayer's own state field as it moves through Idle, Initialized, Prepared,
 * Started, Paused and End, on top of Robolectric's shadow media player. The player helper builds a
 * player on a SurfaceView holder, makes calls in a wrong state throw, and sets a video resource.
 * start prepares asynchronously, so tests idle the main looper before expecting Started.
 * TestHost.media() supplies the media info that loading needs; tests that skip it show the
 * failure. The last test covers the effects renderer that a player can own.
 */
package com.solvelin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.SurfaceView;

import com.solvelin.wallpaper.R;
import com.solvelin.wallpaper.TestHost;
import com.solvelin.wallpaper.gl.VideoTextureSurfaceRenderer;
import com.solvelin.widgets.VideoMediaPlayer.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class VideoMediaPlayerTest {

    /** A player on a view's surface; calls in a wrong state throw as on a device. */
    private static VideoMediaPlayer player(int videoResId) {
        Context context = RuntimeEnvironment.getApplication();
        VideoMediaPlayer player = new VideoMediaPlayer(context, new SurfaceView(context).getHolder());
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.setVideo(videoResId);
        return player;
    }

    @Test
    public void startPlaysTheVideoOncePrepared() {
        TestHost.media();
        VideoMediaPlayer player = player(R.raw.video_portrait);
        player.start();
        // start on an unprepared player only begins preparing; idling the looper completes it and
        // starts playback.
        assertEquals(State.Initialized, player.state);
        ShadowLooper.idleMainLooper();
        assertEquals(State.Started, player.state);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        player.pause();
        assertEquals(State.Paused, player.state);
        assertFalse(player.isPlaying());
        // Setting the same resource keeps the player as it is, while a different one resets it to
        // Idle, so the next start prepares again.
        player.setVideo(R.raw.video_portrait);
        assertEquals(State.Paused, player.state);
        player.setVideo(R.raw.video_landscape);
        assertEquals(State.Idle, player.state);
        player.start();
        ShadowLooper.idleMainLooper();
        assertEquals(State.Started, player.state);

        player.release();
        assertEquals(State.End, player.state);
    }

    @Test
    public void preparedPlayerStartsAtOnce() {
        TestHost.media();
        VideoMediaPlayer player = player(R.raw.video_portrait);
        player.prepare();
        assertEquals(State.Prepared, player.state);
        // A second prepare is accepted and leaves the player Prepared, so start plays at once.
        player.prepare(); // already prepared
        player.start();
        assertEquals(State.Started, player.state);
        assertTrue(player.isPlaying());
    }

    @Test
    public void pausedPlayerResumesOrRevivesWhereItWas() {
        TestHost.media();
        VideoMediaPlayer player = player(R.raw.video_portrait);
        player.start();
        ShadowLooper.idleMainLooper();
        // Advances playback by 500 ms, so pausing and starting again must resume at 500.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        player.pause();
        player.start();
        assertEquals(State.Started, player.state);
        assertTrue(player.isPlaying());
        assertEquals(500, player.getCurrentPosition());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        player.pause();

        // revive prepares again asynchronously and restores the position reached before the pause,
        // here 1000 ms.
        player.revive();
        ShadowLooper.idleMainLooper();
        assertEquals(State.Started, player.state);
        assertTrue(player.isPlaying());
        assertEquals(1000, player.getCurrentPosition());
    }

    @Test
    public void pauseAndStopAreIgnoredBeforeAnyVideoIsLoaded() {
        VideoMediaPlayer player = player(R.raw.video_portrait);
        // Before anything is loaded, pause and stop change nothing and raise no state error from
        // the shadow.
        player.pause();
        player.stop();
        assertEquals(State.Idle, player.state);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }

    @Test
    public void sourceThatCannotBeLoadedFailsAndStaysIdle() {
        // no media info: the decoder rejects the source
        VideoMediaPlayer player = player(R.raw.video_portrait);
        // start throws and the player stays Idle instead of being left half initialized.
        assertThrows(RuntimeException.class, player::start);
        assertEquals(State.Idle, player.state);

        TestHost.media();
        VideoMediaPlayer noVideo = player(0);
        // Resource id 0 fails the same way even when media info is registered.
        assertThrows(RuntimeException.class, noVideo::start);
        assertEquals(State.Idle, noVideo.state);
    }

    @Test
    public void effectsRendererIsStoppedWhenReplacedOrReleased() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        VideoTextureSurfaceRenderer first = new VideoTextureSurfaceRenderer(context, new SurfaceView(context).getHolder(), 1080, 1920);
        VideoMediaPlayer player = new VideoMediaPlayer(context, first);
        // Clearing the surface drops the renderer, and its thread is no longer alive afterwards.
        player.setSurface(null);
        assertNull(player.getRenderer());
        assertFalse(TestHost.<Thread>get(first, "thread").isAlive());

        VideoTextureSurfaceRenderer second = new VideoTextureSurfaceRenderer(context, new SurfaceView(context).getHolder(), 1080, 1920);
        player.setRenderer(second);
        // Releasing the player also stops the renderer that replaced the first one.
        player.release();
        assertFalse(TestHost.<Boolean>get(second, "running"));
    }
}
