/*
 * Adds the texture-drawing interface to ShaderProgram. After each link it looks up the uTexture
 * sampler, the two transform matrices, and the position and texture-coordinate attributes. Its
 * setters feed a GLSquare's vertices and a GLTexture's type, id and coordinates into those. The
 * setters apply to the current program, so use() must come before them.
 */
package com.solvelin.wallpaper.gl;

import com.solvelin.wallpaper.gl.shapes.GLSquare;
import com.solvelin.wallpaper.gl.shapes.GLTexture;
import com.solvelin.wallpaper.xgl.XGL;

import java.nio.FloatBuffer;

public class TextureShaderProgram extends ShaderProgram {

    /**
     * Each location is -1 when the linked shader does not declare that name.
     */
    protected int uTextureId;
    protected int uTexTransformId;
    protected int uPosTransformId;
    protected int aPositionId;
    protected int aTexCoordinateId;

    public TextureShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }

    @Override
    protected void onProgramLinked() {
        uTextureId = XGL.glGetUniformLocation(shaderProgramId, "uTexture");
        uTexTransformId = XGL.glGetUniformLocation(shaderProgramId, "uTexTransform");
        uPosTransformId = XGL.glGetUniformLocation(shaderProgramId, "uPosTransform");
        aPositionId = XGL.glGetAttribLocation(shaderProgramId, "aPosition");
        aTexCoordinateId = XGL.glGetAttribLocation(shaderProgramId, "aTexCoordinate");
    }

    /**
     * Has no members; it marks methods that need this program to be current.
     */
    public @interface RequiresProgram {
    }

    @RequiresProgram
    public void setSquareTexture(GLSquare glSquare, GLTexture glTexture) {
        // Prepares attributes and texture for one draw. The caller then draws, as with
        // glSquare.draw() in the renderer.
        setPosition(glSquare.getVertex());
        setTexture(glTexture.getTextureType(), glTexture.getTextureId());
        setTexCoordinate(glTexture.getTextureCoords());
    }

    @RequiresProgram
    public void setPosition(FloatBuffer positionsBuffer) {
        XGL.glEnableVertexAttribArray(aPositionId);
        // 3 floats (x, y, z) per vertex, 12 bytes stride
        XGL.glVertexAttribPointer(aPositionId, 3, XGL.GL_FLOAT, false, 12, positionsBuffer);
    }

    @RequiresProgram
    public void setTexCoordinate(FloatBuffer textureCoordinatesBuffer) {
        XGL.glEnableVertexAttribArray(aTexCoordinateId);
        // Four floats per texture coordinate with stride 0, meaning tightly packed, matched to the
        // position buffer's vertex order.
        XGL.glVertexAttribPointer(aTexCoordinateId, 4, XGL.GL_FLOAT, false, 0, textureCoordinatesBuffer);
    }

    /**
     * Not marked, yet the glUniform1i call below also applies only to the current program.
     */
    public void setTexture(int textureType, int textureId) {
        // Set the active texture unit to texture unit 0.
        XGL.glActiveTexture(XGL.GL_TEXTURE0);

        // Bind the texture to this unit.
        XGL.glBindTexture(textureType, textureId);

        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
        XGL.glUniform1i(uTextureId, 0);
    }

    /**
     * Reads 16 floats in column-major order from offset 0 and applies to the current program.
     */
    public void setTexTransform(float[] texTransform) {
        XGL.glUniformMatrix4fv(uTexTransformId, 1, false, texTransform, 0);
    }

    public void setPosTransform(float[] posTransform) {
        XGL.glUniformMatrix4fv(uPosTransformId, 1, false, posTransform, 0);
    }
}
