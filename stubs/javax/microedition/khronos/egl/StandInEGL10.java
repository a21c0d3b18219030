// Stand-in for the device's EGL (used by the EGLContext stand-in): every call succeeds with fresh handles; nothing is drawn.
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

class StandInEGL10 implements EGL10 {

    static class Display extends EGLDisplay {
    }

    static class Config extends EGLConfig {
    }

    static class Context extends EGLContext {
        @Override
        public GL getGL() {
            // Real contexts return a GL object here.
            return null;
        }
    }

    static class Surface extends EGLSurface {
    }

    /**
     * Shared by all threads, whereas EGL keeps a separate current context for each thread.
     */
    private volatile EGLContext currentContext = EGL_NO_CONTEXT;

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
        if (configs != null && configs.length > 0 && config_size > 0) {
            configs[0] = new Config();
        }
        // Always reports one config, even when configs is null, where EGL reports how many configs
        // match the attribute list, which is ignored here.
        if (num_config != null && num_config.length > 0) {
            num_config[0] = 1;
        }
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share_context, int[] attrib_list) {
        return new Context();
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attrib_list) {
        return new Surface();
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object native_window, int[] attrib_list) {
        return new Surface();
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return currentContext;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object native_display) {
        return new Display();
    }

    @Override
    public int eglGetError() {
        return EGL_SUCCESS;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
        if (major_minor != null && major_minor.length >= 2) {
            major_minor[0] = 1;
            major_minor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        currentContext = context;
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }
}
