/*
 * Abstract renderer that a wallpaper engine drives through its lifecycle and surface callbacks. On
 * construction it registers itself as a listener on the app's default SharedPreferences and leaves
 * onSharedPreferenceChanged to subclasses. onDestroy unregisters it, so subclasses that override
 * onDestroy must call super.
 */
package com.solvelin.wallpaper.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.zalvotec.debug.D;

public abstract class EngineRenderer implements SharedPreferences.OnSharedPreferenceChangeListener {
    protected Context context;
    /**
     * Set by LiveEngine before onCreate is called.
     */
    public boolean isPreview;
    protected SharedPreferences prefs;

    public EngineRenderer(Context context) {
        D.w("this=" + this);
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    public abstract void onCreate(SurfaceHolder surfaceHolder);

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void onSurfaceCreated(SurfaceHolder holder);

    /**
     * callback may be null, which is what LiveEngine passes.
     */
    public abstract void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height, Runnable callback);

    public abstract void onSurfaceDestroyed(SurfaceHolder holder);

    public abstract void setVolume(float volume);

    public abstract void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    public void onDestroy() {
        D.w("this=" + this);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }
}
