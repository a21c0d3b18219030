/*
 * Shows each frame of an external OES texture on screen after first shrinking it through a chain
 * of offscreen passes. initGLComponents builds the shared glSquare, the external texture with its
 * SurfaceTexture, the list of ResizeStep and the screen program. drawTexture runs every step into
 * its own framebuffer, then draws the last texture over the whole surface using the
 * SurfaceTexture's transform. deinitGLComponents frees what init made. setSourceVideoSize must run
 * before initGLComponents, because the length of the chain comes from that size.
 */
package com.solvelin.wallpaper.gl;

import android.content.Context;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.gl.shapes.GLFramebuffer;
import com.solvelin.wallpaper.gl.shapes.GLSquare;
import com.solvelin.wallpaper.gl.shapes.GLTexture;
import com.solvelin.wallpaper.gl.shapes.GLTexture2D;
import com.solvelin.wallpaper.gl.shapes.GLTextureExternalOES;
import com.solvelin.wallpaper.xgl.XGL;
import com.zalvotec.debug.D;

import java.util.ArrayList;

/**
 * Builds a chain of halving resize passes once in initGLComponents(), runs it every frame, then
 * draws the last output to the screen.
 */
public class SteppedBlurredVideoTextureSurfaceRenderer extends VideoTextureSurfaceRenderer {


    /**
     * Samples the texture the last step wrote and draws it at the full surface size. It alone
     * receives the texture transform and the pre-transform matrix.
     */
    protected BigShaderProgram screenShaderProgram;

    /**
     * Rebuilt by initGLComponents in draw order. drawTexture runs the steps and deinitGLComponents
     * frees them, both in this same order.
     */
    protected ArrayList<ResizeStep> resizeSteps = new ArrayList<>();

    /**
     * Zero until setSourceVideoSize runs. Only initGLComponents reads these values, to work out
     * how many steps to build and how large each one is.
     */
    int sourceVideoWidth, sourceVideoHeight;

    public SteppedBlurredVideoTextureSurfaceRenderer(Context context, SurfaceHolder surfaceHolder) {
        super(context, surfaceHolder);
        D.w("width=" + width + ", height=" + height);
    }


    /**
     * A chain that is already built keeps its sizes. A new size takes effect only at the next
     * initGLComponents.
     */
    public void setSourceVideoSize(int videoWidth, int videoHeight) {
        this.sourceVideoWidth = videoWidth;
        this.sourceVideoHeight = videoHeight;
    }

    /**
     * One pass of the chain. Its program samples the previous pass's texture, or the external
     * texture for the first pass, and draws into smallGlTexture through glFramebuffer.
     */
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
        surfaceTexture = cameraGlTexture.getSurfaceTexture();
        // This renderer is called back whenever a new frame lands in cameraGlTexture.
        surfaceTexture.setOnFrameAvailableListener(this);

        // setup resize chain
        GLTexture resizeInputTexture = cameraGlTexture;

        // Both sides are halved until the area is at most 256 pixels. For 640x480 the chain is
        // 320x240, 160x120, 80x60, 40x30, 20x15 and 10x7, six steps. The source size must be set
        // before this runs; a size already at or under 256 pixels, or zero, adds no steps.
        int resizedWidth = sourceVideoWidth, resizedHeight = sourceVideoHeight;
        resizeSteps.clear();
        while (resizedWidth * resizedHeight > 16 * 16) {
            resizedWidth /= 2;
            resizedHeight /= 2;

            D.w("resized size: " + resizedWidth + "x" + resizedHeight);

            ResizeStep rs = new ResizeStep();
            rs.resizerShaderProgram = new SmallShaderProgram();
            rs.resizerShaderProgram.setSquareTexture(glSquare, resizeInputTexture);
            // Each step renders into its own texture and framebuffer, so list order is draw order.
            rs.smallGlTexture = new GLTexture2D(resizedWidth, resizedHeight, true, false);
            rs.glFramebuffer = new GLFramebuffer();
            rs.glFramebuffer.setTargetTexture(rs.smallGlTexture.getTextureId());

            // The next step reads what this step writes.
            resizeInputTexture = rs.smallGlTexture;
            resizeSteps.add(rs);
        }

        screenShaderProgram = new BigShaderProgram();
        // The screen pass samples the last step's output, or cameraGlTexture when no step was
        // added.
        screenShaderProgram.setSquareTexture(glSquare, resizeInputTexture);
    }


    @Override
    protected void drawTexture() {

        // Steps run in list order because each one reads the texture the previous step wrote.
        for (ResizeStep rs : resizeSteps) {
            rs.glFramebuffer.bind();
            rs.resizerShaderProgram.use();
            // The viewport must match the step's target size, or the step renders only part of it.
            XGL.glViewport(0, 0, rs.smallGlTexture.width, rs.smallGlTexture.height);

            glSquare.draw();
            // Unbinding returns drawing to the default framebuffer. The screen pass after the loop
            // depends on that.
            rs.glFramebuffer.unbind();

        }


        {
            screenShaderProgram.use();
            // The matrix is read again every frame and may be adjusted by updateTexTransformMatrix
            // before the screen program receives it.
            surfaceTexture.getTransformMatrix(uTexTransformMatrix);
            updateTexTransformMatrix();
            screenShaderProgram.setTexTransform(uTexTransformMatrix);
            // The pre-transform is rebuilt only when it has been flagged invalid, not on every
            // frame.
            if (invalidatedPreTransformMatrix)
                updatePreTransformMatrix();

            // This restores the full surface size after the steps set their small viewports.
            // Without it the screen pass would draw at the last step's size.
            XGL.glViewport(0, 0, width, height);

            XGL.glClear(XGL.GL_COLOR_BUFFER_BIT);


            glSquare.draw();
        }
    }


    @Override
    protected void updatePreTransformMatrix() {
        // Only the screen program takes the pre-transform. The resize programs are not touched
        // here.
        updatePreTransformMatrix(screenShaderProgram);
    }


    @Override
    protected void deinitGLComponents() {
        // Each step owns a framebuffer, a texture and a program, and all three are freed here. The
        // list itself is emptied at the next initGLComponents.
        for (ResizeStep rs : resizeSteps) {
            rs.glFramebuffer.destroy();
            rs.smallGlTexture.delete();
            rs.resizerShaderProgram.delete();
        }
        cameraGlTexture.delete();
        screenShaderProgram.delete();
        surfaceTexture.release();
        surfaceTexture.setOnFrameAvailableListener(null);
    }
}
