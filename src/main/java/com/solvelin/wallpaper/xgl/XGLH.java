/*
 * GL counterpart of XEGLH, plus small GLES20 helpers that route their calls through the XGL
 * wrappers. A static block fills GL_CONSTANTS with the names of the int fields of GLES20. post
 * drains glGetError, sending each error as a debug event and throwing GLException while
 * CHECK_ERRORS_THROW is set. The helpers create buffers, textures and framebuffers, read the
 * framebuffer into a Bitmap with an optional vertical flip, clear to a packed colour and log 4x4
 * matrices. The arg* methods turn call arguments into bounded strings for the descriptions that
 * XGLUtils and XEGLH pass to post.
 */
package com.solvelin.wallpaper.xgl;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLU;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.zalvotec.analytics.A;
import com.zalvotec.debug.D;
import com.zalvotec.helpers.Str;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GL Helpers
 */
@SuppressWarnings("unused")
public class XGLH {

    /**
     * Byte size of one float, used to convert a FloatBuffer's capacity into the byte count that
     * glBufferData expects.
     */
    public static final int SIZEOF_FLOAT = 4; // bytes

    /**
     * Each thread gets its own synchronized list, created on its first get.
     */
    protected static final ThreadLocal<List<String>> GL_TRACE = new ThreadLocal<List<String>>() {
        @Override
        protected List<String> initialValue() {
            return Collections.synchronizedList(new ArrayList<String>());
        }
    };

    /**
     * With CHECK_ALL_ERRORS true, every post checks for errors; post(desc, true) forces a check
     * even when it is false.
     */
    public static final boolean CHECK_ALL_ERRORS = true;
    public static final boolean CHECK_ERRORS_THROW = true;
    public static final boolean PRINT_CALLS_TRACE = false;
    public static final boolean PRINT_CALLS = false;

    public static final int ARG_ARRAY_PRINT_LENGTH_LIMIT = 50;

    /**
     * When GLES20 fields share a value, whichever field getDeclaredFields visits last keeps the
     * name.
     */
    protected static Map<Integer, String> GL_CONSTANTS = new HashMap<>();

    static {
        try {
            for (Field field : GLES20.class.getDeclaredFields()) {
                if (field.getType() != int.class)
                    continue;
                Integer value = (int) field.get(null);
                String name = field.getName();
                GL_CONSTANTS.put(value, name);
            }
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    @NonNull
    public static Bitmap readPixels(int width, int height) {
        // Flips by default, because GL returns rows bottom-first while a Bitmap stores them
        // top-first.
        return readPixels(width, height, true);
    }

    @NonNull
    public static Bitmap readPixels(int width, int height, boolean flipYPixels) {
        // One int holds each pixel's four RGBA bytes, so the buffer needs width*height ints.
        // Reading starts at GL's origin (0,0), the bottom-left corner.
        IntBuffer glResult = IntBuffer.allocate(width * height);
        XGL.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, glResult);
        Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer copies the bytes as they are, so GL's RGBA byte order goes straight
        // into the ARGB_8888 storage. The flipped path copies into a new array first, leaving
        // glResult unchanged.
        if (flipYPixels)
            ret.copyPixelsFromBuffer(IntBuffer.wrap(XGLH.copyFlippedYPixels(glResult.array(), width, height)));
        else
            ret.copyPixelsFromBuffer(glResult);
        return ret;
    }

    /**
     * Flips in place by swapping row y with row height-1-y. With height 5 it swaps rows 0 and 4,
     * then 1 and 3, and leaves row 2, the middle, alone.
     */
    public static void flipYPixels(@NonNull Bitmap ret) {
        final int width = ret.getWidth(), height = ret.getHeight();
        int[] pixelsRow1 = new int[width], pixelsRow2 = new int[width];
        for (int y = 0; y < height / 2; y++) {
            ret.getPixels(pixelsRow1, 0, width, 0, y, width, 1);
            ret.getPixels(pixelsRow2, 0, width, 0, height - y - 1, width, 1);
            ret.setPixels(pixelsRow1, 0, width, 0, height - y - 1, width, 1);
            ret.setPixels(pixelsRow2, 0, width, 0, y, width, 1);
        }
    }

    /**
     * Same row swap on a packed array, using a single temporary row. Row y starts at index
     * y*width, so width 3 and height 4 swap indexes 0..2 with 9..11, then 3..5 with 6..8.
     */
    public static void flipYPixels(int[] pixelsArray, int width, int height) {
        int[] pixelsRow1 = new int[width];
        for (int y = 0; y < height / 2; y++) {
            int indRow1 = y * width;
            int indRow2 = (height - y - 1) * width;
            System.arraycopy(pixelsArray, indRow1, pixelsRow1, 0, width);
            System.arraycopy(pixelsArray, indRow2, pixelsArray, indRow1, width);
            System.arraycopy(pixelsRow1, 0, pixelsArray, indRow2, width);
        }
    }

    @NonNull
    public static int[] copyFlippedYPixels(@NonNull int[] pixels, int width, int height) {
        // Writes into a new array and leaves the input untouched. Row y lands at row height-1-y,
        // so with width 2 and height 3, indexes 0..1 move to 4..5.
        int[] ret = new int[width * height];
        for (int y = 0; y < height; y++)
            System.arraycopy(pixels, y * width, ret, (height - y - 1) * width, width);
        return ret;
    }

    public static void clear(@ColorInt int color) {
        // Scales the 0..255 channels into GL's 0..1 range: 255 becomes 1.0 and 128 becomes about
        // 0.502.
        final float colorF = 1f / 255;
        XGL.glClearColor(Color.red(color) * colorF, Color.green(color) * colorF, Color.blue(color) * colorF, Color.alpha(color) * colorF);
        // Only the colour buffer is cleared; depth and stencil keep their contents.
        XGL.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static int genBuffer() {
        // glGen* writes names into an array, so a one-element array carries the single new name
        // back.
        int[] ret = new int[1];
        XGL.glGenBuffers(1, ret, 0);
        return ret[0];
    }

    public static int genBuffer(@NonNull FloatBuffer buffer) {
        // Rewinds so the upload starts at the first float. The byte size comes from capacity, not
        // limit, so capacity 12 uploads 48 bytes.
        buffer.position(0);
        int ret = genBuffer();
        XGL.glBindBuffer(GLES20.GL_ARRAY_BUFFER, ret);
        XGL.glBufferData(GLES20.GL_ARRAY_BUFFER, buffer.capacity() * SIZEOF_FLOAT, buffer, GLES20.GL_STATIC_DRAW);
        // GL_ARRAY_BUFFER is left unbound afterwards, not restored to any earlier binding.
        XGL.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        return ret;
    }

    public static int genTexture() {
        int[] result = new int[1];
        XGL.glGenTextures(1, result, 0);
        return result[0];
    }

    public static int genFramebuffer() {
        int[] result = new int[1];
        XGL.glGenFramebuffers(1, result, 0);
        return result[0];
    }

    public static int getBoundFramebuffer() {
        int[] ret = new int[1];
        // Name 0 here means the default framebuffer is bound.
        XGL.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, ret, 0);
        return ret[0];
    }

    public static int getInteger(int pname) {
        int[] ret = new int[1];
        XGL.glGetIntegerv(pname, ret, 0);
        return ret[0];
    }

    public static void embark(@NonNull String desc) {
    }

    public static void finish(@NonNull String desc) {
    }

    public static void post(String desc) {
        post(desc, false);
    }

    public static void post(String desc, boolean checkErrors) {
        if (checkErrors || CHECK_ALL_ERRORS)
            _checkErrors(desc);
    }


    public static void checkFramebufferStatus() {
        // Only an incomplete status is acted on, and it is reported by name from GL_CONSTANTS.
        int status = XGL.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            // Errors already pending from earlier calls are raised first, with no description,
            // before the status itself is reported.
            _checkErrors(null);
            _manageError(status, null);
        }
    }

    protected static void _checkErrors(String desc) {
        if (!CHECK_ALL_ERRORS)
            return;
        // GL may hold several error flags, so the loop reads until GL_NO_ERROR. While throwing is
        // enabled, the first error ends the loop.
        for (int err; (err = GLES20.glGetError()) != GLES20.GL_NO_ERROR; ) {
            _manageError(err, desc);
        }
    }

    protected static void _manageError(int err, String desc) {
        // The message reads as the error name, then " on " and the description when one is given.
        String message = _getErrorString(err);
        if (desc != null)
            message += " on " + desc;
        A.sendDebugEvent("GLException", message);
        if (CHECK_ERRORS_THROW)
            throw new GLException(err, message);
    }

    /**
     * Names come from GLES20 first, then GLU.gluErrorString, then a numeric fallback for codes
     * neither one knows.
     */
    protected static String _getErrorString(int err) {
        if (GL_CONSTANTS.containsKey(err))
            return GL_CONSTANTS.get(err);
        String ret;
        if ((ret = GLU.gluErrorString(err)) != null)
            return ret;
        return "[unknown error: " + err + "]";
    }

    public static String getGLEnumName(int v) {
        if (GL_CONSTANTS.containsKey(v))
            return GL_CONSTANTS.get(v);
        return "[UNKNOWN CONSTANT " + argh(v) + "]";
    }

    /**
     * mat is column-major, so row r, column c is mat[r + 4c]. The first line carries the label
     * padded to its own width, and later lines are indented so their columns line up beneath it.
     */
    public static void logMatrix(String varName, float[] mat) {
        StringBuilder sb = new StringBuilder();
        // column-major matrix printed row by row
        for (int row = 0; row < 4; row++) {
            if (row > 0)
                sb.append("       ");
            String p = row == 0 ? varName : "";
            sb.append(Str.format("%" + varName.length() + "s %s%7.3f,%8.3f,%8.3f,%8.3f%s\n", p,
                    row == 0 ? "[" : " ",
                    mat[row],
                    mat[row + 4],
                    mat[row + 8],
                    mat[row + 12],
                    row < 3 ? "," : "]"));
        }
        D.e(sb.toString());
    }

    public static String arge(int v) {
        return getGLEnumName(v);
    }

    public static String argh(int v) {
        // Eight uppercase hex digits, zero-padded: 255 gives "0x000000FF" and -1 gives
        // "0xFFFFFFFF".
        return "0x" + String.format("%8s", Integer.toHexString(v).toUpperCase()).replace(' ', '0');
    }

    public static String args(String v) {
        if (v == null)
            return "null";
        // Newlines, carriage returns and quotes are escaped before quoting, so a b then newline
        // then c becomes "b\nc" on one line.
        v = v
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\"", "\\\"");
        v = "\"" + v + "\"";
        return v;
    }

    public static String arga(boolean[] v) {
        if (v == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        // Like the other arga overloads, this stops once the text reaches 50 characters, not 50
        // elements, then appends "... length:N" for the elements it left out.
        for (; i < v.length && sb.length() < ARG_ARRAY_PRINT_LENGTH_LIMIT; i++) {
            sb.append(i == 0 ? "[" : ", ");
            sb.append(v[i]);
        }
        if (i < v.length)
            sb.append("... length:").append(v.length);
        sb.append(']');
        return sb.toString();
    }

    public static String arga(byte[] v) {
        if (v == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < v.length && sb.length() < ARG_ARRAY_PRINT_LENGTH_LIMIT; i++) {
            sb.append(i == 0 ? "[" : ", ");
            sb.append(v[i]);
        }
        if (i < v.length)
            sb.append("... length:").append(v.length);
        sb.append(']');
        return sb.toString();
    }

    public static String arga(int[] v) {
        if (v == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < v.length && sb.length() < ARG_ARRAY_PRINT_LENGTH_LIMIT; i++) {
            sb.append(i == 0 ? "[" : ", ");
            sb.append(v[i]);
        }
        if (i < v.length)
            sb.append("... length:").append(v.length);
        sb.append(']');
        return sb.toString();
    }

    public static String arga(float[] v) {
        if (v == null)
            return "null";
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < v.length && sb.length() < ARG_ARRAY_PRINT_LENGTH_LIMIT; i++) {
            sb.append(i == 0 ? "[" : ", ");
            sb.append(v[i]);
        }
        if (i < v.length)
            sb.append("... length:").append(v.length);
        sb.append(']');
        return sb.toString();
    }

    public static String argb(Buffer v) {
        if (v == null)
            return "null";
        // Contents are dumped only for array-backed buffers at position 0 (direct buffers have no
        // array). The whole backing array is printed regardless of limit; any other case shows
        // just position and limit.
        if (v.position() == 0 && v.hasArray()) {
            if (v instanceof ByteBuffer)
                return arga(((ByteBuffer) v).array());
            if (v instanceof IntBuffer)
                return arga(((IntBuffer) v).array());
            if (v instanceof FloatBuffer)
                return arga(((FloatBuffer) v).array());
        }
        return "[... pos:" + v.position() + ", limit:" + v.limit() + "]";
    }

    public static String argbmp(Bitmap v) {
        if (v == null)
            return "null";
        StringBuilder sb = new StringBuilder("{Bitmap " + (v.isRecycled() ? "RECYCLED " : "") + v.getWidth() + "x" + v.getHeight());
        int i = 0;
        // Samples pixels at (i, i) along the diagonal, with a step of max(k/50, 1). For a 200x100
        // bitmap, k is 100 and the step is 2, giving samples at 0, 2, …, 98, then "..." because
        // 100 < 199.
        int k = Math.min(v.getWidth(), v.getHeight());
        if (!v.isRecycled()) {
            // sample pixels along the diagonal
            int l = Math.max(k / ARG_ARRAY_PRINT_LENGTH_LIMIT, 1);
            for (; i < k; i += l) {
                // A space comes before the first sample and a colon before each later one; every
                // pixel is printed as eight hex digits of its ARGB value.
                sb.append(i == 0 ? ' ' : ':');
                sb.append(String.format("%08x", v.getPixel(i, i)));
            }
        }
        // A recycled bitmap leaves i at 0, so "..." follows whenever its width is above 1.
        if (i < v.getWidth() - 1)
            sb.append("...");
        sb.append('}');
        return sb.toString();
    }

}
