/*
 * Wraps EGL10 calls so each runs on the shared EGL instance and then passes a text description of
 * the call to XEGLH.post, which reads eglGetError and reports or throws on failure. Each wrapper
 * first keeps the native result, then posts, then returns it, so the check always follows a call
 * that has already taken effect. In the descriptions, handles show as EGL_NO_* names or
 * identity-hash hex, and the pbuffer attribute list is printed with its constants decoded by name.
 */
package com.solvelin.wallpaper.xgl;

import android.support.annotation.NonNull;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL10 calls followed by an error check
 */
@SuppressWarnings("unused")
public class XEGL {

    /**
     * One EGL10 instance is fetched when the class loads and shared by every wrapper here and by
     * XEGLH's error loop.
     */
    @NonNull
    public static final EGL10 EGL = (EGL10) EGLContext.getEGL();

    @NonNull
    public static EGLDisplay getDefaultDisplay() {
        // Unlike the other wrappers, this one posts no description and so runs no error check.
        return EGL.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
    }

    @NonNull
    public static EGLContext eglCreateContext(@NonNull EGLDisplay display, @NonNull EGLConfig config,
                                              @NonNull EGLContext sharedContext, @NonNull int[] attribList) {
        EGLContext ret = EGL.eglCreateContext(display, config, sharedContext, attribList);
        // Here the attribute list goes through argo, so it prints as an identity hash rather than
        // as its contents.
        XEGLH.post("eglCreateContext(display: " + XEGLH.argo(display) + ", config: " + XEGLH.argo(config) + ", sharedContext: " + XEGLH.argo(sharedContext) + ", attribList: " + XEGLH.argo(attribList) + ")");
        return ret;
    }

    @NonNull
    public static EGLSurface eglCreatePbufferSurface(@NonNull EGLDisplay display, @NonNull EGLConfig config, @NonNull int[] attribList) {
        EGLSurface ret = EGL.eglCreatePbufferSurface(display, config, attribList);
        // argea decodes the attribute pairs into constant names, printing the numbers that follow
        // EGL_WIDTH and EGL_HEIGHT as sizes.
        XEGLH.post("eglCreatePbufferSurface(display: " + XEGLH.argo(display) + ", config: " + XEGLH.argo(config) + ", attribList: " + XEGLH.argea(attribList) + ")");
        return ret;
    }

    public static boolean eglMakeCurrent(@NonNull EGLDisplay display, @NonNull EGLSurface draw, @NonNull EGLSurface read,
                                         @NonNull EGLContext context) {
        boolean ret = EGL.eglMakeCurrent(display, draw, read, context);
        // The draw and read surfaces are described separately because they may differ, such as a
        // pbuffer paired with EGL_NO_SURFACE.
        XEGLH.post("eglMakeCurrent(display: " + XEGLH.argo(display) + ", draw: " + XEGLH.argo(draw) + ", read: " + XEGLH.argo(read) + ", context: " + XEGLH.argo(context) + ")");
        return ret;
    }

    public static boolean eglDestroySurface(@NonNull EGLDisplay display, @NonNull EGLSurface pbuffer) {
        boolean ret = EGL.eglDestroySurface(display, pbuffer);
        XEGLH.post("eglDestroySurface(display: " + XEGLH.argo(display) + ", surface: " + XEGLH.argo(pbuffer) + ")");
        return ret;
    }

    public static boolean eglDestroyContext(@NonNull EGLDisplay display, @NonNull EGLContext ctx) {
        boolean ret = EGL.eglDestroyContext(display, ctx);
        XEGLH.post("eglDestroyContext(display: " + XEGLH.argo(display) + ", context: " + XEGLH.argo(ctx) + ")");
        return ret;
    }

}
