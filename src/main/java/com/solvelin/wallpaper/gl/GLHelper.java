/*
 * Static GL utilities: byte sizes of primitive types for buffer arithmetic, an error drain that
 * logs pending GL errors, and debug printers for 4x4 matrices and 4-vectors.
 */
package com.solvelin.wallpaper.gl;

import android.opengl.GLUtils;
import android.util.Log;

import com.solvelin.wallpaper.xgl.XGL;
import com.zalvotec.debug.D;

import java.util.Locale;

public class GLHelper {
    public static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;
    public static final int SIZEOF_FLOAT = Float.SIZE / Byte.SIZE;
    public static final int SIZEOF_INT = Integer.SIZE / Byte.SIZE;
    public static final int SIZEOF_SHORT = Short.SIZE / Byte.SIZE;

    public static void checkGlError(String prefix) {
        // glGetError returns one error flag per call, so the loop keeps reading until GL_NO_ERROR,
        // logging each one.
        for (; ; ) {
            int error = XGL.glGetError();
            if (error == XGL.GL_NO_ERROR)
                return;
            Log.e("SurfaceTest", prefix +
                    ": glError " + GLUtils.getEGLErrorString(error));
        }
    }

    /**
     * Arrays are column-major as in android.opengl.Matrix, so printed row i takes elements i, i+4,
     * i+8 and i+12.
     */
    public static void printM4x4(float[] array) {
        for (int i = 0; i < 4; i++) {
            D.e(String.format(Locale.ENGLISH, "    [ %8.4f,%8.4f,%8.4f,%8.4f ]",
                    array[i + 0], array[i + 4], array[i + 8], array[i + 12]));
        }
    }

    public static void printV4(float[] array) {
        D.e(String.format(Locale.ENGLISH, "    [ %8.4f,%8.4f,%8.4f,%8.4f ]",
                array[0], array[1], array[2], array[3]));
    }
}
