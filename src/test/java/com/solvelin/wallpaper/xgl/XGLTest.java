/*
 * Checks the XGL wrappers' error messages and pixel helpers against a shadowed GLES20. The Gpu
 * shadow replaces some GLES20 calls: glGetError pops queued error codes, glCheckFramebufferStatus
 * returns a settable status, glReadPixels writes a fixed pattern, and several calls append text to
 * a shared record. Its state is static and shared by every test, so setUp resets it before each
 * one. The tests compare exact GLException messages, which name the error constant, the call and
 * its arguments, and check that rows are flipped between GL's bottom-up order and Bitmap's
 * top-down order.
 */
package com.solvelin.wallpaper.xgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = XGLTest.Gpu.class)
public class XGLTest {

    /** The GPU driver: Robolectric's ids, plus queued errors, a framebuffer status, pixels and a call record. */
    @Implements(GLES20.class)
    public static class Gpu extends ShadowGLES20 {
        /**
         * Thread-safe collections, so GL calls made off the test thread can also record calls and
         * pop errors.
         */
        public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        public static final Queue<Integer> errors = new ConcurrentLinkedQueue<>();
        public static volatile int status = GLES20.GL_FRAMEBUFFER_COMPLETE;

        @Implementation
        protected static int glGetError() {
            Integer e = errors.poll();
            // Each call consumes one queued code; an empty queue reads as GL_NO_ERROR.
            return e == null ? GLES20.GL_NO_ERROR : e;
        }

        @Implementation
        protected static int glCheckFramebufferStatus(int target) {
            return status;
        }

        /** Rows come bottom-up: the lowest row is black, the others white. */
        @Implementation
        protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
            for (int i = 0; i < width * height; i++)
                ((IntBuffer) pixels).put(i, i < width ? 0xFF000000 : 0xFFFFFFFF);
        }

        @Implementation
        protected static void glTexParameteri(int target, int pname, int param) {
            calls.add(pname + "=" + param);
        }

        @Implementation
        protected static void glBindFramebuffer(int target, int framebuffer) {
            calls.add("bind " + framebuffer);
        }

        @Implementation
        protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
            calls.add("attach " + texture);
        }

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            calls.add(source);
        }

        @Implementation
        protected static int glCreateShader(int type) {
            // Delegates to Robolectric for the id, then records it so that a later delete can be
            // matched.
            int id = ShadowGLES20.glCreateShader(type);
            calls.add("new shader " + id);
            return id;
        }

        @Implementation
        protected static int glCreateProgram() {
            int id = ShadowGLES20.glCreateProgram();
            calls.add("new program " + id);
            return id;
        }

        @Implementation
        protected static void glGenTextures(int n, int[] textures, int offset) {
            ShadowGLES20.glGenTextures(n, textures, offset);
            calls.add("new texture " + textures[offset]);
        }

        @Implementation
        protected static void glDeleteShader(int shader) {
            calls.add("delete shader " + shader);
        }

        @Implementation
        protected static void glDeleteProgram(int program) {
            calls.add("delete program " + program);
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] textures, int offset) {
            // Records every id from offset onwards, one entry each.
            for (int i = 0; i < n; i++)
                calls.add("delete texture " + textures[offset + i]);
        }
    }

    @Before
    public void setUp() {
        Gpu.calls.clear();
        Gpu.errors.clear();
        Gpu.status = GLES20.GL_FRAMEBUFFER_COMPLETE;
    }

    private static void assertGLException(String message, Runnable call) {
        try {
            call.run();
            // fail throws an AssertionError, which escapes the catch below, so a call that does
            // not throw fails the test.
            fail();
        } catch (GLException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void glErrorIsThrownNamedByConstantWithTheTracedCall() {
        Gpu.errors.add(GLES20.GL_INVALID_VALUE);
        // The queued error is read after the wrapped call; the message names the constant and the
        // call, and spells target as its GL constant name.
        assertGLException("GL_INVALID_VALUE on glBindTexture(target: GL_TEXTURE_2D, texture: 7)",
                () -> XGL.glBindTexture(GLES20.GL_TEXTURE_2D, 7));
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF000000);
        Gpu.errors.add(GLES20.GL_OUT_OF_MEMORY);
        // The bitmap argument is described by its size and its pixel color in hex.
        assertGLException("GL_OUT_OF_MEMORY on GLUtils.texImage2D(target: GL_TEXTURE_2D, level: 0, bitmap: {Bitmap 1x1 ff000000}, border: 0)",
                () -> XGLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0));
    }

    @Test
    public void framebufferStatusAndEglErrorsAreNamedToo() {
        Gpu.status = GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT;
        // A status other than complete throws, with the status constant's name as the whole
        // message.
        assertGLException("GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT", XGLH::checkFramebufferStatus);
        // a pending error is raised first; the next one stays queued
        Gpu.errors.add(GLES20.GL_INVALID_ENUM);
        Gpu.errors.add(GLES20.GL_INVALID_OPERATION);
        // A pending GL error takes precedence over the status and shows the call with its result
        // after "->"; only one code is popped, so the second stays queued.
        assertGLException("GL_INVALID_ENUM on glCheckFramebufferStatus(target: GL_FRAMEBUFFER) -> GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT",
                XGLH::checkFramebufferStatus);
        assertEquals(GLES20.GL_INVALID_OPERATION, GLES20.glGetError());
        assertGLException("EGL_BAD_SURFACE on eglMakeCurrent", () -> XEGLH._manageError(EGL14.EGL_BAD_SURFACE, "eglMakeCurrent"));
        // argea writes attribute keys as EGL constant names and their values as plain numbers.
        assertEquals("[EGL_WIDTH, 64, EGL_HEIGHT, 32, EGL_NONE]",
                XEGLH.argea(new int[] { EGL14.EGL_WIDTH, 64, EGL14.EGL_HEIGHT, 32, EGL14.EGL_NONE }));
    }

    @Test
    public void aCutArgumentArrayIsMarked() {
        int[] ids = new int[6];
        Arrays.fill(ids, 1000000000);
        Gpu.errors.add(GLES20.GL_INVALID_VALUE);
        // The array is rendered only up to its fifth entry, then marked with "..." and its full
        // length.
        assertGLException("GL_INVALID_VALUE on glDeleteTextures(n: 6, textures: [1000000000, 1000000000, 1000000000, 1000000000, "
                + "1000000000... length:6], offset: 0)", () -> XGL.glDeleteTextures(6, ids, 0));
    }

    @Test
    public void pixelsAreFlippedToBitmapRows() {
        // GL's lowest row is black
        Bitmap flipped = XGLH.readPixels(2, 3);
        // In a 2x3 read the black GL row ends up as bitmap row 2, the bottom one.
        assertEquals(0xFF000000, flipped.getPixel(1, 2));
        assertEquals(0xFFFFFFFF, flipped.getPixel(1, 0));
        Bitmap unflipped = XGLH.readPixels(2, 3, false);
        assertEquals(0xFF000000, unflipped.getPixel(1, 0));
        XGLH.flipYPixels(unflipped);
        assertTrue(flipped.sameAs(unflipped));

        int[] pixels = { 1, 2, 3, 4, 5, 6 };
        // For width 2 and height 3 the rows [1,2],[3,4],[5,6] come back in reverse order; the copy
        // leaves its input as it was, while flipYPixels reverses the rows in place.
        assertArrayEquals(new int[] { 5, 6, 3, 4, 1, 2 }, XGLH.copyFlippedYPixels(pixels, 2, 3));
        XGLH.flipYPixels(pixels, 2, 3);
        assertArrayEquals(new int[] { 5, 6, 3, 4, 1, 2 }, pixels);
    }
}
