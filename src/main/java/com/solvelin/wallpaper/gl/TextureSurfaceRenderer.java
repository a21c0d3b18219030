/*
 * Runs an EGL / OpenGL ES 2 render loop on a dedicated thread that the constructor creates and
 * starts, drawing into a window surface built from the supplied Surface, SurfaceHolder,
 * SurfaceView or SurfaceTexture. The thread sets up EGL, then calls the subclass hook
 * initGLComponents, then repeatedly calls draw about every 16 ms and swaps buffers whenever draw
 * reports a new frame. The loop ends when stop clears the running flag or interrupts the thread,
 * after which the subclass components are torn down and, if setup succeeded, the EGL objects are
 * destroyed.
 */
package com.solvelin.wallpaper.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvelin.wallpaper.xgl.XGL;
import com.zalvotec.debug.D;

import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Subclasses supply draw, initGLComponents and deinitGLComponents; run calls all three on the
 * render thread, where the EGL context is current once setup has succeeded.
 */
public abstract class TextureSurfaceRenderer implements Runnable {

    private static final String LOG_TAG = "SurfaceTest.GL";
    Context context;

    protected final Object texture;    // Surface, SurfaceHolder, SurfaceView or SurfaceTexture
    protected int width, height;

    /**
     * Volatile because stop writes it from the caller's thread while the render loop reads it on
     * its own thread.
     */
    private volatile boolean running;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private int frames;
    private long lastFpsOutput = 0;

    protected Thread thread;

    public TextureSurfaceRenderer(Context context, Object texture, int width, int height) {
        D.printCallers(3);
        this.context = context;
        if (!(texture instanceof Surface) &&
                !(texture instanceof SurfaceHolder) &&
                !(texture instanceof SurfaceView) &&
                !(texture instanceof SurfaceTexture)) {
            // A null texture fails every instanceof check and then throws NullPointerException
            // from getClass instead of this exception.
            throw new RuntimeException("Invalid texture type: " + texture.getClass().getName());
        }
        this.texture = texture;
        this.width = width;
        this.height = height;

        thread = new Thread(this, "TextureSurfaceRenderer Thread");
        // Set before start so the loop sees true on its first check.
        running = true;
        thread.start();
    }

    @Override public void run() {
        D.printCallers();
        boolean glReady = false;
        try {
            initGL();
            glReady = true;
        }
        catch(RuntimeException re) {
            // GL components are initialized even if the EGL setup failed, so getSurfaceTexture()
            // callers are released; nothing is drawn, and the EGL teardown is skipped.
            Log.e(LOG_TAG, "OpenGL init failed", re);
        }
        D.w("tryInitGLComponents");
        initGLComponents();
        Log.d(LOG_TAG, "OpenGL init OK.");

        while (running) {
            long t = System.currentTimeMillis();
            // A false result from draw means no new content, so the swap is skipped and the
            // previous frame stays on screen.
            if (glReady && draw()) {
                egl.eglSwapBuffers(eglDisplay, eglSurface);
            }
            // Keeps a frame period of about 16 ms: a draw taking 5 ms leaves a delay of 11 ms,
            // while one taking 20 ms gives -4 and the next frame starts at once.
            long delay = 16 - (System.currentTimeMillis() - t);
            if(delay <= 0)
                continue;
            try {
                Thread.sleep(delay);
            }
            catch (InterruptedException e) {
                // An interrupt from stop ends the loop even while it is sleeping.
                break;
            }
        }

        // Component teardown always runs, but EGL teardown only runs when initGL completed, since
        // its objects may not exist otherwise.
        deinitGLComponents();
        if (glReady)
            deinitGL();
    }

    protected abstract boolean draw();
    protected abstract void initGLComponents();
    protected abstract void deinitGLComponents();

    /**
     * Needs a current GL context, so it only works on the render thread; the call writes the two
     * range exponents into slots 0 and 1 and the precision into slot 2 of the same array.
     */
    protected String _glGetRangePrecision(int shaderType, int precisionType) {
        int[] range = new int[3];
        XGL.glGetShaderPrecisionFormat(shaderType, precisionType, range, 0, range, 2);
        return String.format(Locale.ENGLISH, "range=[-%d, +%d], precision=%d",
                range[0], range[1], range[2]);
    }

    /**
     * Reads a single integer GL state value; like the method above it needs the render thread's
     * current context.
     */
    protected int _glGetInteger(int pname) {
        int[] param = new int[1];
        XGL.glGetIntegerv(pname, param, 0);
        return param[0];
    }

    /**
     * Passing true blocks until the render thread has finished its teardown; doing so from the
     * render thread itself would wait forever.
     */
    public void stop(boolean joinThread) {
        // The interrupt wakes a sleeping loop at once; clearing running also ends the loop at its
        // next check if the interrupt arrives outside the sleep.
        thread.interrupt();
        running = false;
        if(!joinThread)
            return;
        try {
            thread.join();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override protected void finalize() throws Throwable {
        super.finalize();
        running = false;
    }

    /**
     * Counts frames and prints the rate once more than 1000 ms have passed since the last print;
     * the first call only seeds the timestamp.
     */
    private void pingFps() {
        if (lastFpsOutput == 0) lastFpsOutput = System.currentTimeMillis();
        frames++;
        if (System.currentTimeMillis() - lastFpsOutput > 1000) {
            printFps();
        }
    }

    protected void printFps() {
        Log.d(LOG_TAG, "FPS: " + frames);
        lastFpsOutput = System.currentTimeMillis();
        frames = 0;
    }

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Order matters: the display must be initialized before a config is chosen, and the context
     * and window surface both need that config before they can be made current. Failures raise
     * RuntimeException, which run catches.
     */
    private void initGL() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int versions[] = new int[2];
        egl.eglInitialize(eglDisplay, versions);

        EGLConfig eglConfig = chooseEglConfig();

        eglContext = createContext(egl, eglDisplay, eglConfig);

        // The texture object is passed through as the native window.
        eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, texture, null);

        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            throw new RuntimeException("GL Error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }

        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("GL Make current error: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        }
    }

    /**
     * The context is detached from the thread before the surface and context are destroyed and the
     * display is terminated.
     */
    protected void deinitGL() {
        egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(eglDisplay, eglSurface);
        egl.eglDestroyContext(eglDisplay, eglContext);
        egl.eglTerminate(eglDisplay);

        Log.d(LOG_TAG, "OpenGL deinit OK.");
    }

    private EGLContext createContext(EGL10 egl, EGLDisplay eglDisplay, EGLConfig eglConfig) {
        // The client-version attribute with value 2 requests an OpenGL ES 2 context; EGL_NONE ends
        // the list.
        int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        return egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
    }

    private EGLConfig chooseEglConfig() {
        int[] configsCount = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        int[] configSpec = getConfig();
        // Asks for at most one matching config. An IllegalArgumentException is still a
        // RuntimeException, so run's catch handles it; if no config matches, null is returned.
        if (!egl.eglChooseConfig(eglDisplay, configSpec, configs, 1, configsCount)) {
            throw new IllegalArgumentException("Failed to choose config: " + GLUtils.getEGLErrorString(egl.eglGetError()));
        } else if (configsCount[0] > 0) {
            return configs[0];
        }
        return null;
    }

    /**
     * Requests an ES 2 renderable config with 8 bits for each RGBA channel and no depth or stencil
     * buffer; the list is terminated by EGL_NONE.
     */
    private int[] getConfig() {
        return new int[]{
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_NONE
        };
    }

}
