/*
 * Holds a full-screen quad spanning -1..1 in x and y at z=0, as four vertices and six indices
 * forming two triangles. Both arrays are copied once into direct, native-order buffers that GL can
 * read. draw() passes only the index buffer, so the caller must first bind a program and point its
 * position attribute at getVertex().
 */
package com.solvelin.wallpaper.gl.shapes;

import android.opengl.GLES20;

import com.solvelin.wallpaper.gl.GLHelper;
import com.solvelin.wallpaper.xgl.XGL;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLSquare {

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private static float squareSize = 1f;
    /**
     * Corners run top-left, bottom-left, bottom-right, top-right; with squareSize 1 they match
     * normalized device coordinates edge to edge.
     */
    private static float[] squareVertex = new float[] {
            -squareSize,  squareSize, 0.0f,
            -squareSize, -squareSize, 0.0f,
             squareSize, -squareSize, 0.0f,
             squareSize,  squareSize, 0.0f
    };
    private static short[] drawOrder = new short[] { 0, 1, 2, 0, 2, 3 }; // order to draw _vertices

    public GLSquare() {
        // Direct memory in native byte order is needed because GL reads the raw bytes; two bytes
        // per index gives 12 bytes for 6 indices.
        ByteBuffer dlb = ByteBuffer.allocateDirect(drawOrder.length * GLHelper.SIZEOF_SHORT);
        dlb.order(ByteOrder.nativeOrder());
        drawListBuffer = dlb.asShortBuffer();
        drawListBuffer.put(drawOrder);
        ((Buffer) drawListBuffer).position(0);

        ByteBuffer bb = ByteBuffer.allocateDirect(squareVertex.length * GLHelper.SIZEOF_FLOAT);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(squareVertex);
        ((Buffer) vertexBuffer).position(0);
    }

    public void draw() {
        // The index triangles (0,1,2) and (0,2,3) share the diagonal from vertex 0 to vertex 2;
        // the position reset in the constructor makes GL read from the first index.
        XGL.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public FloatBuffer getVertex() {
        return vertexBuffer;
    }
}
