/*
 * Builds a texture shader program whose fragment source is prefixed with #define lines derived
 * from EffectsParams, so disabled effects are compiled out. setEffectsParams recompiles the
 * fragment shader with new defines, relinks, and uploads the numeric settings. Every relink reruns
 * onProgramLinked, so the uniform locations are looked up again. Uniform uploads apply to
 * whichever program is current, so this program should be in use when setting values.
 */
package com.solvelin.wallpaper.gl;

import com.solvelin.wallpaper.xgl.XGL;

public class EffectsShaderProgram extends TextureShaderProgram {

    /**
     * Each location is refreshed on every link and is -1 when the shader lacks the uniform; GL
     * ignores uploads to location -1.
     */
    public int uScreenSizeId;
    protected int uEffectsPresetNum;
    protected int uEffectsBrightness;
    protected int uEffectsContrastMult;
    protected int uEffectsSaturation;
    protected int uEffectsTimeOfDayYuvDelta;

    public EffectsShaderProgram() {
        super(
                ShaderProgram.loadShaderSource("shaders/effectsVertex.glsl"),
                loadFragmentShaderSource(null));
    }

    /**
     * Only settings that differ from DEFAULTS turn on their #define, and the preset number is
     * always defined. For example, contrast 0.2 adds EFFECTS_CONTRAST_ON while brightness 0 adds
     * nothing. null is treated as DEFAULTS, which yields only the preset line.
     */
    protected static String loadFragmentShaderSource(EffectsParams params) {
        if (params == null)
            params = EffectsParams.DEFAULTS;
        StringBuffer defs = new StringBuffer();
        defs.append("#define EFFECTS_PRESET_NUM " + params.presetNum + "\n");
        if (params.brightness != EffectsParams.DEFAULTS.brightness)
            defs.append("#define EFFECTS_BRIGHTNESS_ON\n");
        if (params.contrast != EffectsParams.DEFAULTS.contrast)
            defs.append("#define EFFECTS_CONTRAST_ON\n");
        if (params.saturation != EffectsParams.DEFAULTS.saturation)
            defs.append("#define EFFECTS_SATURATION_ON\n");
        if (params.timeofday != EffectsParams.DEFAULTS.timeofday)
            defs.append("#define EFFECTS_TIMEOFDAY_ON\n");
        if (params.blur != EffectsParams.DEFAULTS.blur)
            defs.append("#define EFFECTS_BLUR_ON\n");
        String fragmentShaderSource = ShaderProgram.loadShaderSource("shaders/effectsFragment.glsl");
        // Prepending puts the defines ahead of every line of the loaded source, so its #ifdef
        // checks see them.
        return defs.toString() + fragmentShaderSource;
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        uScreenSizeId = XGL.glGetUniformLocation(shaderProgramId, "uScreenSize");
        uEffectsPresetNum = XGL.glGetUniformLocation(shaderProgramId, "uEffectsPresetNum");
        uEffectsBrightness = XGL.glGetUniformLocation(shaderProgramId, "uEffectsBrightness");
        uEffectsContrastMult = XGL.glGetUniformLocation(shaderProgramId, "uEffectsContrastMult");
        uEffectsSaturation = XGL.glGetUniformLocation(shaderProgramId, "uEffectsSaturation");
        uEffectsTimeOfDayYuvDelta = XGL.glGetUniformLocation(shaderProgramId, "uEffectsTimeOfDayYuvDelta");
    }

    /**
     * Applies to the current program, so use() must come first.
     */
    public void setScreenSize(int width, int height) {
        XGL.glUniform2f(uScreenSizeId, width, height);
    }

    public void setEffectsParams(EffectsParams params) {
        // Rebuild the fragment shader with the #defines matching the new params
        _compileShaderSource(fragmentShaderId, loadFragmentShaderSource(params));
        // Relinking reruns onProgramLinked before the uploads below, and it resets uniform values
        // to their defaults. Every value must therefore be uploaded again after each relink.
        _linkProgram();

        XGL.glUniform1i(uEffectsPresetNum, params.presetNum);
        XGL.glUniform1f(uEffectsBrightness, params.brightness);
        // Positive contrast c maps to 1/(1-c) and negative to 1+c. So c=0.5 gives 2, c=-0.5 gives
        // 0.5, and c=0 gives 1. The result is finite only for c below 1.
        float contrastMult = params.contrast > 0 ? 1 / (1 - params.contrast) : 1 + params.contrast;
        XGL.glUniform1f(uEffectsContrastMult, contrastMult);
        XGL.glUniform1f(uEffectsSaturation, params.saturation);
    }

    /**
     * Mutable settings holder. DEFAULTS is a single shared instance used as the comparison
     * baseline, so changing its fields changes what counts as default everywhere.
     */
    public static class EffectsParams {
        public final static EffectsParams DEFAULTS = new EffectsParams();
        public int presetNum = 0;
        public float brightness = 0;
        public float contrast = 0;
        public float saturation = 1;
        public boolean timeofday = false;
        public boolean useSensors = false;
        public boolean blur = false;
        public boolean adjustZoom = false;
        public float zoomX = 1;
        public float zoomY = 1;
        public float[] mGravity;
        public float[] mGeomagnetic;

        /**
         * Checks only presetNum, brightness, contrast, saturation and timeofday against DEFAULTS.
         * blur, useSensors, the zoom fields and the sensor arrays do not affect the result.
         */
        public boolean isIdentity() {
            if (presetNum != DEFAULTS.presetNum)
                return false;
            if (brightness != DEFAULTS.brightness)
                return false;
            if (contrast != DEFAULTS.contrast)
                return false;
            if (saturation != DEFAULTS.saturation)
                return false;
            if (timeofday != DEFAULTS.timeofday)
                return false;
            return true;
        }

        @Override
        public String toString() {
            return "{" + EffectsParams.class.getSimpleName() +
                    " presetNum=" + presetNum +
                    ", brightness=" + brightness +
                    ", contrast=" + contrast +
                    ", saturation=" + saturation +
                    ", timeofday=" + timeofday +
                    '}';
        }
    }
}
