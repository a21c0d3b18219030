// Stand-in for the platform's javax.microedition.khronos.egl.EGL10: the constants and methods that the project calls, its EGL_NO_* handles being plain objects, since the real ones load native GL code that is missing under Robolectric.
package javax.microedition.khronos.egl;

/**
 * Declares only part of the platform's EGL10 constants and methods, so calls to others, such as
 * eglGetConfigAttrib or eglQuerySurface, do not compile against this stub.
 */
public interface EGL10 extends EGL {
    int EGL_SUCCESS = 12288;
    int EGL_ALPHA_SIZE = 12321;
    int EGL_BLUE_SIZE = 12322;
    int EGL_GREEN_SIZE = 12323;
    int EGL_RED_SIZE = 12324;
    int EGL_DEPTH_SIZE = 12325;
    int EGL_STENCIL_SIZE = 12326;
    int EGL_NONE = 12344;
    int EGL_RENDERABLE_TYPE = 12352;

    Object EGL_DEFAULT_DISPLAY = null;
    /**
     * The platform builds these handles from its native implementation classes around handle zero;
     * here they are plain StandInEGL10 objects.
     */
    EGLDisplay EGL_NO_DISPLAY = new StandInEGL10.Display();
    EGLContext EGL_NO_CONTEXT = new StandInEGL10.Context();
    EGLSurface EGL_NO_SURFACE = new StandInEGL10.Surface();

    boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config);
    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list);
    EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list);
    EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list);
    boolean eglDestroyContext(EGLDisplay display, EGLContext context);
    boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);
    EGLContext eglGetCurrentContext();
    EGLDisplay eglGetDisplay(Object native_display);
    int eglGetError();
    boolean eglInitialize(EGLDisplay display, int[] major_minor);
    boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);
    boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);
    boolean eglTerminate(EGLDisplay display);
}
