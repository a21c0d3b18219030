/*
 * Runs a live wallpaper whose drawing is left to an EngineRenderer that each subclass supplies
 * through getEngineBase. Every engine the system requests is built in onCreateEngine and appended
 * to engines, and it forwards each lifecycle callback to its renderer. When the service is created
 * it also installs a process-wide uncaught-exception handler. That handler turns the throwable
 * into error text with a timestamp, then passes the throwable on to whatever handler was installed
 * before.
 */
package com.solvelin.wallpaper;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.engine.EngineRenderer;
import com.solvelin.wallpaper.utils.ErrorDescriptor;
import com.zalvotec.analytics.A;
import com.zalvotec.debug.D;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class LiveWallpaperService extends WallpaperService {
    /**
     * Engines are only appended here, in creation order, which is why getLastEngine returns the
     * newest one.
     */
    public ArrayList<LiveEngine> engines = new ArrayList<>();
    /**
     * Static and weak, so it does not keep an engine alive. It is assigned in the LiveEngine
     * constructor, so it refers to the most recently constructed engine rather than following
     * visibility changes.
     */
    public static WeakReference<LiveEngine> lastVisibleEngine;
    public static String lastVideoSize;

    public LiveWallpaperService() {
        D.w("this=" + this);
    }

    public LiveEngine getLastEngine() {
        if (engines.size() == 0)
            return null;
        return engines.get(engines.size() - 1);
    }

    @Override
    public void onCreate() {
        D.w("this=" + this);
        super.onCreate();
        A.contextStart(this, A.Type.GOOGLE_ANALYTICS, true, true);

        // The current default handler is captured before it is replaced so the new one can chain
        // to it. Reporting is wrapped in its own try, so a failure while reporting still lets the
        // previous handler run.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    handleProcessError(e, "UNCAUGHT");
                } catch (Throwable ee) {
                    ee.printStackTrace();
                }

                if (previousHandler != null)
                    previousHandler.uncaughtException(t, e);
            }
        });
    }

    @Override
    public Engine onCreateEngine() {
        D.w("this=" + this);
        D.w("previous engines=" + engines);
        // getEngineBase is called once per engine, so the subclass decides whether engines share a
        // renderer or each get a new one.
        LiveEngine ret = new LiveEngine(this, getEngineBase());
        engines.add(ret);
        return ret;
    }

    protected void handleProcessError(Throwable e) {
        handleProcessError(e, null);
    }

    protected void handleProcessError(Throwable e, String traceTag) {
        String error = getExceptionInfo(e, traceTag, true);
        // Locale.ENGLISH keeps the digits and layout of the timestamp the same whatever the device
        // locale.
        String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH).format(new Date());
        A.updateScreenSuffix("exception", "   [error] " + error + " @" + timestamp);

        A.sendException(error, false);
    }

    protected String getExceptionInfo(Throwable e, String traceTag, boolean shortInfo) {
        StringBuilder sb = new StringBuilder();

        try {
            return ErrorDescriptor.getExceptionInfo(e, traceTag);
        } catch (Throwable ee) {
            // protection against any exception thrown inside getExceptionInfo, like out of memory etc
            ErrorDescriptor.appendShortError(sb, "##", ee);
            // The fallback text describes the secondary throwable ee behind a "##" marker, not the
            // original e.
            return sb.toString();
        }
    }

    protected abstract EngineRenderer getEngineBase();

    public class LiveEngine extends Engine {
        public EngineRenderer engineRenderer;

        public LiveEngine(Context context, EngineRenderer rendererBase) {
            super();
            D.w("this=" + this);
            D.w("engineRenderer=" + rendererBase);
            this.engineRenderer = rendererBase;

            lastVisibleEngine = new WeakReference<>(this);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            D.w("this=" + this);
            super.onCreate(surfaceHolder);

            // Set before the renderer's onCreate so the renderer can already read the preview flag
            // there.
            engineRenderer.isPreview = isPreview();

            engineRenderer.onCreate(surfaceHolder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            D.w("visible=" + visible);

            super.onVisibilityChanged(visible);
            engineRenderer.onVisibilityChanged(visible);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            D.w();

            super.onSurfaceCreated(holder);
            engineRenderer.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            D.w();
            // Unlike the other callbacks, super is not called here, and the renderer gets a null
            // completion callback.
            engineRenderer.onSurfaceChanged(holder, format, width, height, null);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            D.w();
            super.onSurfaceDestroyed(holder);
            engineRenderer.onSurfaceDestroyed(holder);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            engineRenderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onDestroy() {
            D.w("this=" + this);
            D.w("engineRenderer=" + engineRenderer);
            // The renderer is torn down before the base engine, and its onDestroy also unregisters
            // it as a preferences listener.
            engineRenderer.onDestroy();
            super.onDestroy();
        }
    }
}
