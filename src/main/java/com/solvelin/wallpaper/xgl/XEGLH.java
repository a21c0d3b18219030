/*
 * Supplies the error checking and argument formatting behind XEGL. A static block reads every int
 * field of EGL14 by reflection into a value-to-name map, which later turns error codes and
 * attribute values back into names. post drains eglGetError until it returns EGL_SUCCESS. Each
 * error goes out as a debug event and, while CHECK_ERRORS_THROW is set, is thrown as a
 * GLException, so the first error ends the drain.
 */
package com.solvelin.wallpaper.xgl;

import android.opengl.EGL14;
import android.opengl.GLException;

import com.zalvotec.analytics.A;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;

/**
 * EGL Helpers
 */
@SuppressWarnings("unused")
public class XEGLH {

    /**
     * Compile-time switches: with CHECK_ERRORS false, post returns at once without querying EGL.
     */
    public static final boolean CHECK_ERRORS = true;
    public static final boolean CHECK_ERRORS_THROW = true;
    public static final boolean PRINT_CALLS_TRACE = true;
    public static final boolean PRINT_CALLS = false;

    public static final int ARG_ARRAY_PRINT_LENGTH_LIMIT = 50;

    /**
     * If two EGL14 fields share a value, the one visited last by getDeclaredFields keeps the name,
     * and that order is not specified.
     */
    protected static Map<Integer, String> EGL_CONSTANTS = new HashMap<>();

    static {
        try {
            for (Field field : EGL14.class.getDeclaredFields()) {
                if (field.getType() != int.class)
                    continue;
                // The fields are static, so get(null) reads them without an instance.
                Integer value = (int) field.get(null);
                String name = field.getName();
                EGL_CONSTANTS.put(value, name);
            }
        } catch (Throwable e) {
            // Any reflection failure aborts class initialisation, so XEGLH, and the XEGL calls
            // that post through it, cannot be used at all.
            throw new RuntimeException(e);
        }
    }

    public static void post(String desc) {
        _checkErrors(desc);
    }

    public static void _checkErrors(String desc) {
        if (!CHECK_ERRORS)
            return;
        // Loops until EGL_SUCCESS. Because _manageError throws while throwing is enabled, only the
        // first error is reported.
        for (int err; (err = XEGL.EGL.eglGetError()) != EGL14.EGL_SUCCESS; )
            _manageError(err, desc);
    }

    public static String getEGLEnumName(int v) {
        if (EGL_CONSTANTS.containsKey(v))
            return EGL_CONSTANTS.get(v);
        // A value with no EGL14 name shows as zero-padded hex, for example 255 gives "[UNKNOWN
        // CONSTANT 0x000000FF]".
        return "[UNKNOWN CONSTANT " + XGLH.argh(v) + "]";
    }

    protected static void _manageError(int err, String desc) {
        String message = _getErrorString(err);
        if (desc != null)
            message += " on " + desc;

        A.sendDebugEvent("GLException", message);
        if (CHECK_ERRORS_THROW)
            throw new GLException(err, message);
    }

    protected static String _getErrorString(int err) {
        if (EGL_CONSTANTS.containsKey(err))
            return EGL_CONSTANTS.get(err);
        return "[unknown error: " + err + "]";
    }

    protected static String argo(Object v) {
        if (v == EGL10.EGL_NO_CONTEXT)
            return "EGL_NO_CONTEXT";
        if (v == EGL10.EGL_NO_DISPLAY)
            return "EGL_NO_DISPLAY";
        if (v == EGL10.EGL_NO_SURFACE)
            return "EGL_NO_SURFACE";
        // Identity-hash hex tells distinct handles apart without depending on their toString.
        return v != null ? Integer.toHexString(System.identityHashCode(v)) : "null";
    }

    public static String argea(int[] v) {
        if (v == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        String lastEglConstantV = null;
        // The limit counts characters already built, not elements, so a long array stops once the
        // text reaches 50 characters.
        for (; i < v.length && sb.length() < ARG_ARRAY_PRINT_LENGTH_LIMIT; i++) {
            sb.append(i == 0 ? "[" : ", ");
            String eglConstantV = getEGLEnumName(v[i]);
            // values following EGL_WIDTH / EGL_HEIGHT are sizes, not constants
            if (i % 2 == 1 && ("EGL_WIDTH".equals(lastEglConstantV) || "EGL_HEIGHT".equals(lastEglConstantV)))
                sb.append(v[i]);
            else
                sb.append(eglConstantV);
            lastEglConstantV = eglConstantV;
        }
        // Any elements left unprinted are summarised by the total length, e.g. "... length:120]".
        if (i < v.length)
            sb.append("... length:").append(v.length);
        sb.append(']');
        return sb.toString();
    }

}
