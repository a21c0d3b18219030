/*
 * Wraps android.opengl.GLUtils texture uploads from Bitmaps. Each wrapper passes its arguments
 * through unchanged and then gives XGLH.post a description of the call, so pending GL errors are
 * reported, or thrown, with that text attached. In each description, the bitmap appears as
 * argbmp's size and diagonal pixel sample.
 */
package com.solvelin.wallpaper.xgl;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

public class XGLUtils {

    public static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int border) {
        GLUtils.texImage2D(target, level, internalformat, bitmap, border);
        // The target and formats print as raw ints here, while the overload without internalformat
        // names its target through arge.
        XGLH.post("GLUtils.texImage2D(" + target + ", " + level + ", " + internalformat + ", " + XGLH.argbmp(bitmap) + ", " + border + ")");
    }

    public static void texImage2D(int target, int level, int internalformat, Bitmap bitmap, int type, int border) {
        // The type argument comes before border, matching the GLUtils overload it forwards to.
        GLUtils.texImage2D(target, level, internalformat, bitmap, type, border);
        XGLH.post("GLUtils.texImage2D(" + target + ", " + level + ", " + internalformat + ", " + XGLH.argbmp(bitmap) + ", " + type + ", " + border + ")");
    }

    public static void texImage2D(int target, int level, Bitmap bitmap, int border) {
        GLUtils.texImage2D(target, level, bitmap, border);
        XGLH.post("GLUtils.texImage2D(target: " + XGLH.arge(target) + ", level: " + level + ", bitmap: " + XGLH.argbmp(bitmap) + ", border: " + border + ")");
    }

    public static void texSubImage2D(int target, int level, int xoffset, int yoffset,
                                     Bitmap bitmap) {
        // The bitmap must fit inside the existing texture level at the given offset; if it does
        // not, GL records an error that post then raises.
        GLUtils.texSubImage2D(target, level, xoffset, yoffset, bitmap);
        XGLH.post("GLUtils.texSubImage2D(" + target + ", " + level + ", " + xoffset + ", " + yoffset + ", " + XGLH.argbmp(bitmap) + ")");
    }

    public static void texSubImage2D(int target, int level, int xoffset, int yoffset,
                                     Bitmap bitmap, int format, int type) {
        GLUtils.texSubImage2D(target, level, xoffset, yoffset, bitmap, format, type);
        XGLH.post("GLUtils.texSubImage2D(" + target + ", " + level + ", " + xoffset + ", " + yoffset + ", " + XGLH.argbmp(bitmap) + ", " + format + ", " + type + ")");
    }


}
