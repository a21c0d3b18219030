/*
 * Renders each video frame through two offscreen passes and then to the surface. The external OES
 * texture is first drawn into a 2D texture of source size with OrigShaderProgram. That texture is
 * then drawn into a second texture of the same size with SmallShaderProgram. The result goes to
 * the screen with the long-lived screen program, using the SurfaceTexture's transform. The pass
 * programs, textures and framebuffers are made inside drawTexture on each call and freed before it
 * returns. Only the square, the OES texture and the screen program live from initGLComponents to
 * deinitGLComponents.
 */
package com.solvelin.wallpaper.gl;

import android.content.Context;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.gl.shapes.GLFramebuffer;
import com.solvelin.wallpaper.gl.shapes.GLSquare;
import com.solvelin.wallpaper.gl.shapes.GLTexture2D;
import com.solvelin.wallpaper.gl.shapes.GLTextureExternalOES;
import com.solvelin.wallpaper.xgl.XGL;
import com.solvelin.wallpaper.xgl.XGLH;
import com.zalvotec.debug.D;

import java.util.ArrayList;

public class BlurredVideoTextureSurfaceRenderer extends VideoTextureSurfaceRenderer {


    /**
     * Final-pass program, the only one kept across frames. It is created in initGLComponents and
     * deleted in deinitGLComponents.
     */
    protected BigShaderProgram screenShaderProgram;

    protected ArrayList<ResizeStep> resizeSteps = new ArrayList<>();

    /**
     * Dimensions of both offscreen textures in drawTexture. They stay 0 until setSourceVideoSize
     * is called.
     */
    int sourceVideoWidth, sourceVideoHeight;

    public BlurredVideoTextureSurfaceRenderer(Context context, SurfaceHolder surfaceHolder) {
        super(context, surfaceHolder);
        D.w("width=" + width + ", height=" + height);
    }


    /**
     * Both offscreen textures are created from these values on every drawTexture call, so they
     * must be set before frames are drawn.
     */
    public void setSourceVideoSize(int videoWidth, int videoHeight) {
        this.sourceVideoWidth = videoWidth;
        this.sourceVideoHeight = videoHeight;
    }

    class ResizeStep {
        SmallShaderProgram resizerShaderProgram;
        GLTexture2D smallGlTexture;
        GLFramebuffer glFramebuffer;
    }

    int smallW = 9, smallH = 11;


    @Override
    protected void initGLComponents() {
        glSquare = new GLSquare();


        cameraGlTexture = new GLTextureExternalOES();
        // Registering this renderer as listener means it is notified whenever the SurfaceTexture
        // receives a new video frame.
        surfaceTexture = cameraGlTexture.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);


        screenShaderProgram = new BigShaderProgram();
    }


    @Override
    protected void drawTexture() {


        D.e("######################################################");
        D.e("######################################################");
        D.e("######################################################");
        D.e("######################################################");
        D.e("######################################################");

        // Pass 1 copies the external OES video texture into an ordinary 2D texture of source size,
        // which the next pass samples.
        XGLH.embark("draw orig");
        OrigShaderProgram origShaderProgram = new OrigShaderProgram();
        origShaderProgram.use();
        origShaderProgram.setSquareTexture(glSquare, cameraGlTexture);

        GLTexture2D origGlTexture = new GLTexture2D(sourceVideoWidth, sourceVideoHeight, false, true);
        GLFramebuffer origFramebuffer = new GLFramebuffer();
        origFramebuffer.setTargetTexture(origGlTexture.getTextureId());
        origFramebuffer.bind();
        // The viewport must match the target texture, otherwise the quad fills only part of it or
        // spills past it.
        XGL.glViewport(0, 0, origGlTexture.width, origGlTexture.height);
        glSquare.draw();
        origGlTexture.invalidate();
        origFramebuffer.destroy();
        origFramebuffer.unbind();
        XGLH.finish("draw orig");

        // Pass 2 samples the pass-1 texture with SmallShaderProgram into a second texture of the
        // same source size.
        XGLH.embark("draw small");
        SmallShaderProgram smallShaderProgram = new SmallShaderProgram();
        smallShaderProgram.use();
        smallShaderProgram.setSquareTexture(glSquare, origGlTexture);

        GLTexture2D smallGlTexture = new GLTexture2D(sourceVideoWidth, sourceVideoHeight, false, true);
        GLFramebuffer smallGlFramebuffer = new GLFramebuffer();
        smallGlFramebuffer.setTargetTexture(smallGlTexture.getTextureId());
        smallGlFramebuffer.bind();

        XGL.glViewport(0, 0, smallGlTexture.width, smallGlTexture.height);

        // Clearing to opaque blue first means any texels the quad does not cover show as blue.
        XGL.glClearColor(0, 0, 1, 1);
        XGL.glClear(XGL.GL_COLOR_BUFFER_BIT);

        glSquare.draw();
        smallGlTexture.invalidate();
        smallGlFramebuffer.destroy();
        smallGlFramebuffer.unbind();
        XGLH.finish("draw small");

        // The pass-2 texture is bound to the screen program while that program is current, because
        // the attribute and sampler calls apply to the current program.
        screenShaderProgram.use();
        screenShaderProgram.setSquareTexture(glSquare, smallGlTexture);
        XGLH.embark("draw screen");
        {

            screenShaderProgram.use();
            // The SurfaceTexture's transform for the latest frame is read into
            // uTexTransformMatrix. updateTexTransformMatrix() adjusts it, and the result is
            // uploaded.
            surfaceTexture.getTransformMatrix(uTexTransformMatrix);
            updateTexTransformMatrix();
            screenShaderProgram.setTexTransform(uTexTransformMatrix);
            // The pre-transform is recomputed only while flagged as invalidated. The override
            // below routes that update to screenShaderProgram.
            if (invalidatedPreTransformMatrix)
                updatePreTransformMatrix();

            // With the offscreen framebuffers unbound, the viewport is reset to the full surface
            // size.
            XGL.glViewport(0, 0, width, height);

            XGL.glClear(XGL.GL_COLOR_BUFFER_BIT);


            glSquare.draw();
        }
        XGLH.finish("draw screen");

        // The passes' programs and textures are made anew each frame, so each frame frees them.
        origShaderProgram.delete();
        origGlTexture.delete();
        smallShaderProgram.delete();
        smallGlTexture.delete();

        D.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        D.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        D.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        D.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        D.e("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
    }


    /**
     * Routes the superclass's pre-transform update to the screen program, the only program here
     * that draws to the surface.
     */
    @Override
    protected void updatePreTransformMatrix() {
        updatePreTransformMatrix(screenShaderProgram);
    }


    @Override
    protected void deinitGLComponents() {
        // Frees only what initGLComponents made; the per-frame pass objects were already freed at
        // the end of drawTexture.
        cameraGlTexture.delete();
        screenShaderProgram.delete();
        surfaceTexture.release();
        surfaceTexture.setOnFrameAvailableListener(null);
    }
}
