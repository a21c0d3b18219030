/*
 * Wraps one GL texture name that uses linear filtering and edge clamping, set once at construction
 * while the texture is bound, after which the target is unbound. It supplies texture coordinates
 * that match GLSquare's vertex order as a fresh buffer, and lazily creates a SurfaceTexture bound
 * to the same name. delete frees only the GL name, so the SurfaceTexture must be released by
 * whoever uses it.
 */
package com.solvelin.wallpaper.gl.shapes;

import android.graphics.SurfaceTexture;

import com.solvelin.wallpaper.gl.GLHelper;
import com.solvelin.wallpaper.xgl.XGL;
import com.solvelin.wallpaper.xgl.XGLH;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import static android.opengl.GLES20.GL_CLAMP_TO_EDGE;
import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;

/**
 * Owns one GL texture name of the given type; the constructor needs a current GL context on this
 * thread.
 */
public class GLTexture {
    /**
     * The bind target passed to every bind and parameter call, for example 2D or external OES.
     */
    protected int textureType;
    protected int textureId;

    private SurfaceTexture surfaceTexture;

    // s, t, 0, 1 for each GLSquare vertex, in its order: top-left, bottom-left, bottom-right,
    // top-right.
    private static float[] textureCoords = new float[] {
            0f, 1f, 0f, 1f,
            0f, 0f, 0f, 1f,
            1f, 0f, 0f, 1f,
            1f, 1f, 0f, 1f
    };

    public GLTexture(int textureType) {
        this.textureType = textureType;
        textureId = XGLH.genTexture();

        // Texture parameters apply to whatever is bound to the target, so the texture is bound
        // first. Binding 0 afterwards leaves the target empty again.
        XGL.glBindTexture(textureType, textureId);
        XGL.glTexParameteri(textureType, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        XGL.glTexParameteri(textureType, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        XGL.glTexParameteri(textureType, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        XGL.glTexParameteri(textureType, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        XGL.glBindTexture(textureType, 0);
    }

    public int getTextureType() {
        return textureType;
    }

    public int getTextureId() {
        return textureId;
    }

    public FloatBuffer getTextureCoords() {
        // A new direct buffer is made on every call, in native byte order as GL expects. Its size
        // is 16 floats times SIZEOF_FLOAT bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(textureCoords.length * GLHelper.SIZEOF_FLOAT);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bb.asFloatBuffer();
        buffer.put(textureCoords);
        ((Buffer) buffer).position(0);
        // Position 0 was set just before this, so GL reads the buffer from the first coordinate.
        return buffer;
    }

    /**
     * Made once and kept, so frames from its producer always land in this texture.
     */
    public SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null)
            surfaceTexture = new SurfaceTexture(textureId);
        return surfaceTexture;
    }

    public void invalidate() {
    }

    public void delete() {
        // The SurfaceTexture from getSurfaceTexture is not released here.
        XGL.glDeleteTextures(1, new int[] { textureId }, 0);
    }
}
