package com.solvelin.wallpaper.gl.shapes;

import android.opengl.GLES11Ext;

/**
 * Texture bound to the external OES target.
 */
public class GLTextureExternalOES extends GLTexture {

    /**
     * Mipmaps are unavailable; shaders must sample it through samplerExternalOES.
     */
    public GLTextureExternalOES() {
        super(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }
}
