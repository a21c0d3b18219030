/*
 * Plays a video as the live wallpaper and, alongside it, a looping sound source through two
 * players that crossfade. The surface callbacks drive the video player: onSurfaceCreated builds
 * it, onSurfaceChanged picks the video for the current orientation and passes the surface size on,
 * and onSurfaceDestroyed releases the player and the sounds. Visibility changes start or pause the
 * video and set a target sound volume. A background VolumeTask eases the current volume toward
 * that target and calls _updateSoundsVolume, which swaps the two sound players near the end of a
 * track. The volatile fields are shared between the main thread and that task, and the
 * synchronized methods order the player swaps against recycling.
 */
package com.solvelin.wallpaper.video.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.engine.EngineRenderer;
import com.solvelin.wallpaper.gl.EffectsShaderProgram;
import com.solvelin.wallpaper.gl.VideoTextureSurfaceRenderer;
import com.solvelin.wallpaper.utils.AndroidHelper;
import com.solvelin.wallpaper.video.R;
import com.solvelin.widgets.SoundsPlayer;
import com.solvelin.widgets.VideoMediaPlayer;
import com.zalvotec.ads.AdHelper;
import com.zalvotec.analytics.A;
import com.zalvotec.debug.D;

public abstract class VideoEngineRenderer extends EngineRenderer {

    /**
     * In preview mode, visibility events never start or pause the video, onCreate preloads an
     * interstitial ad, and display info is not logged.
     */
    public abstract boolean isPreview();
    public abstract void updateLastVisibleEngine();
    /**
     * A settings change refreshes the sounds state only when this returns true.
     */
    public abstract boolean canUpdateSoundsState();
    /**
     * Receives the "WxH" string built in _logDisplayInfo.
     */
    public abstract void setLastVideoSize(String lastVideoSize);

    // constants
    protected static final int SOUNDS_TRANSITION_MS = 2000;
    // state
    protected VideoMediaPlayer videoMediaPlayer;
    SurfaceHolder surfaceHolder;
    /**
     * True while the retry thread from _startVideoDelayed runs; while it is set,
     * onVisibilityChanged leaves the player alone.
     */
    protected boolean startingVideoDelayed = false;
    protected volatile boolean visible;
    /**
     * Set in onSurfaceDestroyed and cleared in onSurfaceCreated; while it is true, visibility
     * events are ignored.
     */
    boolean destroyed = false;
    // settings
    protected boolean settSoundsMute;
    protected String settSoundsSource;
    /**
     * A fraction derived from the stored percent, so a stored value of 80 becomes 0.8.
     */
    protected float settSoundsVolume;
    // sounds
    protected SoundsPlayer soundsActive;
    protected SoundsPlayer soundsPassive;
    /**
     * The target global volume: settSoundsVolume while visible, 0 while hidden; soundsGlobalVolume
     * below is the eased current value that VolumeTask steps toward it.
     */
    protected volatile float soundsDesiredGlobalVolume;
    protected volatile float soundsGlobalVolume;
    /**
     * Time of the last _updateSoundsVolume call, or -1 when the fade timer is reset; the elapsed
     * time since then sets the crossfade step.
     */
    protected volatile long soundsLastChangeMs = -1;
    /**
     * An absolute time until which VolumeTask only sleeps; -1 means no lock.
     */
    protected volatile long soundsLockTime = -1;
    protected AsyncTask<Void, Void, Void> soundsVolumeTask;
    protected volatile boolean justChangedSettings;

    public VideoEngineRenderer(Context context) {
        super(context);
        // Loads every setting once at construction, with a null key because no single preference
        // changed.
        onSharedPreferenceChanged(prefs, null);
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        if (isPreview())
            AdHelper.preloadInterstitialAd(context, context.getString(R.string.ad_fs_code));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        D.w("visible=" + visible);
        D.w("this=" + this);

        // After onSurfaceDestroyed the player is released and null, so visibility events must not
        // touch it until onSurfaceCreated makes a new one.
        if (destroyed)
            return;

        this.visible = visible;
        justChangedSettings = false;
        // Records this engine as the visible one before any sounds check, and reattaches the raw
        // surface if effects are off.
        if (visible) {
            updateLastVisibleEngine();
            _readEffectsPrefs(true);
        }

        // video
        if (!isPreview() && !startingVideoDelayed) {
            if (visible) {
                try {
                    videoMediaPlayer.start();
                }
                catch (IllegalStateException e) {
                    // start can throw in a wrong player state; the restart is then retried on a
                    // background thread.
                    _startVideoDelayed();
                }
            }
            else {
                videoMediaPlayer.pause();
            }
        }

        // sounds
        if (visible) // trick: keep volume locked briefly to avoid reacting to rapid hide/show events from system
            soundsLockTime = System.currentTimeMillis() + 500;
        // Runs on hide as well as show: hiding sets the target volume to 0, so the sounds fade
        // out.
        _updateSoundsState();
    }

    /**
     * Apply all settings from SharedPreferences f.e. values and default values
     */
    @Override
    public synchronized void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        D.w("this=" + this);
        D.w("key=" + key);
        justChangedSettings = true;

        // SOUNDS_ALL
        settSoundsMute = prefs.getBoolean("sounds_mute", false);
        // The first entry is the default sound source, so an empty array cannot be used.
        String[] presets = context.getResources().getStringArray(R.array.sett_sounds_source_values);
        if (presets.length <= 0)
            throw new Error("No sounds defined in sett_sounds_source_values");

        settSoundsSource = prefs.getString("sounds_source", presets[0]);
        // When the source changes, the old active player becomes the fading passive one and the
        // previous passive one is recycled; _updateSoundsState later builds an active player for
        // the new source.
        if (soundsActive != null && !soundsActive.hasResName(settSoundsSource)) {
            if (soundsPassive != null)
                soundsPassive.recycle();
            soundsPassive = soundsActive;
            soundsActive = null;
        }

        int defaultVolumePercent = 100;
        try {
            // Stays at 100 percent if the resource does not parse as an integer.
            defaultVolumePercent = Integer.parseInt(context.getResources().getString(R.string.default_volume));
        }
        catch (Throwable t) {
            // ignored
        }
        settSoundsVolume = prefs.getInt("sounds_volume", defaultVolumePercent) / 100f; // default volume
        if (canUpdateSoundsState())
            _updateSoundsState();

        // Passes false so a settings change does not reattach the surface while effects stay off.
        _readEffectsPrefs(false);

        A.sendBehaviorEvent("settings." + key, prefs.getAll().get(key) + "");
    }

    @Override
    public void onSurfaceCreated(final SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        destroyed = false;

        // With optimize_battery on, which is the default, the video draws straight to the surface;
        // otherwise it goes through the texture renderer.
        if (prefs.getBoolean("optimize_battery", true))
            videoMediaPlayer = new VideoMediaPlayer(context, surfaceHolder);
        else
            videoMediaPlayer = new VideoMediaPlayer(context, new VideoTextureSurfaceRenderer(context, surfaceHolder));
        videoMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // This code is only logged, while the others are also sent; both branches return
                // false, which under the MediaPlayer contract makes the player call its completion
                // listener.
                if (what == -38) {
                    // only logged as a warning, not reported
                    D.e("video player warning: what=" + what + ", extra=" + extra);
                    return false;
                }
                D.e("video player onError(), what=" + what + ", extra=" + extra);
                A.sendDebugEvent("video player error", "what=" + what + ", extra=" + extra, 0, 0.01f);
                return false;
            }
        });

        // shader
        _readEffectsPrefs(true);

        _updateSoundsState();

        // Reads the video size from the player, so it must run after the player exists.
        if (!isPreview())
            _logDisplayInfo();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height, Runnable preChangeTask) {

        int videoRes;
        // The orientation picks the video resource; the player is reset and restarted only when
        // the resource changes, so a size-only change keeps playback going.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            videoRes = R.raw.video_landscape;
        else
            videoRes = R.raw.video_portrait;
        if (videoRes != videoMediaPlayer.videoResId) {
            videoMediaPlayer.setVideo(videoRes);
            try {
                videoMediaPlayer.start();
            }
            catch (RuntimeException e) {
                D.w("CAUGHT ERROR on videoMediaPlayer.start(): " + e + " (stack trace bellow); will _startVideoDelayed()");
                e.printStackTrace();
                _startVideoDelayed();
            }
        }
        // A renderer exists only when effects are on or battery optimization is off; it gets the
        // new surface size.
        if (videoMediaPlayer.getRenderer() != null)
            videoMediaPlayer.getRenderer().setSize(width, height);

        // Runs last, after the video and the renderer are updated.
        if(preChangeTask != null)
            preChangeTask.run();
    }

    /**
     * The flag is set before the thread starts, so visibility events skip the player right away.
     * The thread waits 200 ms, then tries revive up to 3 times, pausing 500 ms after the first
     * failure and 1000 ms after the second; finally clears the flag even when revive keeps
     * throwing.
     */
    protected void _startVideoDelayed() {
        startingVideoDelayed = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AndroidHelper.sleep(200);
                    for (int attempt = 1; attempt <= 3; attempt++) {
                        try {
                            videoMediaPlayer.revive();
                            break;
                        }
                        catch (RuntimeException e) {
                            if (attempt < 3)
                                AndroidHelper.sleep(500 * attempt);
                        } // try 3 times to restart
                    }
                }
                finally {
                    startingVideoDelayed = false;
                }
            }
        }).start();
    }

    @Override
    public synchronized void onSurfaceDestroyed(SurfaceHolder holder) {
        D.w("this=" + this);
        // Set first, so later visibility events stop using the player that is being released.
        destroyed = true;
        if (videoMediaPlayer != null) {
            videoMediaPlayer.release();
            videoMediaPlayer = null;
        }
        if (soundsActive != null) {
            soundsActive.recycle();
            soundsActive = null;
        }
        if (soundsPassive != null) {
            soundsPassive.recycle();
            soundsPassive = null;
        }
        if (soundsVolumeTask != null) {
            // cancel(true) interrupts the task's sleep, and the caught InterruptedException ends
            // the VolumeTask loop.
            soundsVolumeTask.cancel(true);
            soundsVolumeTask = null;
        }
    }

    ////////////////////////// internal //////////////////

    protected void _readEffectsPrefs(boolean forceUpdateSurface) {
        // Does nothing before onSurfaceCreated or after onSurfaceDestroyed.
        if(videoMediaPlayer != null) {
            EffectsShaderProgram.EffectsParams effects = VideoTextureSurfaceRenderer.getEffectsParams(prefs);
            // Identity means no effect is applied; the player is pointed back at the holder's
            // surface only when a renderer exists and forceUpdateSurface is true.
            if (effects.isIdentity()) {
                // trick: use VideoTextureSurfaceRenderer only when effects are enabled because it uses more CPU & we want to save battery
                if (videoMediaPlayer.getRenderer() != null)
                    if (forceUpdateSurface) {
                        videoMediaPlayer.setSurface(surfaceHolder.getSurface());
                    }
            }
            else {
                // Effects need the texture renderer, so the player is detached from the surface
                // before the renderer is attached.
                if (videoMediaPlayer.getRenderer() == null) {
                    videoMediaPlayer.setSurface(null);
                    videoMediaPlayer.setRenderer(new VideoTextureSurfaceRenderer(context, surfaceHolder));
                }
                A.sendDebugEvent("effects prefs", effects + "", 0, 0.01f);
                A.sendDebugEvent("effects prefs presetNum", effects.presetNum + "", 0, 0.01f);
                A.sendDebugEvent("effects prefs timeofday", effects.timeofday + "", 0, 0.01f);
            }
            if (videoMediaPlayer.getRenderer() != null) {
                videoMediaPlayer.getRenderer().setEffectsParams(effects);
            }
        }
    }

    /**
     * Plays a sounds bundle in parallel/alternating fashion
     */
    protected synchronized void _updateSoundsState() {
        // Reads visible once so that both volume assignments below use the same value.
        final boolean v = visible;

        if (!settSoundsMute) {
            // Players are created lazily and only when not muted; a new passive player sets the
            // current volume straight to the target, so there is no fade-in.
            if (soundsActive == null)
                soundsActive = new SoundsPlayer(context, settSoundsSource, context.getPackageName());
            if (soundsPassive == null) {
                soundsPassive = new SoundsPlayer(context, settSoundsSource, context.getPackageName());
                soundsGlobalVolume = v ? settSoundsVolume : 0;
            }
        }

        soundsDesiredGlobalVolume = v ? settSoundsVolume : 0;
        // Starts a VolumeTask only when none is running, and only if the engine is visible or the
        // current volume differs from the target; for example, hiding at volume 0.8 sets the
        // target to 0 and starts a fade-out.
        if (
                (visible || soundsGlobalVolume != soundsDesiredGlobalVolume)
                        && (soundsVolumeTask == null || soundsVolumeTask.getStatus() != AsyncTask.Status.RUNNING)
                )
        {
            soundsVolumeTask = new VolumeTask();
            soundsVolumeTask.execute();
        }

        // Applies the volume at once instead of waiting for the task's first step.
        _updateSoundsVolume();
    }

    /**
     * Does the actual volume changes (player switch, easing); synchronized with the main thread's
     * swaps and recycles, since VolumeTask calls it too.
     */
    protected synchronized void _updateSoundsVolume() {
        // The active player is null when muted before any player was made, after a source change,
        // or after destroy.
        if (soundsActive == null)
            return;

        // In the last 2000 ms of the active track the roles swap, rebuilding the passive player
        // first if it is missing or plays another source; a track of 60000 ms swaps at position
        // 58000.
        if (soundsActive.getPosition() >= soundsActive.getDuration() - SOUNDS_TRANSITION_MS) {
            if (!(soundsPassive != null && soundsPassive.hasResName(settSoundsSource))) {
                if (soundsPassive != null) {
                    soundsPassive.recycle();
                }
                soundsPassive = new SoundsPlayer(context, settSoundsSource, context.getPackageName());
            }

            SoundsPlayer tmp = soundsActive;
            soundsActive = soundsPassive;
            soundsPassive = tmp;
        }

        // The active local volume grows by the elapsed ms / 2000 since the last call, clamped to
        // 0..1, and the passive player gets the rest; for example, 0.5 with 400 ms elapsed gives
        // 0.7 active and 0.3 passive.
        float volumeTimeOffsetMs = soundsLastChangeMs != -1 ? System.currentTimeMillis() - soundsLastChangeMs : 0;
        float volumeActive = soundsActive.getLocalVolume();
        if (soundsActive.getLocalVolume() < 1) {
            volumeActive = soundsActive.getLocalVolume() + volumeTimeOffsetMs / SOUNDS_TRANSITION_MS;
            volumeActive = Math.max(0, Math.min(volumeActive, 1));
        }

        // Mute forces the global volume to 0 while the players and the crossfade keep running.
        float globalVolume = settSoundsMute ? 0 : soundsGlobalVolume;
        soundsActive.setVolume(volumeActive, globalVolume);
        soundsPassive.setVolume(1 - volumeActive, globalVolume);

        soundsLastChangeMs = System.currentTimeMillis();
    }

    @Override
    public void setVolume(float volume) {
        // Sets the current and the target volume together, so a running VolumeTask has nothing
        // left to ease.
        this.soundsGlobalVolume = volume;
        this.soundsDesiredGlobalVolume = this.soundsGlobalVolume;
        _updateSoundsVolume();
    }

    protected void _logDisplayInfo() {
        int videoWidth = videoMediaPlayer.getVideoWidth();
        int videoHeight = videoMediaPlayer.getVideoHeight();
        String videoSize = videoWidth + "x" + videoHeight;
        String screenSize = AndroidHelper.getScreenSizeString(context);

        String screenSizeBucket = AndroidHelper.getScreenSizeBucket(context);
        String screenDensityBucket = AndroidHelper.getScreenDensityBucket(context);

        setLastVideoSize(videoSize);
        D.i("video-player size: " + videoWidth + "x" + videoHeight);
        D.i("display size: " + screenSize);
        D.i("display size bucket: " + screenSizeBucket);
        D.i("display density bucket: " + screenDensityBucket);
    }


    /**
     * A background loop that steps soundsGlobalVolume toward soundsDesiredGlobalVolume every 200
     * ms and drives the crossfade on each step.
     */
    class VolumeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... v) {
            try {
                while (true) {
                    // While the lock set in onVisibilityChanged is in force, the loop only polls
                    // every 100 ms.
                    if (soundsLockTime != -1) {
                        if (System.currentTimeMillis() > soundsLockTime)
                            soundsLockTime = -1;
                        else {
                            Thread.sleep(100);
                            continue;
                        }
                    }

                    if (soundsActive != null) {
                        float diffPassive = soundsDesiredGlobalVolume - soundsGlobalVolume;

                        // Within 0.01 of the target, the value snaps to it exactly, so the stop
                        // test below can match 0.
                        if (Math.abs(diffPassive) < 0.01) {
                            // snap
                            if (soundsGlobalVolume != soundsDesiredGlobalVolume)
                                soundsGlobalVolume = soundsDesiredGlobalVolume;
                        }
                        else {
                            // Rising moves by 10% of the gap but at least 0.05, so going from 0
                            // toward 0.8 adds 0.08 first. Falling has a negative gap, so min picks
                            // 30% of it, and going from 0.8 toward 0 drops 0.24 first.
                            if (diffPassive > 0.0f) {
                                float mult = 0.10f;
                                float small = 0.05f;
                                soundsGlobalVolume = soundsGlobalVolume + Math.max(diffPassive * mult, small);// at least 5% up on each step
                            }
                            else {
                                float mult = 0.30f;
                                float big = 0.10f;
                                soundsGlobalVolume = soundsGlobalVolume + Math.min(diffPassive * mult, big);// 30% of the difference down on each step
                            }
                        }
                        _updateSoundsVolume();
                    }

                    // Stops only when both values are 0, after a full fade-out; while a nonzero
                    // target remains, the loop keeps running and keeps crossfading the tracks.
                    if (soundsGlobalVolume == 0 && soundsDesiredGlobalVolume == 0) {
                        soundsLastChangeMs = -1;
                        return null;
                    }
                    Thread.sleep(200);
                }
            }
            catch (InterruptedException | NullPointerException | IllegalStateException ignored) {
            }
            return null;
        }
    }
}
