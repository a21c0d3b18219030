/*
 * Owns one GL program and its vertex and fragment shaders. The constructor creates, compiles,
 * attaches and links them, and a compile or link failure deletes all three and throws. Subclasses
 * hook onProgramLinked to look up locations after each link, and may recompile a shader and relink
 * later. use() and disuse() switch the current program, and delete() frees the GL objects. All of
 * these calls need a current GL context on the calling thread.
 */
package com.solvelin.wallpaper.gl;

import android.util.Log;

import com.solvelin.wallpaper.utils.AndroidHelper;
import com.solvelin.wallpaper.xgl.XGL;
import com.zalvotec.debug.D;

public class ShaderProgram {

    protected int vertexShaderId;
    protected int fragmentShaderId;
    protected int shaderProgramId;

    protected boolean invalidatedVarHandles = true;

    /**
     * Runs inside subclass constructors, so overrides of onProgramLinked execute before subclass
     * field initializers. Fields they assign must not have initializers, or those would overwrite
     * the looked-up values.
     */
    public ShaderProgram(String vertexShaderSource, String fragmentShaderSource) {
        vertexShaderId = XGL.glCreateShader(XGL.GL_VERTEX_SHADER);
        // If this compile fails, fragmentShaderId and shaderProgramId are still 0 when delete()
        // runs, and GL ignores deleting object 0.
        _compileShaderSource(vertexShaderId, vertexShaderSource);

        fragmentShaderId = XGL.glCreateShader(XGL.GL_FRAGMENT_SHADER);
        _compileShaderSource(fragmentShaderId, fragmentShaderSource);

        shaderProgramId = XGL.glCreateProgram();
        XGL.glAttachShader(shaderProgramId, vertexShaderId);
        XGL.glAttachShader(shaderProgramId, fragmentShaderId);

        _linkProgram();
    }

    /**
     * When the compile status is not 1, this dumps the source and the info log, deletes the
     * shaders and program made so far, then throws a RuntimeException carrying the log.
     */
    protected void _compileShaderSource(int shaderId, String source) {
        XGL.glShaderSource(shaderId, source);
        GLHelper.checkGlError("Shader source set");
        XGL.glCompileShader(shaderId);
        GLHelper.checkGlError("Shader compile");
        int[] params = new int[1];
        XGL.glGetShaderiv(shaderId, XGL.GL_COMPILE_STATUS, params, 0);
        // The compile status is compared against 1, the value of GL_TRUE.
        if (params[0] != 1) {
            String[] lines = source.split("\\n");

            D.w("============================================================================");
            for (String str : lines)
                D.w(str);
            D.w("============================================================================");

            String log = XGL.glGetShaderInfoLog(shaderId);
            lines = log.split("\\n");
            for (String str : lines) {
                // For example, the log line "ERROR: 0:42: 'x' : undeclared" becomes "42: 'x' :
                // undeclared" after the prefix is cut. p is then 2, so "42" is logged in the
                // .(file:line) form.
                String errorPrefix = "ERROR: 0:";
                if (str.startsWith(errorPrefix)) {
                    str = str.substring(errorPrefix.length());
                    int p = str.indexOf(":");
                    if (p > -1) {
                        String lineNumber = str.substring(0, p);
                        Log.e(D.TAG, ".(effectsFragment.glsl:" + lineNumber + ") You're welcome!");
                    }
                }

            }

            // Deleting before throwing leaves no shader objects from this instance behind. The
            // object must not be used after the exception.
            delete();
            throw new RuntimeException("Error while compiling shader (0x" + Integer.toHexString(params[0]) + "): " +
                    log);
        }

    }

    /**
     * Link failure deletes the program and its shaders and throws with its info log. Success
     * reruns onProgramLinked(), so locations are looked up again after every relink.
     */
    protected void _linkProgram() {
        XGL.glLinkProgram(shaderProgramId);
        GLHelper.checkGlError("Shader program compile");

        int[] status = new int[1];
        XGL.glGetProgramiv(shaderProgramId, XGL.GL_LINK_STATUS, status, 0);
        if (status[0] != XGL.GL_TRUE) {
            String log = XGL.glGetProgramInfoLog(shaderProgramId);
            delete();
            throw new RuntimeException("Error while linking program: " + log);
        }

        // Reached only when the link succeeded.
        onProgramLinked();
    }

    protected void onProgramLinked() {
    }

    public void use() {
        XGL.glUseProgram(shaderProgramId);
    }

    public void disuse() {
        XGL.glUseProgram(0);
    }

    /**
     * GL defers deleting a program that is still current until it stops being in use.
     */
    public void delete() {
        XGL.glDeleteProgram(shaderProgramId);
        XGL.glDeleteShader(vertexShaderId);
        XGL.glDeleteShader(fragmentShaderId);
    }

    // Loads a shader source bundled as a resource next to this class
    protected static String loadShaderSource(String resName) {
        return AndroidHelper.loadResourceAsString(ShaderProgram.class, resName);
    }

}
