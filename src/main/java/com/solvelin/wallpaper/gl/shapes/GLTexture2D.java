/*
 * Creates an RGBA, unsigned-byte 2D texture of fixed size with no initial pixel data. The min and
 * mag filters come from the nearest flag and the mipmap option, and wrapping repeats on both axes.
 * The texture is unbound again before the constructor returns. When mipmaps are on, invalidate()
 * rebuilds the chain, so a caller that draws new content into level 0 calls invalidate() to
 * refresh the smaller levels.
 */
package com.solvelin.wallpaper.gl.shapes;

import com.solvelin.wallpaper.gl.GLHelper;
import com.solvelin.wallpaper.xgl.XGL;
import com.solvelin.wallpaper.xgl.XGLH;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_LINEAR_MIPMAP_LINEAR;
import static android.opengl.GLES20.GL_NEAREST;
import static android.opengl.GLES20.GL_NEAREST_MIPMAP_NEAREST;
import static android.opengl.GLES20.GL_REPEAT;
import static android.opengl.GLES20.GL_RGBA;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_S;
import static android.opengl.GLES20.GL_TEXTURE_WRAP_T;
import static android.opengl.GLES20.GL_UNSIGNED_BYTE;

public class GLTexture2D extends GLTexture {
    /**
     * Size of level 0 in pixels; storage is allocated only once, in the constructor, so these
     * never change.
     */
    public final int width, height;
    private boolean useMipmaps;

    /**
     * @param nearest nearest filter (instead of linear)
     */
    public GLTexture2D(int width, int height, boolean useMipmaps, boolean nearest) {
        super(GL_TEXTURE_2D);
        this.width = width;
        this.height = height;
        this.useMipmaps = useMipmaps;

        XGLH.embark("create-texture");
        XGL.glBindTexture(textureType, textureId);
        GLHelper.checkGlError("Texture bind");

        // Four cases: mipmaps with nearest gives NEAREST_MIPMAP_NEAREST, mipmaps with linear gives
        // LINEAR_MIPMAP_LINEAR, and without mipmaps plain NEAREST or LINEAR.
        int filter = (useMipmaps ? (nearest ? GL_NEAREST_MIPMAP_NEAREST : GL_LINEAR_MIPMAP_LINEAR) :
                (nearest ? GL_NEAREST : GL_LINEAR));
        // magnification filter accepts only non-mipmap modes
        int magFilter = (nearest ? GL_NEAREST : GL_LINEAR);

        // Set filtering
        XGL.glTexParameteri(textureType, GL_TEXTURE_MIN_FILTER, filter);
        XGL.glTexParameteri(textureType, GL_TEXTURE_MAG_FILTER, magFilter);

        // Set wrapping mode
        XGL.glTexParameteri(textureType, GL_TEXTURE_WRAP_S, GL_REPEAT);
        XGL.glTexParameteri(textureType, GL_TEXTURE_WRAP_T, GL_REPEAT);
        // Passing null allocates width x height storage with undefined contents. In GL ES 2.0,
        // REPEAT wrapping and mipmap filters need power-of-two width and height.
        XGL.glTexImage2D(textureType, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);
        // Building the chain from the still-empty level 0 makes every level exist, so the texture
        // is complete under a mipmap min filter before anything is drawn into it.
        if (useMipmaps)
            XGL.glGenerateMipmap(textureType);

        XGL.glBindTexture(textureType, 0);
        XGLH.finish("create-texture");
    }

    @Override
    public void invalidate() {
        // Without mipmaps there is nothing derived from level 0 to refresh, so invalidation does
        // nothing.
        if (useMipmaps)
            generateMipmaps();
    }

    public void generateMipmaps() {
        // glGenerateMipmap acts on whatever texture is bound. Afterwards the target is left at 0
        // rather than at any texture bound before this call.
        XGL.glBindTexture(textureType, textureId);
        XGL.glGenerateMipmap(textureType);
        XGL.glBindTexture(textureType, 0);
    }
}
