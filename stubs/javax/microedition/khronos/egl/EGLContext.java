// Stand-in for the platform's javax.microedition.khronos.egl.EGLContext: getEGL() hands out a no-op EGL10 (StandInEGL10), since the native one can't load under Robolectric.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new StandInEGL10();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
