package com.solvelin.wallpaper.gl;

import android.opengl.Matrix;

import com.solvelin.wallpaper.xgl.XGL;

public class SmallShaderProgram extends TextureShaderProgram {

    public SmallShaderProgram() {
        super(
                ShaderProgram.loadShaderSource("shaders/smallVertex.glsl"),
                ShaderProgram.loadShaderSource("shaders/smallFragment.glsl"));
    }

    @Override
    protected void onProgramLinked() {
        // super.onProgramLinked() must run first because it sets uTexTransformId and
        // uPosTransformId. This runs on every link, including the one in the constructor.
        super.onProgramLinked();
        // Uniform writes need the program bound. Both matrices are seeded with identity, an absent
        // uniform (-1) is skipped, and the program is unbound at the end.
        use();
        {
            float[] texTransform = new float[16];
            Matrix.setIdentityM(texTransform, 0);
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
