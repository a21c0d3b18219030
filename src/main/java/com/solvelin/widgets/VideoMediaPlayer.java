/*
 * Extends MediaPlayer with its own State field that mirrors the platform's playback states, so
 * start, prepare, pause and stop choose their action without asking the native player. The video
 * is a raw resource id: setVideo resets the player to Idle, and the next start or prepare loads
 * the resource through _initVideoSource. Frames go either to a plain Surface or to a renderer's
 * SurfaceTexture, and setRenderer, setSurface and setDisplay all detach any previous renderer
 * first. revive rebuilds the player and resumes near the old position through startPosition.
 */
package com.solvelin.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.solvelin.appsupport.helper.AH;
import com.solvelin.wallpaper.R;
import com.solvelin.wallpaper.gl.VideoTextureSurfaceRenderer;
import com.zalvotec.analytics.A;
import com.zalvotec.debug.D;

import java.io.FileDescriptor;
import java.io.IOException;

public class VideoMediaPlayer extends MediaPlayer {
public int videoResId;
public Context context;
public State state = State.Idle;
public enum State {
    Idle,
    Initialized,
    Preparing,
    Prepared,
    Started,
    Paused,
    Stopped,
    PlaybackCompleted,
    End,
    Error,
}

/**
 * Number of completed plays since the last reset when looping is handled manually.
 */
protected int manualFullPlays = 0;
/**
 * While set, this renderer's SurfaceTexture receives the frames, and its video size follows the
 * size-change callbacks.
 */
protected VideoTextureSurfaceRenderer renderer;
/**
 * Position that the next onPrepared seeks to before playing; 0 plays from the start.
 */
protected int startPosition = 0;


public VideoMediaPlayer(Context context, SurfaceHolder surfaceHolder) {
    this.context = context;
    setSurface(surfaceHolder.getSurface());
}

public VideoMediaPlayer(Context context, VideoTextureSurfaceRenderer renderer) {
    this.context = context;
    setRenderer(renderer);
}

public VideoTextureSurfaceRenderer getRenderer() {
    return renderer;
}

public void setRenderer(VideoTextureSurfaceRenderer renderer) {
    // The player is detached from the old renderer's surface before that renderer is stopped.
    if(this.renderer != null) {
        super.setSurface(null);
        this.renderer.stop(true);
    }
    this.renderer = renderer;
    if(renderer != null) {
        super.setSurface(new Surface(renderer.getSurfaceTexture()));
        setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if(VideoMediaPlayer.this.renderer != null) {
                    // Callbacks that report a zero width or height are ignored, so the renderer
                    // keeps its last size.
                    if(mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0)
                        VideoMediaPlayer.this.renderer.setVideoSize(mp.getVideoWidth(), mp.getVideoHeight());
                }
            }
        });
    }
    else
        setOnVideoSizeChangedListener(null);
}

public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException, IllegalArgumentException, IllegalStateException {
    super.setDataSource(fd, offset, length);
    // Marking Initialized here means prepare and start no longer call _initVideoSource for this
    // source.
    state = State.Initialized;
}


public void setVideo(int videoResId) {
    // Passing the current id does nothing, so playback continues; a new id resets to Idle, and the
    // resource loads on the next start or prepare.
    if(videoResId != this.videoResId) {
        this.videoResId = videoResId;
        reset();
    }
}

@Override
public void setDisplay(SurfaceHolder sh) {
    // remove old Surface
    setRenderer(null);
    try {
        super.setDisplay(sh);
    }
    catch(java.lang.UnsupportedOperationException e) {

        // Used when the platform rejects setDisplay with UnsupportedOperationException.
        super.setSurface(sh.getSurface());
    }
}

@Override
public void setSurface(Surface surface) {
    // remove old Surface
    setRenderer(null);

    super.setSurface(surface);
}

@Override
public void prepare() throws IllegalStateException {
    D.w("state="+state);
    D.w("isPlaying="+isPlaying());

    if(state == State.Idle)
        _initVideoSource();

    // A second prepare returns here instead of calling the native prepare in the Prepared state.
    if(state == State.Prepared) {
        D.e("already prepared! return");
        return;
    }

    try {
        super.prepare();
        state = State.Prepared;
    }
    catch(IOException e) {
        // Below Jelly Bean, with an Activity context, a failed prepare shows a message and
        // finishes the Activity; otherwise the IOException is rethrown wrapped in a
        // RuntimeException.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && context instanceof Activity) {
            AH.msg(context, "Press Back and open "+context.getString(R.string.t_app_title)+" app for Settings");
            ((Activity)context).finish();
        }
        else
            throw new RuntimeException(e);
    }
}

@Override
public void start() throws IllegalStateException {
    if(state == State.Idle)
        _initVideoSource();
    // A prepared, paused or playing player starts at once; a completed one still reads Started.
    if(state == State.Prepared || state == State.Paused || state == State.Started) {
        super.start();
        state = State.Started;
        return;
    }
	// Every other state prepares asynchronously. The listener seeks to any saved startPosition,
	// clears it so that later prepares begin at 0, and then starts playback.
	setOnPreparedListener(new OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			state = State.Prepared;
			if(startPosition > 0) {
				seekTo(startPosition);
				startPosition = 0;
			}
			VideoMediaPlayer.super.start();
			state = State.Started;
		}
	});
	prepareAsync();

}

@Override
public void pause() throws IllegalStateException {
    if(state == State.Idle)
        return;
    // The native pause runs only while playing, but the state still becomes Paused so that a later
    // start resumes at once.
    if(isPlaying())
        super.pause();
    state = State.Paused;
}

@Override
public void stop() throws IllegalStateException {
    // Idle has no source yet, so stop does nothing there.
    if(state == State.Idle)
        return;
    super.stop();
    state = State.Stopped;
}

@Override
public void reset() {
    super.reset();
    state = State.Idle;
}

public void revive() {
    int cp = getCurrentPosition();
    // Restores the position only strictly between 0 and half a millisecond before the end. The
    // seek waits for onPrepared, since seeking while preparing fails.
    if(cp > 0 && cp < getDuration()-0.5) {
        startPosition = cp;
    }
    // After the reset, start finds Idle, reloads the resource and prepares asynchronously.
    reset();
    start();
}

@Override
public void release() {
    // Here the renderer is stopped with false, whereas setRenderer passes true when replacing one.
    if(renderer != null)
        renderer.stop(false);
    super.release();
    state = State.End;
}

protected void _initVideoSource() {
    try {
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(videoResId);
        setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        // From Jelly Bean on the platform loops by itself; older versions restart from the
        // completion listener instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            setLooping(true);
        else { // handle looping manually
            setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        manualFullPlays++;

                        // Completions 1 to 4 restart directly; the fifth resets, reloads and
                        // prepares the player again, then sets the counter back to 0.
                        if(manualFullPlays >= 5) {
                            reset();
                            start();

                            manualFullPlays = 0;
                        }
                        else
                            start();
                    }
                    catch(IllegalStateException ise) {
                        // An IllegalStateException from the restart is reported as a debug event
                        // and not rethrown, so the callback does not throw it.
                        A.sendDebugEvent("VideoMediaPlayer._initVideoSource().onCompletion() IllegalStateException", "ise="+D.getExceptionInfo(ise), 0, .1f);
                    }
                }
            });
        }
        // The descriptor is closed once the data source is set; any failure in this block surfaces
        // as a RuntimeException.
        afd.close();
    }
    catch(Throwable t) {
        throw new RuntimeException(t);
    }
}

}
