/*
 * Robolectric tests for the GL layer, with GLES20 replaced by the Gpu shadow, which writes each GL
 * action into the shared string log Gpu.calls. The helpers read that log: "new X" / "delete X"
 * pairs show whether objects leaked, and "pname=value" entries give the latest texture parameter.
 * The shape tests check textures, the framebuffer and square coordinates. The renderer tests start
 * real renderers, poll with waitFor until their fields are set, and always call stop(true) before
 * checking that everything they made was deleted. The last tests check how preferences become
 * EffectsParams, and compile every shader variant with an external glslangValidator.
 */
package com.solvelin.wallpaper.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.gl.EffectsShaderProgram.EffectsParams;
import com.solvelin.wallpaper.gl.shapes.GLFramebuffer;
import com.solvelin.wallpaper.gl.shapes.GLSquare;
import com.solvelin.wallpaper.gl.shapes.GLTexture;
import com.solvelin.wallpaper.gl.shapes.GLTexture2D;
import com.solvelin.wallpaper.gl.shapes.GLTextureExternalOES;
import com.solvelin.wallpaper.utils.AndroidHelper;
import com.solvelin.wallpaper.xgl.XGLTest.Gpu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import static android.opengl.GLES20.*;

/**
 * The Gpu shadow stands in for GLES20, so no real GL context is needed and every call lands in
 * Gpu.calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Gpu.class)
public class GLTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The log is static and shared, so it is cleared to make each test see only its own calls.
        Gpu.calls.clear();
    }

    /** Every shader, program and texture made since the test began has been deleted. */
    private static void assertAllDeleted() {
        // The log is replayed in order over a snapshot: "new X" marks X live and "delete X"
        // removes it, so anything left at the end was never freed.
        Set<String> live = new HashSet<>();
        for (String call : Gpu.calls.toArray(new String[0]))
            if (call.startsWith("new "))
                live.add(call.substring(4));
            else if (call.startsWith("delete "))
                live.remove(call.substring(7));
        assertEquals(Collections.emptySet(), live);
    }

    /** The last value the texture parameter was set to. */
    private static String texParam(int pname) {
        // The last matching entry wins, since a later setting replaces an earlier one; the result
        // is null if the parameter was never set.
        String ret = null;
        for (String call : Gpu.calls.toArray(new String[0]))
            if (call.startsWith(pname + "="))
                ret = call.substring(call.indexOf('=') + 1);
        return ret;
    }

    /**
     * Clearing the log afterwards means the next texture's filters are read from its own calls
     * alone.
     */
    private static void assertFilters(int min, int mag) {
        assertEquals(min + "", texParam(GL_TEXTURE_MIN_FILTER));
        assertEquals(mag + "", texParam(GL_TEXTURE_MAG_FILTER));
        Gpu.calls.clear();
    }

    @Test
    public void shapesSetUpTheirGlObjects() {
        GLTexture oes = new GLTextureExternalOES();
        assertEquals(GLHelper.GL_TEXTURE_EXTERNAL_OES, oes.getTextureType());
        // External OES textures are expected to clamp to the edge and use linear filtering.
        assertEquals(GL_CLAMP_TO_EDGE + "", texParam(GL_TEXTURE_WRAP_S));
        assertFilters(GL_LINEAR, GL_LINEAR);
        // As asserted below, the third argument adds a mipmap min filter and the fourth picks
        // nearest over linear filtering: (true,true) gives nearest-mipmap-nearest/nearest,
        // (true,false) gives linear-mipmap-linear/linear, and (false,true) gives nearest/nearest.
        GLTexture2D texture = new GLTexture2D(64, 32, true, true);
        assertNotEquals(oes.getTextureId(), texture.getTextureId());
        assertEquals(GL_TEXTURE_2D, texture.getTextureType());
        assertEquals(GL_REPEAT + "", texParam(GL_TEXTURE_WRAP_T));
        assertFilters(GL_NEAREST_MIPMAP_NEAREST, GL_NEAREST);
        new GLTexture2D(64, 32, true, false);
        assertFilters(GL_LINEAR_MIPMAP_LINEAR, GL_LINEAR);
        new GLTexture2D(64, 32, false, true);
        assertFilters(GL_NEAREST, GL_NEAREST);

        // the framebuffer renders into the texture, then the screen is the target again
        GLFramebuffer framebuffer = new GLFramebuffer();
        framebuffer.setTargetTexture(texture.getTextureId());
        // The log holds exactly the three calls checked next, so entry 0 is "bind <id>"; dropping
        // its five-character prefix leaves the framebuffer id, and it must not be 0, the screen.
        String id = Gpu.calls.get(0).substring(5);
        assertNotEquals("0", id);
        assertEquals(Arrays.asList("bind " + id, "attach " + texture.getTextureId(), "bind 0"), Gpu.calls);
        Gpu.calls.clear();
        framebuffer.destroy();
        // On destroy the texture is detached (attach 0) while the framebuffer is bound, and then
        // the screen is bound again.
        assertEquals(Arrays.asList("bind " + id, "attach 0", "bind 0"), Gpu.calls);

        // each corner of the square gets the texture's matching corner
        FloatBuffer vertex = new GLSquare().getVertex();
        FloatBuffer coords = texture.getTextureCoords();
        assertEquals(0, vertex.position());
        // The vertex buffer holds 3 floats per corner and the coords buffer 4, and (v + 1) / 2
        // maps clip space to texture space: x -1 becomes 0 and x 1 becomes 1.
        for (int i = 0; i < 4; i++) {
            assertEquals((vertex.get(i * 3) + 1) / 2, coords.get(i * 4), 0);
            assertEquals((vertex.get(i * 3 + 1) + 1) / 2, coords.get(i * 4 + 1), 0);
        }
    }

    /** A surface holder whose frame is 1080x1920. */
    private static SurfaceHolder framedHolder() {
        return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> new Rect(0, 0, 1080, 1920));
    }

    private static <T> T waitFor(Callable<T> value) throws Exception {
        // Polls every 10 ms for up to 5 s until the callable returns non-null; tests return null
        // to mean "not yet".
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            T v = value.call();
            if (v != null)
                return v;
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void blurredRendererLoadsAndLinksOrigSmallAndBigShaders() throws Exception {
        BlurredVideoTextureSurfaceRenderer renderer = new BlurredVideoTextureSurfaceRenderer(context, framedHolder());
        try {
            renderer.setEffectsParams(new EffectsParams());
            renderer.setSourceVideoSize(64, 32);
            // surfaceTexture is set later by the renderer, so the test waits for it, signals one
            // frame, then waits until frameId has passed 2.
            renderer.onFrameAvailable(waitFor(() -> renderer.surfaceTexture));
            waitFor(() -> renderer.frameId > 2 ? true : null);
        } finally {
            // stop(true) runs even if waiting failed, and the leak check only runs after it,
            // because objects are freed as part of stopping.
            renderer.stop(true);
        }
        // the passes' programs and textures, made each frame, are freed each frame
        assertAllDeleted();
        for (String name : new String[] { "orig", "small", "big" })
            for (String part : new String[] { "Vertex", "Fragment" })
                assertTrue(name + part, Gpu.calls.contains(ShaderProgram.loadShaderSource("shaders/" + name + part + ".glsl")));
    }

    @Test
    public void resizeStepsAreDeletedWithTheRenderer() throws Exception {
        SteppedBlurredVideoTextureSurfaceRenderer renderer = new SteppedBlurredVideoTextureSurfaceRenderer(context, framedHolder()) {
            @Override
            protected void initGLComponents() {
                // Setting a 64x64 source here, before super.initGLComponents, is what makes the
                // renderer build its resize steps; against the 1080x1920 frame the test expects
                // two.
                AndroidHelper.sleep(100); // lets the constructor finish first
                setSourceVideoSize(64, 64);
                super.initGLComponents();
            }
        };
        // A non-null screenShaderProgram shows that GL setup has finished, so stopping now must
        // delete the steps too.
        waitFor(() -> renderer.screenShaderProgram);
        renderer.stop(true);
        assertEquals(2, renderer.resizeSteps.size());
        assertAllDeleted();
    }

    @Test
    public void videoCoversTheSurfaceAndTimeOfDayInterpolates() throws Exception {
        VideoTextureSurfaceRenderer renderer = new VideoTextureSurfaceRenderer(context, new SurfaceTexture(1), 1080, 1920);
        try {
            waitFor(() -> renderer.surfaceTexture);
            // m is the renderer's own matrix array, which updatePreTransformMatrix rewrites in
            // place, so each later read sees the latest result.
            float[] m = renderer.uPosTransformMatrix;
            renderer.updatePreTransformMatrix();
            assertEquals(1, m[0], 0); // no video size yet: identity
            renderer.setVideoSize(1920, 1080);
            renderer.updatePreTransformMatrix();
            // landscape video on a portrait surface: full height, 3.16 widths, centred
            assertEquals(3.1605f, m[0], 1e-3);
            assertEquals(1, m[5], 1e-6);
            assertEquals(0, m[12], 1e-6);
            renderer.setOffset(0, .5f);
            renderer.updatePreTransformMatrix();
            // The quad's left edge is translation minus scale, so -1 puts it at the surface's left
            // edge.
            assertEquals(-1, m[12] - m[0], 1e-6); // left edges aligned
            // With the orientations swapped, the stretch moves from the x scale (m[0]) to the y
            // scale (m[5]) by the same factor.
            renderer.setSize(1920, 1080);
            renderer.setVideoSize(1080, 1920);
            renderer.updatePreTransformMatrix();
            assertEquals(1, m[0], 1e-6);
            assertEquals(3.1605f, m[5], 1e-3);

            // Expected values on the Ts/Ys curve: about -0.147 at t = 0.4 and exactly 0 at t =
            // 0.5.
            assertEquals(-.147f, renderer.interp(renderer.Ts, renderer.Ys, .4f), 1e-3);
            assertEquals(0, renderer.interp(renderer.Ts, renderer.Ys, .5f), 0);
            // after the last key it blends back to the first, at midnight
            assertEquals(.125f, renderer.interp(renderer.Ts, renderer.Ws, .915f), 1e-3);
            // At t = 1 the curve must equal the first key's value, so the day wraps around.
            assertEquals(renderer.Ws[0], renderer.interp(renderer.Ts, renderer.Ws, 1f), 1e-6);
        } finally {
            renderer.stop(true);
        }
    }

    @Test
    public void effectsParamsComeFromPreferences() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // With nothing stored, every effect must be neutral.
        assertTrue(VideoTextureSurfaceRenderer.getEffectsParams(prefs).isIdentity());
        prefs.edit().putString("effects_preset", "3").putInt("effects_brightness", 150).putInt("effects_contrast", 102)
                .putInt("effects_saturation", 50).putBoolean("effects_timeofday", true).commit();
        EffectsParams p = VideoTextureSurfaceRenderer.getEffectsParams(prefs);
        // The preset is stored as a string and read back as an int.
        assertEquals(3, p.presetNum);
        assertEquals(.25f, p.brightness, 1e-6);
        assertEquals(0, p.contrast, 0); // 98..102 snaps to 100
        assertEquals(.125f, p.saturation, 1e-6);
        assertTrue(p.timeofday);
        // The extremes show the mapping's ends: contrast 0 gives -0.3 and saturation 200 gives 5.
        prefs.edit().putInt("effects_contrast", 0).putInt("effects_saturation", 200).commit();
        p = VideoTextureSurfaceRenderer.getEffectsParams(prefs);
        assertEquals(-.3f, p.contrast, 1e-6);
        assertEquals(5, p.saturation, 1e-6);
    }

    /** Checks the source as the device's GLSL ES compiler would. */
    private static void assertCompiles(String stage, String source) throws Exception {
        // Writes the source to a temp file and runs glslangValidator for the given stage; exit
        // code 0 means it compiled, and on failure the message shows the source followed by the
        // validator's output. The tool must be on the PATH, or start() throws.
        File file = File.createTempFile("shader", ".glsl");
        file.deleteOnExit();
        Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
        Process p = new ProcessBuilder("glslangValidator", "-S", stage, file.getPath()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(source + out, 0, p.waitFor());
    }

    @Test
    public void shaderSourcesCompileForEveryPresetAndFlag() throws Exception {
        // Index f picks one effect to turn on, and 0 turns none on; 4 presets times 6 cases gives
        // 24 fragment variants.
        String[] flags = { "", "BRIGHTNESS", "CONTRAST", "SATURATION", "TIMEOFDAY", "BLUR" };
        for (int preset = 0; preset < 4; preset++)
            for (int f = 0; f < flags.length; f++) {
                EffectsParams p = new EffectsParams();
                p.presetNum = preset;
                p.brightness = f == 1 ? .2f : 0;
                p.contrast = f == 2 ? .2f : 0;
                // Saturation 1, not 0, is neutral here: for every f other than 3 the header check
                // expects no SATURATION define.
                p.saturation = f == 3 ? 2 : 1;
                p.timeofday = f == 4;
                p.blur = f == 5;
                String source = EffectsShaderProgram.loadFragmentShaderSource(p);
                // Everything before "#extension" must be exactly the preset define plus at most
                // one effect define.
                assertEquals("#define EFFECTS_PRESET_NUM " + preset + "\n" + (f == 0 ? "" : "#define EFFECTS_" + flags[f] + "_ON\n"),
                        source.substring(0, source.indexOf("#extension")));
                assertCompiles("frag", source);
            }
        // The path is relative to the working directory; listFiles returns null if the directory
        // is missing, and the count pins the shader set at 8.
        File[] files = new File("src/main/resources/shaders").listFiles();
        assertEquals(8, files.length);
        for (File file : files) {
            String name = file.getName();
            assertTrue(name, name.endsWith("Vertex.glsl") || name.endsWith("Fragment.glsl"));
            assertCompiles(name.endsWith("Vertex.glsl") ? "vert" : "frag", ShaderProgram.loadShaderSource("shaders/" + name));
        }
    }
}
