/*
 * Wraps one GL framebuffer object whose id is generated on construction, which needs a current GL
 * context on the calling thread. setTargetTexture attaches a 2D texture as color attachment 0,
 * bind() and unbind() switch drawing between this framebuffer and the default one (id 0), and
 * destroy() detaches the texture and deletes the framebuffer.
 */
package com.solvelin.wallpaper.gl.shapes;

import android.opengl.GLES20;

import com.solvelin.wallpaper.xgl.XGL;
import com.solvelin.wallpaper.xgl.XGLH;

import static android.opengl.GLES20.GL_COLOR_ATTACHMENT0;
import static android.opengl.GLES20.GL_FRAMEBUFFER;

public class GLFramebuffer {
    int framebufferId;

    public GLFramebuffer() {
        int[] ids = new int[1];
        XGL.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
    }

    public void setTargetTexture(int texture) {
        XGLH.embark("setTargetTexture");
        XGL.glBindFramebuffer(GL_FRAMEBUFFER, framebufferId);
        XGL.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
		// Restores the default framebuffer, so attaching a texture does not redirect drawing;
		// callers must still call bind() before drawing into the texture.
		XGL.glBindFramebuffer(GL_FRAMEBUFFER, 0);
        XGLH.finish("setTargetTexture");
    }

    public void bind() {
        XGL.glBindFramebuffer(GL_FRAMEBUFFER, framebufferId);
    }

    public void unbind() {
        XGL.glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    public void destroy() {
        bind();
        // Detaching with texture name 0 before deleting leaves the texture itself alive;
        // framebufferId must not be bound again after this.
        XGL.glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        XGL.glDeleteFramebuffers(1, new int[] { framebufferId }, 0);
        unbind();
    }
}
