/*
 * Shows the frames that a producer delivers to a SurfaceTexture bound to an external OES texture,
 * drawn on a full-screen square through EffectsShaderProgram. The producer's onFrameAvailable
 * callback raises a flag, and the render loop's draw latches the new image and calls drawTexture.
 * drawTexture applies the effect parameters and builds the texture transform from the
 * SurfaceTexture matrix plus zoom and optional sensor-driven parallax. It then recomputes the
 * position transform and viewport only when a volatile dirty flag asks for it. setSize,
 * setVideoSize and setOffset just store values and raise those flags for the render thread to act
 * on. getSurfaceTexture blocks until initGLComponents, on the render thread, has created the
 * SurfaceTexture.
 */
package com.solvelin.wallpaper.gl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.gl.shapes.GLSquare;
import com.solvelin.wallpaper.gl.shapes.GLTextureExternalOES;
import com.solvelin.wallpaper.utils.AndroidHelper;
import com.solvelin.wallpaper.xgl.XGL;
import com.zalvotec.debug.D;

import java.util.Calendar;
import java.util.Locale;

public class VideoTextureSurfaceRenderer extends TextureSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener
{
    /**
     * Fractions from 0 to 1 that place the visible crop within the overflowing video; 0.5 splits
     * the excess equally between the two sides, and 0 puts all of it on the right or top.
     */
    protected float xOffset = 0.5f;
    protected float yOffset = 0.5f;

    protected GLSquare glSquare;
    protected GLTextureExternalOES cameraGlTexture;
    protected volatile SurfaceTexture surfaceTexture;
    protected EffectsShaderProgram effectsShaderProgram;
    protected int videoWidth, videoHeight;

    /**
     * Dirty flags raised by setters and cleared by updateGLViewport and updatePreTransformMatrix
     * on the render thread.
     */
    protected volatile boolean invalidatedViewport = false;
    protected volatile boolean invalidatedPreTransformMatrix = true;

    /**
     * Refilled from the SurfaceTexture on every frame, then zoomed and translated, so changes
     * never build up across frames.
     */
    protected float[] uTexTransformMatrix = new float[16];
    protected float[] uPosTransformMatrix = new float[16];
    // time-of-day key points (fraction of day) and their Y, U, V, W deltas
    protected float[] Ts = new float[] { 0f, .25f, .33f, .5f, .75f, .83f };
    /**
     * Each array matches Ts in length: index i holds the value at time Ts[i], and after the last
     * key the series wraps back to index 0 at time 1.0.
     */
    protected float[] Ys = new float[] {-.60f, -.60f, -.25f, 0f, .06f, -.60f };
    protected float[] Us = new float[] { 0f,    0f,  -.05f, 0f, 0f,    .0f   };
    protected float[] Vs = new float[] { 0f,   -.0f,   .01f, 0f, .08f,  .0f   };
    protected float[] Ws = new float[] { .10f,  .15f,  .10f, 0f, -.2f, .15f};

    public VideoTextureSurfaceRenderer(Context context, Object texture, int width, int height) {
        super(context, texture, width, height);
    }
    /**
     * Takes the holder's current frame size as the initial surface size.
     */
    public VideoTextureSurfaceRenderer(Context context, SurfaceHolder holder) {
        this(context, holder, holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
    }

    public static EffectsShaderProgram.EffectsParams getEffectsParams(SharedPreferences preferences) {
        EffectsShaderProgram.EffectsParams ep = new EffectsShaderProgram.EffectsParams();
        ep.presetNum = AndroidHelper.parseInt(preferences.getString("effects_preset", "0"), 0);
        // The slider value 0..200 maps linearly onto -.5..+.5, so 100 gives 0 and 150 gives .25;
        // contrast uses the same mapping onto -.3..+.3.
        ep.brightness = _rangeMap(AndroidHelper.roundNear(preferences.getInt("effects_brightness", 100), 100f, 2f), 0, 200, -.5f, +.5f);
        ep.contrast = _rangeMap(AndroidHelper.roundNear(preferences.getInt("effects_contrast", 100), 100f, 2f), 0, 200, -.3f, +.3f);
        // The quadratic runs through (0,0), (100,1) and (200,5): that gives a = .00015, b = -.005
        // and c = 0, so 50 yields .125, 100 yields 1 and 200 yields 5.
        ep.saturation = _rangeMap(AndroidHelper.roundNear(preferences.getInt("effects_saturation", 100), 100f, 2f), 0, 100, 200, 0, 1, 5);
        ep.timeofday = preferences.getBoolean("effects_timeofday", false);
        return ep;
    }
    /**
     * Solves for the parabola a*P*P + b*P + c through the three points (x1,y1), (x2,y2), (x3,y3),
     * evaluates it at P and rounds the result to three decimals. Points with equal x values divide
     * by zero.
     */
    static protected float _rangeMap(float P, float x1, float x2, float x3, float y1, float y2, float y3) {
        float pC2 = (y2 - y1) * (x1 - x3) + (y3 - y1) * (x2 - x1);
        float pC3 = (x1 - x3) * (x2 * x2 - x1 * x1) + (x3 * x3 - x1 * x1) * (x2 - x1);
        float a = pC2 / pC3;
        float b = ((y2 - y1) - a * ((x2 * x2) - (x1 * x1))) / (x2 - x1);
        float c = y1 - (a * (x1 * x1)) - (b * x1);
        return ((float)Math.round( (a*P*P + b*P + c) * 1000)) / 1000;
    }

    private volatile boolean frameAvailable = false;
    /**
     * Called on whatever thread SurfaceTexture delivers its callbacks on. The block shares this
     * object's lock with the updateTexImage call in draw.
     */
    @Override public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        synchronized(this) {
            frameAvailable = true;
        }
    }

    /**
     * A size change affects both the viewport and the cover-fit crop, so both flags are raised;
     * calls with an unchanged size do nothing.
     */
    public void setSize(int width, int height)
    {
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            invalidatedViewport = true;
            invalidatedPreTransformMatrix = true;
        }
    }

    /**
     * Rejects non-positive sizes before storing anything, and raises the viewport flag only when
     * the size actually changes.
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        if(videoWidth <= 0 || videoHeight <= 0)
            throw new IllegalArgumentException("Invalid video size: " + videoWidth + "x" + videoHeight);

        if(videoWidth != this.videoWidth || videoHeight != this.videoHeight) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            D.w("videoWidth=" + this.videoWidth);
            D.w("videoHeight=" + this.videoHeight);
            invalidatedViewport = true;
        }
    }

    /**
     * Only the position transform depends on the offsets, so only its flag is raised.
     */
    public void setOffset(float xOffset, float yOffset) {
        if(xOffset != this.xOffset || yOffset != this.yOffset) {
            this.xOffset = xOffset;
            this.yOffset = yOffset;

            invalidatedPreTransformMatrix = true;
        }
    }

    /**
     * Waits for the SurfaceTexture to be created if necessary.
     */
    public SurfaceTexture getSurfaceTexture() {
        try {
            // Polls every 1 ms; if the thread is interrupted first, the method returns whatever
            // the field holds, which may still be null.
            while (surfaceTexture == null) {
                Thread.sleep(1);
            }
        }
        catch(InterruptedException ie) {
            ie.printStackTrace();
        }
        return surfaceTexture;
    }

    /**
     * The matrix is column-major, so row i is read from m[i], m[i+4], m[i+8] and m[i+12]; the name
     * appears only on the first row, and later rows are padded to its width.
     */
    protected void _logMatrix(String name, float[] m) {
        D.printCallers(2);
        for(int i=0; i<4; i++) {
            D.w(String.format(Locale.ENGLISH, "%" + name.length() + "s %s%7.3f,%8.3f,%8.3f,%8.3f%s",
                    (i==0 ? name : ""),
                    (i==0 ? "[" : " "),
                    m[i],
                    m[i+4],
                    m[i+8],
                    m[i+12],
                    i<3 ? "," : "]"));
        }
    }

    /**
     * azimuth, pitch and roll follow the device quickly, while the orig fields follow it slowly as
     * a resting baseline; their difference is the tilt used for parallax.
     */
    double azimuth;
    double pitch;
    double roll;
    double origAzimuth;
    double origPitch;
    double origRoll;
    EffectsShaderProgram.EffectsParams defaultOrientationParams;
    int frameId = 0;
    /**
     * Exponential averaging weights: with a steady new reading 0.1 and old values of 0, one step
     * moves the gesture value to 0.01 and the baseline to 0.002.
     */
    double gestureSmooth = .9;
    double gestureSmoothInv = 1 - gestureSmooth;
    double positionSmooth = .98;
    double positionSmoothInv = 1 - positionSmooth;
    boolean firstSensorData = true;
    double getGestureAvg(double oldValue, double newValue) {
        return oldValue * gestureSmooth + newValue * gestureSmoothInv;
    }
    double getPositionAvg(double oldValue, double newValue) {
        return oldValue * positionSmooth + newValue * positionSmoothInv;
    }

    protected void updateTexTransformMatrix() {
        // adjustZoom lets the stored zoom factors reach 2.5 times their value.
        double maxZoom = effectsParams.adjustZoom ? 2.5 : 1;
        double zoomX = effectsParams.zoomX * maxZoom;
        double zoomY = effectsParams.zoomY * maxZoom;
        if(effectsParams.useSensors) {
            // Without both gravity and magnetic readings, the SurfaceTexture matrix is used with
            // no zoom or shift.
            if(effectsParams.mGravity == null || effectsParams.mGeomagnetic == null)
                return;

            float[] R = new float[16];
            float[] I = new float[16];
            if(!SensorManager.getRotationMatrix(R, I, effectsParams.mGravity, effectsParams.mGeomagnetic)) {
                return;
            }

            float[] orientation = new float[3];
            SensorManager.getOrientation(R, orientation);
            // The first sample seeds both averages with the same reading, so dPitch and dRoll
            // start at 0.
            if(firstSensorData) {
                firstSensorData = false;
                azimuth = orientation[0];
                pitch = orientation[1];
                roll = orientation[2];
                origAzimuth = azimuth;
                origPitch = pitch;
                origRoll = roll;
            }
            else {
                azimuth = getGestureAvg(azimuth, orientation[0]);
                pitch = getGestureAvg(pitch, orientation[1]);
                roll = getGestureAvg(roll, orientation[2]);
                origAzimuth = getPositionAvg(origAzimuth, orientation[0]);
                origPitch = getPositionAvg(origPitch, orientation[1]);
                origRoll = getPositionAvg(origRoll, orientation[2]);
            }
            double dPitch = pitch - origPitch;
            double dRoll = roll - origRoll;

            // When dRoll is exactly 0, as on the first sample, neither zoom nor translation is
            // applied on this path.
            if(dRoll != 0) {
                double sinRoll = Math.sin(dRoll);
                double sinPitch = Math.sin(dPitch);
                double cosRoll = Math.cos(dRoll);
                double cosPitch = Math.cos(dPitch);

                // Dividing by the absolute cosine makes the zoom grow with tilt: a dRoll of 0.3
                // rad gives cos of about .955 and a factor of about 1.047.
                double invCosRoll = 1 / Math.abs(cosRoll);
                double invCosPitch = 1 / Math.abs(cosPitch);

                // For dRoll = 0.1 rad and zoomX = 1 the shift is about 0.2 in texture units; the
                // vertical shift is also scaled by the width/height aspect.
                double deltaX =  sinRoll  * zoomX * 2;
                double deltaY =  sinPitch * zoomY * 2 * width / height;

                if(zoomX != 1 || zoomY != 1) {
                    zoomMatrix(uTexTransformMatrix, (float) (zoomX * invCosRoll), (float) (zoomY * invCosPitch), 0.5f, 0);
                }

                Matrix.translateM(uTexTransformMatrix, 0, (float) deltaX, (float) deltaY, 0);       // 2 * sin to match left-right & bottom-top
            }
        }
        else if(zoomX != 1 || zoomY != 1) {
            zoomMatrix(uTexTransformMatrix, (float) zoomX, (float) zoomY, .5f, 0);
        }
    }

    protected void drawTexture() {
        updateEffectsParams();
        // Fetching a fresh matrix each frame discards the previous frame's zoom and translation
        // before updateTexTransformMatrix applies new ones.
        surfaceTexture.getTransformMatrix(uTexTransformMatrix);

        updateTexTransformMatrix();

        effectsShaderProgram.setTexTransform(uTexTransformMatrix);

        if (invalidatedPreTransformMatrix) {
            updatePreTransformMatrix();
        }
        if (invalidatedViewport) {
            updateGLViewport();
        }

        // Clear the rendered frame
        XGL.glClear(XGL.GL_COLOR_BUFFER_BIT);

        // Draw the full-screen square
        glSquare.draw();
    }

    /**
     * Scales texture coordinates by the reciprocal about the fixed point (cx, cy), magnifying the
     * image by x: with x = 2 and cx = .5, coordinate 1 maps to .75.
     */
    protected void zoomMatrix(float[] m, float x, float y, float cx, float cy) {
        Matrix.translateM(m, 0, cx, cy, 0f);
        Matrix.scaleM(m, 0, 1 / x, 1 / y, 1);
        Matrix.translateM(m, 0, -cx, -cy, 0f);
    }
    /**
     * Rotates about (cx, cy); android.opengl.Matrix.rotateM takes the angle in degrees.
     */
    protected void rotateMatrix(float[] m, float angle, float cx, float cy) {
        Matrix.translateM(m, 0, cx, cy, 0f);
        Matrix.rotateM(m, 0, angle, 0, 0, 1);
        Matrix.translateM(m, 0, -cx, -cy, 0f);
    }

    @Override protected boolean draw() {
        // Returns false until the first frame has arrived, so run skips the buffer swap.
        if(!frameAvailable)
            return false;
        synchronized (this) {
            // Latches the newest producer image into the external texture; this needs the render
            // thread's current context.
            surfaceTexture.updateTexImage();
        }
        drawTexture();
        frameId++;
        return true;
    }



    /**
     * pre transform = POS transform for SQUARE vertexes
     */
    protected void updatePreTransformMatrix() {
        updatePreTransformMatrix(effectsShaderProgram);
    }
    protected void updatePreTransformMatrix(TextureShaderProgram textureShaderProgram) {
        // Cleared first, so a setter that runs during the computation raises the flag again for
        // the next frame.
        invalidatedPreTransformMatrix = false;
        // Any unknown size, such as the video size of 0 before setVideoSize is called, falls back
        // to the identity transform.
        if(width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            Matrix.setIdentityM(uPosTransformMatrix, 0);
        }
        else {
            // Cover fit: for a 1080x1920 screen and 1920x1080 video, scaleX = .5625 and scaleY =
            // 1.778, so maxScale = 1.778. The ratios become 3.16 and 1, and the overflows become
            // 4.32 and 0.
            float scaleX = width / (float) videoWidth;
            float scaleY = height / (float) videoHeight;
            float maxScale = Math.max(scaleX, scaleY);
            scaleX = maxScale / scaleX;
            scaleY = maxScale / scaleY;
            scaleX = 2 * (scaleX - 1);
            scaleY = 2 * (scaleY - 1);

            // With xOffset = .5 the example gives left = -3.16, right = 3.16, bottom = -1 and top
            // = 1.
            float left = -1 - xOffset * scaleX;
            float bottom = -1 - yOffset * scaleY;
            float right = 1 + scaleX * (1 - xOffset);
            float top = 1 + scaleY * (1 - yOffset);

            Matrix.orthoM(uPosTransformMatrix, 0, left, right, bottom, top, -1, 1);
            // Inverting the ortho matrix stretches the square from [-1,1] out to [left,right] x
            // [bottom,top], so in the example only the middle 1/3.16 of the video width is
            // visible.
            Matrix.invertM(uPosTransformMatrix, 0, uPosTransformMatrix, 0);
        }
        textureShaderProgram.setPosTransform(uPosTransformMatrix);
    }






    protected EffectsShaderProgram.EffectsParams effectsParams;

    public void setEffectsParams(SharedPreferences preferences) {
        setEffectsParams(getEffectsParams(preferences));
    }
    public void setEffectsParams(EffectsShaderProgram.EffectsParams params) {
        this.effectsParams = params;
    }
    /**
     * Whenever effects parameters are set, they are pushed to the shader and both dirty flags are
     * raised, so drawTexture also recomputes the position transform and viewport on that frame.
     */
    protected void updateEffectsParams() {
        boolean isNew = false;

        if(effectsParams != null) {
            isNew = true;
            effectsShaderProgram.setEffectsParams(effectsParams);
            invalidatedPreTransformMatrix = true;
            invalidatedViewport = true;
        }
        if(effectsParams.timeofday) {
            boolean skipCount = (frameId % 1800) != 0;
            if(!isNew && skipCount) {
                return;
            }

            Calendar calendar = Calendar.getInstance();
            // Seconds since midnight over seconds per day: 18:00:00 gives 64800 / 86400 = .75.
            float dayFract = (calendar.get(Calendar.HOUR_OF_DAY) * 3600 +
                    calendar.get(Calendar.MINUTE) * 60 +
                    calendar.get(Calendar.SECOND)
            ) / (3600 * 24f);

            // Interpolates each channel at the current fraction of the day and sends all four as
            // one vec4 uniform.
            XGL.glUniform4f(effectsShaderProgram.uEffectsTimeOfDayYuvDelta,
                    interp(Ts, Ys, dayFract),
                    interp(Ts, Us, dayFract),
                    interp(Ts, Vs, dayFract),
                    interp(Ts, Ws, dayFract)
            );
        }
    }

    /**
     * Piecewise-linear lookup over a cyclic series with ascending keys. For t = .4 the segment is
     * .33 to .5, giving mix(-.25, 0, .07/.17), about -.147 for Ys. For t = .9 the last segment
     * blends value[5] toward value[0] at 1.0. A t earlier than the first key is shifted by one
     * day, and a t past one full cycle throws.
     */
    public float interp(float[] time, float[] value, float t) {
        if(t < time[0])
            t++;
        final int l = time.length;
        for(int i=0; i<l; i++) {
            float nt = i+1 < l ? time[i+1] : time[0]+1;
            if(t <= nt) {
                return mix(value[i], value[(i + 1) % l], (t - time[i]) / (nt - time[i]));
            }
        }
        throw new RuntimeException("Invalid time series at " + t);
    }

    /**
     * Linear blend: a = 0 gives x, a = 1 gives y.
     */
    protected float mix(float x, float y, float a) {
        return x + (y - x) * a;
    }


    /**
     * Covers the whole surface and hands the same size to the shader.
     */
    protected void updateGLViewport() {
        invalidatedViewport = false;
        XGL.glViewport(0, 0, width, height);

        effectsShaderProgram.setScreenSize(width, height);
    }

    /**
     * Runs on the render thread after EGL setup. The program is made current before the square and
     * texture are attached to it.
     */
    @Override protected void initGLComponents() {
        D.w();
        effectsShaderProgram = new EffectsShaderProgram();
        glSquare = new GLSquare();
        cameraGlTexture = new GLTextureExternalOES();
        // Writing the volatile field releases callers blocked in getSurfaceTexture.
        surfaceTexture = cameraGlTexture.getSurfaceTexture();
        surfaceTexture.setOnFrameAvailableListener(this);

        effectsShaderProgram.use();
        effectsShaderProgram.setSquareTexture(glSquare, cameraGlTexture);
    }
    @Override protected void deinitGLComponents() {
        // Null checks cover initialization that stopped partway.
        if(cameraGlTexture != null)
            cameraGlTexture.delete();
        if(effectsShaderProgram != null)
            effectsShaderProgram.delete();
        if(surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture.setOnFrameAvailableListener(null);
        }
    }

    static protected float _rangeMap(float P, float a1, float a2, float b1, float b2) {
        // Linear map of [a1,a2] onto [b1,b2]: 150 on 0..200 mapped to -.5..+.5 gives .25; a1 equal
        // to a2 divides by zero.
        return ((P - a1) * (b2 - b1) / (a2 - a1) + b1);
    }
}
