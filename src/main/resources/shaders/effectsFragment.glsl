#extension GL_OES_EGL_image_external : require
// The Java side puts "#define EFFECTS_PRESET_NUM n" and the *_ON flags before this line.
#ifndef EFFECTS_PRESET_NUM
#define EFFECTS_PRESET_NUM 0
#endif

precision mediump float;

uniform samplerExternalOES uTexture;

varying vec2 vTexCoordinate;

#ifdef EFFECTS_BRIGHTNESS_ON
uniform float uEffectsBrightness;
#endif
#ifdef EFFECTS_CONTRAST_ON
uniform float uEffectsContrastMult;
#endif
#ifdef EFFECTS_SATURATION_ON
uniform float uEffectsSaturation;
#endif
#ifdef EFFECTS_TIMEOFDAY_ON
uniform vec4 uEffectsTimeOfDayYuvDelta;
#endif
#ifdef EFFECTS_BLUR_ON
uniform vec2 uScreenSize;
#endif

const vec3 LUMA = vec3(0.299, 0.587, 0.114);

void main() {
#ifdef EFFECTS_BLUR_ON
    vec2 d = 1.0 / uScreenSize;
    vec4 color = (texture2D(uTexture, vTexCoordinate)
            + texture2D(uTexture, vTexCoordinate + vec2(d.x, 0.0))
            + texture2D(uTexture, vTexCoordinate - vec2(d.x, 0.0))
            + texture2D(uTexture, vTexCoordinate + vec2(0.0, d.y))
            + texture2D(uTexture, vTexCoordinate - vec2(0.0, d.y))) / 5.0;
#else
    vec4 color = texture2D(uTexture, vTexCoordinate);
#endif
    vec3 c = color.rgb;

#if EFFECTS_PRESET_NUM == 1
    // sepia
    c = vec3(dot(c, vec3(0.393, 0.769, 0.189)),
             dot(c, vec3(0.349, 0.686, 0.168)),
             dot(c, vec3(0.272, 0.534, 0.131)));
#elif EFFECTS_PRESET_NUM == 2
    // grayscale
    c = vec3(dot(c, LUMA));
#elif EFFECTS_PRESET_NUM == 3
    // night vision: amplified luminance, tinted green
    c = vec3(0.1, 1.0, 0.1) * min(dot(c, LUMA) * 2.0, 1.0);
#endif

#ifdef EFFECTS_TIMEOFDAY_ON
    // To YUV (BT.601), scale chroma by (1 + w), add the x, y, z deltas to Y, U, V, and back.
    vec4 tod = uEffectsTimeOfDayYuvDelta;
    vec3 yuv = vec3(dot(c, LUMA),
                    dot(c, vec3(-0.147, -0.289, 0.436)),
                    dot(c, vec3(0.615, -0.515, -0.100)));
    yuv = vec3(yuv.x, yuv.yz * (1.0 + tod.w)) + tod.xyz;
    c = vec3(yuv.x + 1.140 * yuv.z,
             yuv.x - 0.395 * yuv.y - 0.581 * yuv.z,
             yuv.x + 2.032 * yuv.y);
#endif
#ifdef EFFECTS_BRIGHTNESS_ON
    c += uEffectsBrightness;
#endif
#ifdef EFFECTS_CONTRAST_ON
    c = (c - 0.5) * uEffectsContrastMult + 0.5;
#endif
#ifdef EFFECTS_SATURATION_ON
    c = mix(vec3(dot(c, LUMA)), c, uEffectsSaturation);
#endif

    gl_FragColor = vec4(clamp(c, 0.0, 1.0), color.a);
}
