/*
 * Builds a texture shader program from the bundled orig vertex and fragment sources. After every
 * successful link it loads identity matrices into the texture and position transform uniforms, so
 * the quad is sampled and placed unchanged unless a caller sets other matrices.
 */
package com.solvelin.wallpaper.gl;

import android.opengl.Matrix;

import com.solvelin.wallpaper.xgl.XGL;

public class OrigShaderProgram extends TextureShaderProgram {

    public OrigShaderProgram() {
        super(
                ShaderProgram.loadShaderSource("shaders/origVertex.glsl"),
                ShaderProgram.loadShaderSource("shaders/origFragment.glsl"));
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        // The program must be current for the uniform uploads below to reach it. disuse()
        // afterwards leaves program 0 bound.
        use();
        {
            float[] texTransform = new float[16];
            Matrix.setIdentityM(texTransform, 0);
            // A location of -1 means the linked shader has no such uniform, so the upload is
            // skipped.
            if (uTexTransformId != -1)
                XGL.glUniformMatrix4fv(uTexTransformId, 1, false, texTransform, 0);
        }
        {
            float[] posTransform = new float[16];
            Matrix.setIdentityM(posTransform, 0);
            if (uPosTransformId != -1)
                XGL.glUniformMatrix4fv(uPosTransformId, 1, false, posTransform, 0);
        }
        disuse();
    }
}
