package com.solvelin.wallpaper.xgl;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import com.zalvotec.debug.D;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

/**
 * Wraps the GLES20 calls; each call is forwarded to GLES20 and then traced through {@link XGLH#post}.
 */
public class XGL extends GLES20 {

    ///////////////////////////////////////////////////////////////////////////
    // 1. OpenGL ES 2.0 Core
    ///////////////////////////////////////////////////////////////////////////


    // C function void glActiveTexture ( GLenum texture )
    public static void glActiveTexture(int texture) {
        // The GL call always runs before post, so each trace line describes a call that has
        // already returned. If the binding throws, nothing is posted. The same order holds for
        // every method in this class. texture is GL_TEXTURE0 plus the unit number, not the bare
        // unit number.
        GLES20.glActiveTexture(texture);
        XGLH.post("glActiveTexture(texture: " +
                XGLH.arge(texture) + ")");
    }

    // C function void glAttachShader ( GLuint program, GLuint shader )
    public static void glAttachShader(int program, int shader) {
        GLES20.glAttachShader(program, shader);
        XGLH.post("glAttachShader(program: " +
                program + ", shader: " + shader + ")");
    }

    // C function void glBindAttribLocation ( GLuint program, GLuint index, const GLchar* name )
    public static void glBindAttribLocation(int program, int index, String name) {
        GLES20.glBindAttribLocation(program, index, name);
        XGLH.post("glBindAttribLocation(program: " +
                program + ", index: " + index + ", name: " + XGLH.args(name) + ")");
    }

    // C function void glBindBuffer ( GLenum target, GLuint buffer )
    public static void glBindBuffer(int target, int buffer) {
        // A buffer of 0 unbinds the target.
        GLES20.glBindBuffer(target, buffer);
        XGLH.post("glBindBuffer(target: " +
                XGLH.arge(target) + ", buffer: " + buffer + ")");
    }

    // C function void glBindFramebuffer ( GLenum target, GLuint framebuffer )
    public static void glBindFramebuffer(int target, int framebuffer) {
        // A framebuffer of 0 makes the window-system framebuffer the target again.
        GLES20.glBindFramebuffer(target, framebuffer);
        XGLH.post("glBindFramebuffer(target: " +
                XGLH.arge(target) + ", framebuffer: " + framebuffer + ")");
    }

    // C function void glBindRenderbuffer ( GLenum target, GLuint renderbuffer )
    public static void glBindRenderbuffer(int target, int renderbuffer) {
        GLES20.glBindRenderbuffer(target, renderbuffer);
        XGLH.post("glBindRenderbuffer(target: " +
                XGLH.arge(target) + ", renderbuffer: " + renderbuffer + ")");
    }

    // C function void glBindTexture ( GLenum target, GLuint texture )
    public static void glBindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
        XGLH.post("glBindTexture(target: " +
                XGLH.arge(target) + ", texture: " + texture + ")");
    }

    // C function void glBlendColor ( GLfloat red, GLfloat green, GLfloat blue, GLfloat alpha )
    public static void glBlendColor(float red, float green, float blue, float alpha) {
        GLES20.glBlendColor(red, green, blue, alpha);
        XGLH.post("glBlendColor(red: " +
                red + ", green: " + green + ", blue: " + blue + ", alpha: " + alpha + ")");
    }

    // C function void glBlendEquation ( GLenum mode )
    public static void glBlendEquation(int mode) {
        GLES20.glBlendEquation(mode);
        XGLH.post("glBlendEquation(mode: " +
                XGLH.arge(mode) + ")");
    }

    // C function void glBlendEquationSeparate ( GLenum modeRGB, GLenum modeAlpha )
    public static void glBlendEquationSeparate(int modeRGB, int modeAlpha) {
        GLES20.glBlendEquationSeparate(modeRGB, modeAlpha);
        XGLH.post("glBlendEquationSeparate(modeRGB: " +
                XGLH.arge(modeRGB) + ", modeAlpha: " + XGLH.arge(modeAlpha) + ")");
    }

    // C function void glBlendFunc ( GLenum sfactor, GLenum dfactor )
    public static void glBlendFunc(int sfactor, int dfactor) {
        GLES20.glBlendFunc(sfactor, dfactor);
        XGLH.post("glBlendFunc(sfactor: " +
                XGLH.arge(sfactor) + ", dfactor: " + XGLH.arge(dfactor) + ")");
    }

    // C function void glBlendFuncSeparate ( GLenum srcRGB, GLenum dstRGB, GLenum srcAlpha, GLenum dstAlpha )
    public static void glBlendFuncSeparate(int srcRGB, int dstRGB, int srcAlpha, int dstAlpha) {
        GLES20.glBlendFuncSeparate(srcRGB, dstRGB, srcAlpha, dstAlpha);
        XGLH.post("glBlendFuncSeparate(srcRGB: " +
                XGLH.arge(srcRGB) + ", dstRGB: " + XGLH.arge(dstRGB) + ", srcAlpha: " + XGLH.arge(srcAlpha) + ", dstAlpha: " + XGLH.arge(dstAlpha) + ")");
    }

    // C function void glBufferData ( GLenum target, GLsizeiptr size, const GLvoid* data, GLenum usage )
    public static void glBufferData(int target, int size, Buffer data, int usage) {
        // size is in bytes, not elements. For example, 6 floats take 24 bytes.
        GLES20.glBufferData(target, size, data, usage);
        XGLH.post("glBufferData(target: " +
                XGLH.arge(target) + ", size: " + size + ", data: " + XGLH.argb(data) + ", usage: " + XGLH.arge(usage) + ")");
    }

    // C function void glBufferSubData ( GLenum target, GLintptr offset, GLsizeiptr size, const GLvoid* data )
    public static void glBufferSubData(int target, int offset, int size, Buffer data) {
        // offset and size are both in bytes. offset + size must stay within the size last given to
        // glBufferData for the bound buffer, or GL records GL_INVALID_VALUE.
        GLES20.glBufferSubData(target, offset, size, data);
        XGLH.post("glBufferSubData(target: " +
                XGLH.arge(target) + ", offset: " + offset + ", size: " + size + ", data: " + XGLH.argb(data) + ")");
    }

    // C function GLenum glCheckFramebufferStatus ( GLenum target )
    public static int glCheckFramebufferStatus(int target) {
        // The status is returned unchanged. Only the trace renders it through arge.
        int r = GLES20.glCheckFramebufferStatus(target);
        XGLH.post("glCheckFramebufferStatus(target: " +
                XGLH.arge(target) + ") -> " + XGLH.arge(r));
        return r;
    }

    // C function void glClear ( GLbitfield mask )
    public static void glClear(int mask) {
        // mask is a bitfield of OR-ed flags, so it is traced through argh instead of the arge used
        // for single enum values.
        GLES20.glClear(mask);
        XGLH.post("glClear(mask: " +
                XGLH.argh(mask) + ")");
    }

    // C function void glClearColor ( GLfloat red, GLfloat green, GLfloat blue, GLfloat alpha )
    public static void glClearColor(float red, float green, float blue, float alpha) {
        GLES20.glClearColor(red, green, blue, alpha);
        XGLH.post("glClearColor(red: " +
                red + ", green: " + green + ", blue: " + blue + ", alpha: " + alpha + ")");
    }

    // C function void glClearDepthf ( GLfloat depth )
    public static void glClearDepthf(float depth) {
        GLES20.glClearDepthf(depth);
        XGLH.post("glClearDepthf(depth: " +
                depth + ")");
    }

    // C function void glClearStencil ( GLint s )
    public static void glClearStencil(int s) {
        GLES20.glClearStencil(s);
        XGLH.post("glClearStencil(s: " +
                s + ")");
    }

    // C function void glColorMask ( GLboolean red, GLboolean green, GLboolean blue, GLboolean alpha )
    public static void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        GLES20.glColorMask(red, green, blue, alpha);
        XGLH.post("glColorMask(red: " +
                red + ", green: " + green + ", blue: " + blue + ", alpha: " + alpha + ")");
    }

    // C function void glCompileShader ( GLuint shader )
    public static void glCompileShader(int shader) {
        // Compilation success is not reported by this call. Read it with glGetShaderiv and
        // GL_COMPILE_STATUS.
        GLES20.glCompileShader(shader);
        XGLH.post("glCompileShader(shader: " +
                shader + ")");
    }

    // C function void glCompressedTexImage2D ( GLenum target, GLint level, GLenum internalformat, GLsizei width, GLsizei height, GLint border, GLsizei imageSize, const GLvoid* data )
    public static void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) {
        GLES20.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data);
        XGLH.post("glCompressedTexImage2D(target: " +
                XGLH.arge(target) + ", level: " + level + ", internalformat: " + XGLH.arge(internalformat) + ", width: " + width + ", height: " + height + ", border: " + border + ", imageSize: " + imageSize + ", data: " + XGLH.argb(data) + ")");
    }

    // C function void glCompressedTexSubImage2D ( GLenum target, GLint level, GLint xoffset, GLint yoffset, GLsizei width, GLsizei height, GLenum format, GLsizei imageSize, const GLvoid* data )
    public static void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) {
        GLES20.glCompressedTexSubImage2D(target, level, xoffset, yoffset, width, height, format, imageSize, data);
        XGLH.post("glCompressedTexSubImage2D(target: " +
                XGLH.arge(target) + ", level: " + level + ", xoffset: " + xoffset + ", yoffset: " + yoffset + ", width: " + width + ", height: " + height + ", format: " + XGLH.arge(format) + ", imageSize: " + imageSize + ", data: " + XGLH.argb(data) + ")");
    }

    // C function void glCopyTexImage2D ( GLenum target, GLint level, GLenum internalformat, GLint x, GLint y, GLsizei width, GLsizei height, GLint border )
    public static void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) {
        GLES20.glCopyTexImage2D(target, level, internalformat, x, y, width, height, border);
        XGLH.post("glCopyTexImage2D(target: " +
                XGLH.arge(target) + ", level: " + level + ", internalformat: " + XGLH.arge(internalformat) + ", x: " + x + ", y: " + y + ", width: " + width + ", height: " + height + ", border: " + border + ")");
    }

    // C function void glCopyTexSubImage2D ( GLenum target, GLint level, GLint xoffset, GLint yoffset, GLint x, GLint y, GLsizei width, GLsizei height )
    public static void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
        GLES20.glCopyTexSubImage2D(target, level, xoffset, yoffset, x, y, width, height);
        XGLH.post("glCopyTexSubImage2D(target: " +
                XGLH.arge(target) + ", level: " + level + ", xoffset: " + xoffset + ", yoffset: " + yoffset + ", x: " + x + ", y: " + y + ", width: " + width + ", height: " + height + ")");
    }

    // C function GLuint glCreateProgram ( void )
    public static int glCreateProgram() {
        int r = GLES20.glCreateProgram();
        // A zero program id is GL's failure value and is passed to post as the error flag. Unlike
        // glCreateShader, the zero id is still returned to the caller.
        XGLH.post("glCreateProgram() -> " + r, r == 0);
        return r;
    }

    // C function GLuint glCreateShader ( GLenum type )
    public static int glCreateShader(int type) {
        int r = GLES20.glCreateShader(type);
        // Zero is GL's failure value for a shader id. This method throws instead of returning it,
        // so callers never receive 0 from here.
        if (r == 0) {
            // This is a java.lang.Error, so a catch of Exception does not stop it. The message
            // puts the thread's current EGL context beside EGL_NO_CONTEXT, so a call made with no
            // context current shows the same value twice.
            throw new Error("Invalid shader id=" + r + ", current glContext=" + ((EGL10) EGLContext.getEGL()).eglGetCurrentContext() + ", EGL_NO_CONTEXT=" + EGL10.EGL_NO_CONTEXT);
        }
        // This line is reached only with a nonzero id, and it logs through D.e together with the
        // current context.
        D.e("Shader id=" + r + ", current glContext=" + ((EGL10) EGLContext.getEGL()).eglGetCurrentContext() + ", EGL_NO_CONTEXT=" + EGL10.EGL_NO_CONTEXT);
        // r is nonzero by this point, so the error flag passed to post is always false.
        XGLH.post("glCreateShader(type: " +
                XGLH.arge(type) + ") -> " + r, r == 0);
        return r;
    }

    // C function void glCullFace ( GLenum mode )
    public static void glCullFace(int mode) {
        GLES20.glCullFace(mode);
        XGLH.post("glCullFace(mode: " +
                XGLH.arge(mode) + ")");
    }

    // C function void glDeleteBuffers ( GLsizei n, const GLuint* buffers )
    public static void glDeleteBuffers(int n, int[] buffers, int offset) {
        // n ids are read starting at offset. GL silently ignores zero ids and ids that name
        // nothing.
        GLES20.glDeleteBuffers(n, buffers, offset);
        XGLH.post("glDeleteBuffers(n: " + n + ", buffers: " + XGLH.arga(buffers) + ", offset: " + offset + ")");
    }

    public static void glDeleteBuffers(int n, IntBuffer buffers) {
        GLES20.glDeleteBuffers(n, buffers);
        XGLH.post("glDeleteBuffers(n: " + n + ", buffers: " + XGLH.argb(buffers) + ")");
    }

    // C function void glDeleteFramebuffers ( GLsizei n, const GLuint* framebuffers )
    public static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        GLES20.glDeleteFramebuffers(n, framebuffers, offset);
        XGLH.post("glDeleteFramebuffers(n: " + n + ", framebuffers: " + XGLH.arga(framebuffers) + ", offset: " + offset + ")");
    }

    public static void glDeleteFramebuffers(int n, IntBuffer framebuffers) {
        GLES20.glDeleteFramebuffers(n, framebuffers);
        XGLH.post("glDeleteFramebuffers(n: " + n + ", framebuffers: " + XGLH.argb(framebuffers) + ")");
    }

    // C function void glDeleteProgram ( GLuint program )
    public static void glDeleteProgram(int program) {
        // A program that is current is only flagged for deletion and stays usable until it is no
        // longer in use.
        GLES20.glDeleteProgram(program);
        XGLH.post("glDeleteProgram(program: " +
                program + ")");
    }

    // C function void glDeleteRenderbuffers ( GLsizei n, const GLuint* renderbuffers )
    public static void glDeleteRenderbuffers(int n, int[] renderbuffers, int offset) {
        GLES20.glDeleteRenderbuffers(n, renderbuffers, offset);
        XGLH.post("glDeleteRenderbuffers(n: " + n + ", renderbuffers: " + XGLH.arga(renderbuffers) + ", offset: " + offset + ")");
    }

    public static void glDeleteRenderbuffers(int n, IntBuffer renderbuffers) {
        GLES20.glDeleteRenderbuffers(n, renderbuffers);
        XGLH.post("glDeleteRenderbuffers(n: " + n + ", renderbuffers: " + XGLH.argb(renderbuffers) + ")");
    }

    // C function void glDeleteShader ( GLuint shader )
    public static void glDeleteShader(int shader) {
        // A shader still attached to a program is only flagged for deletion until it is detached.
        GLES20.glDeleteShader(shader);
        XGLH.post("glDeleteShader(shader: " +
                shader + ")");
    }

    // C function void glDeleteTextures ( GLsizei n, const GLuint* textures )
    public static void glDeleteTextures(int n, int[] textures, int offset) {
        GLES20.glDeleteTextures(n, textures, offset);
        XGLH.post("glDeleteTextures(n: " + n + ", textures: " + XGLH.arga(textures) + ", offset: " + offset + ")");
    }

    public static void glDeleteTextures(int n, IntBuffer textures) {
        GLES20.glDeleteTextures(n, textures);
        XGLH.post("glDeleteTextures(n: " + n + ", textures: " + XGLH.argb(textures) + ")");
    }

    // C function void glDepthFunc ( GLenum func )
    public static void glDepthFunc(int func) {
        GLES20.glDepthFunc(func);
        XGLH.post("glDepthFunc(func: " +
                XGLH.arge(func) + ")");
    }

    // C function void glDepthMask ( GLboolean flag )
    public static void glDepthMask(boolean flag) {
        GLES20.glDepthMask(flag);
        XGLH.post("glDepthMask(flag: " +
                flag + ")");
    }

    // C function void glDepthRangef ( GLfloat zNear, GLfloat zFar )
    public static void glDepthRangef(float zNear, float zFar) {
        // GL clamps both values to the range [0, 1].
        GLES20.glDepthRangef(zNear, zFar);
        XGLH.post("glDepthRangef(zNear: " +
                zNear + ", zFar: " + zFar + ")");
    }

    // C function void glDetachShader ( GLuint program, GLuint shader )
    public static void glDetachShader(int program, int shader) {
        GLES20.glDetachShader(program, shader);
        XGLH.post("glDetachShader(program: " +
                program + ", shader: " + shader + ")");
    }

    // C function void glDisable ( GLenum cap )
    public static void glDisable(int cap) {
        GLES20.glDisable(cap);
        XGLH.post("glDisable(cap: " +
                XGLH.arge(cap) + ")");
    }

    // C function void glDisableVertexAttribArray ( GLuint index )
    public static void glDisableVertexAttribArray(int index) {
        GLES20.glDisableVertexAttribArray(index);
        XGLH.post("glDisableVertexAttribArray(index: " +
                index + ")");
    }

    // C function void glDrawArrays ( GLenum mode, GLint first, GLsizei count )
    public static void glDrawArrays(int mode, int first, int count) {
        GLES20.glDrawArrays(mode, first, count);
        XGLH.post("glDrawArrays(mode: " +
                XGLH.arge(mode) + ", first: " + first + ", count: " + count + ")");
    }

    // C function void glDrawElements ( GLenum mode, GLsizei count, GLenum type, GLintptr offset )
    public static void glDrawElements(int mode, int count, int type, int offset) {
        // offset is a byte offset into the bound GL_ELEMENT_ARRAY_BUFFER, not a pointer. Skipping
        // 6 GL_UNSIGNED_SHORT indices, for example, takes offset 12.
        GLES20.glDrawElements(mode, count, type, offset);
        XGLH.post("glDrawElements(mode: " +
                XGLH.arge(mode) + ", count: " + count + ", type: " + XGLH.arge(type) + ", offset: " + offset + ")");
    }

    public static void glDrawElements(int mode, int count, int type, Buffer indices) {
        // The indices here are read from client memory, which GL does only while no element array
        // buffer is bound.
        GLES20.glDrawElements(mode, count, type, indices);
        XGLH.post("glDrawElements(mode: " +
                XGLH.arge(mode) + ", count: " + count + ", type: " + XGLH.arge(type) + ", indices: " + XGLH.argb(indices) + ")");
    }

    // C function void glEnable ( GLenum cap )
    public static void glEnable(int cap) {
        GLES20.glEnable(cap);
        XGLH.post("glEnable(cap: " +
                XGLH.arge(cap) + ")");
    }

    // C function void glEnableVertexAttribArray ( GLuint index )
    public static void glEnableVertexAttribArray(int index) {
        GLES20.glEnableVertexAttribArray(index);
        XGLH.post("glEnableVertexAttribArray(index: " +
                index + ")");
    }

    // C function void glFinish ( void )
    public static void glFinish() {
        // glFinish blocks until all earlier commands have completed, whereas glFlush only submits
        // them.
        GLES20.glFinish();
        XGLH.post("glFinish()");
    }

    // C function void glFlush ( void )
    public static void glFlush() {
        GLES20.glFlush();
        XGLH.post("glFlush()");
    }

    // C function void glFramebufferRenderbuffer ( GLenum target, GLenum attachment, GLenum renderbuffertarget, GLuint renderbuffer )
    public static void glFramebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer) {
        GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
        XGLH.post("glFramebufferRenderbuffer(target: " +
                XGLH.arge(target) + ", attachment: " + XGLH.arge(attachment) + ", renderbuffertarget: " + XGLH.arge(renderbuffertarget) + ", renderbuffer: " + renderbuffer + ")");
    }

    // C function void glFramebufferTexture2D ( GLenum target, GLenum attachment, GLenum textarget, GLuint texture, GLint level )
    public static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
        XGLH.post("glFramebufferTexture2D(target: " +
                XGLH.arge(target) + ", attachment: " + XGLH.arge(attachment) + ", textarget: " + XGLH.arge(textarget) + ", texture: " + texture + ", level: " + level + ")");
    }

    // C function void glFrontFace ( GLenum mode )
    public static void glFrontFace(int mode) {
        GLES20.glFrontFace(mode);
        XGLH.post("glFrontFace(mode: " +
                XGLH.arge(mode) + ")");
    }

    // C function void glGenBuffers ( GLsizei n, GLuint* buffers )
    public static void glGenBuffers(int n, int[] buffers, int offset) {
        // The first slot is cleared before the call so that an id left over from an earlier use of
        // the same array cannot make a failed generation look like success. A null array or an
        // offset out of range throws here, before any GL call is made.
        buffers[offset] = 0;
        GLES20.glGenBuffers(n, buffers, offset);
        // Only the first of the n slots decides the error flag. With n = 3 and offset 2, only
        // buffers[2] is checked, and buffers[3] and buffers[4] are not.
        boolean error = buffers[offset] == 0;
        XGLH.post("glGenBuffers(n: " + n + ", buffers: " + XGLH.arga(buffers) + ", offset: " + offset + ")", error);
    }

    public static void glGenBuffers(int n, IntBuffer buffers) {
        // Unlike the array overload, the buffer is not cleared first and post gets no error flag,
        // so a failed generation is traced like a normal call.
        GLES20.glGenBuffers(n, buffers);
        XGLH.post("glGenBuffers(n: " + n + ", buffers: " + XGLH.argb(buffers) + ")");
    }

    // C function void glGenerateMipmap ( GLenum target )
    public static void glGenerateMipmap(int target) {
        GLES20.glGenerateMipmap(target);
        XGLH.post("glGenerateMipmap(target: " +
                XGLH.arge(target) + ")");
    }

    // C function void glGenFramebuffers ( GLsizei n, GLuint* framebuffers )
    public static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        // As in glGenBuffers, the slot is cleared first so a stale id cannot hide a failure.
        framebuffers[offset] = 0;
        GLES20.glGenFramebuffers(n, framebuffers, offset);
        // Only framebuffers[offset] is checked, whatever n is.
        boolean error = framebuffers[offset] == 0;
        XGLH.post("glGenFramebuffers(n: " + n + ", framebuffers: " + XGLH.arga(framebuffers) + ", offset: " + offset + ")", error);
    }

    public static void glGenFramebuffers(int n, IntBuffer framebuffers) {
        // No clearing and no error flag here, unlike the array overload.
        GLES20.glGenFramebuffers(n, framebuffers);
        XGLH.post("glGenFramebuffers(n: " + n + ", framebuffers: " + XGLH.argb(framebuffers) + ")");
    }

    // C function void glGenRenderbuffers ( GLsizei n, GLuint* renderbuffers )
    public static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
        // As in glGenBuffers, the slot is cleared first so a stale id cannot hide a failure.
        renderbuffers[offset] = 0;
        GLES20.glGenRenderbuffers(n, renderbuffers, offset);
        // Only renderbuffers[offset] is checked, whatever n is.
        boolean error = renderbuffers[offset] == 0;
        XGLH.post("glGenRenderbuffers(n: " + n + ", renderbuffers: " + XGLH.arga(renderbuffers) + ", offset: " + offset + ")", error);
    }

    public static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
        // No clearing and no error flag here, unlike the array overload.
        GLES20.glGenRenderbuffers(n, renderbuffers);
        XGLH.post("glGenRenderbuffers(n: " + n + ", renderbuffers: " + XGLH.argb(renderbuffers) + ")");
    }

    // C function void glGenTextures ( GLsizei n, GLuint* textures )
    public static void glGenTextures(int n, int[] textures, int offset) {
        // As in glGenBuffers, the slot is cleared first so a stale id cannot hide a failure.
        textures[offset] = 0;
        GLES20.glGenTextures(n, textures, offset);
        // Only textures[offset] is checked, whatever n is.
        boolean error = textures[offset] == 0;
        XGLH.post("glGenTextures(n: " + n + ", textures: " + XGLH.arga(textures) + ", offset: " + offset + ")", error);
    }

    public static void glGenTextures(int n, IntBuffer textures) {
        // No clearing and no error flag here, unlike the array overload.
        GLES20.glGenTextures(n, textures);
        XGLH.post("glGenTextures(n: " + n + ", textures: " + XGLH.argb(textures) + ")");
    }

    // C function void glGetActiveAttrib ( GLuint program, GLuint index, GLsizei bufsize, GLsizei* length, GLint* size, GLenum* type, GLchar* name )
    @TargetApi(17)
    public static void glGetActiveAttrib(int program, int index, int bufsize, int[] length, int lengthOffset, int[] size, int sizeOffset, int[] type, int typeOffset, byte[] name, int nameOffset) {
        // @TargetApi(17) only tells lint that callers check the API level. Nothing here checks the
        // level at run time.
        GLES20.glGetActiveAttrib(program, index, bufsize, length, lengthOffset, size, sizeOffset, type, typeOffset, name, nameOffset);
        XGLH.post("glGetActiveAttrib(program: " +
                program + ", index: " + index + ", bufsize: " + bufsize + ", length: " + XGLH.arga(length) + ", lengthOffset: " + lengthOffset + ", size: " + XGLH.arga(size) + ", sizeOffset: " + sizeOffset + ", type: " + XGLH.arga(type) + ", typeOffset: " + typeOffset + ", name: " + XGLH.arga(name) + ", nameOffset: " + nameOffset + ")");
    }

    // C function java.lang.String glGetActiveAttrib ( GLuint program, GLuint index, GLint[] length, GLint lengthOffset, GLint[] type, GLint typeOffset )
    @TargetApi(17)
    public static String glGetActiveAttrib(int program, int index, int[] bufsize_length, int lengthOffset, int[] type_size, int typeOffset) {
        // The name comes back as the return value, and the other results are written into the two
        // arrays at lengthOffset and typeOffset. @TargetApi(17) adds no run-time check here.
        String r = GLES20.glGetActiveAttrib(program, index, bufsize_length, lengthOffset, type_size, typeOffset);
        XGLH.post("glGetActiveAttrib(program: " +
                program + ", index: " + index + ", size/bufsize: " + XGLH.arga(bufsize_length) + ", sizeOffset/length, type/size: " + XGLH.arga(type_size) + ", typeOffset: " + typeOffset + ") -> " + r);
        return r;
    }

    // C function java.lang.String glGetActiveAttrib ( GLuint program, GLuint index, IntBuffer size, IntBuffer type )
    @TargetApi(17)
    public static String glGetActiveAttrib(int program, int index, IntBuffer size, IntBuffer type) {
        // The name comes back as the return value, and the other results are written into the two
        // buffers. @TargetApi(17) adds no run-time check here.
        String r = GLES20.glGetActiveAttrib(program, index, size, type);
        XGLH.post("glGetActiveAttrib(program: " +
                program + ", index: " + index + ", size/bufsize: " + size + ", type/length: " + XGLH.argb(type) + ") -> " + r);
        return r;
    }

    // C function void glGetActiveUniform ( GLuint program, GLuint index, GLsizei bufsize, GLsizei* length, GLint* size, GLenum* type, GLchar* name )
    public static void glGetActiveUniform(int program, int index, int bufsize, int[] length, int lengthOffset, int[] size, int sizeOffset, int[] type, int typeOffset, byte[] name, int nameOffset) {
        GLES20.glGetActiveUniform(program, index, bufsize, length, lengthOffset, size, sizeOffset, type, typeOffset, name, nameOffset);
        XGLH.post("glGetActiveUniform(program: " +
                program + ", index: " + index + ", bufsize: " + bufsize + ", length: " + XGLH.arga(length) + ", lengthOffset: " + lengthOffset + ", size: " + XGLH.arga(size) + ", sizeOffset: " + sizeOffset + ", type: " + XGLH.arga(type) + ", typeOffset: " + typeOffset + ", name: " + XGLH.arga(name) + ", nameOffset: " + nameOffset + ")");
    }

    // C function java.lang.String glGetActiveUniform ( GLuint program, GLuint index, GLint[] length, GLint lengthOffset, GLint[] type, GLint typeOffset )
    @TargetApi(17)
    public static String glGetActiveUniform(int program, int index, int[] bufsize_length, int lengthOffset, int[] type_size, int typeOffset) {
        // @TargetApi(17) adds no run-time check here. Callers must guard the API level themselves.
        java.lang.String r = GLES20.glGetActiveUniform(program, index, bufsize_length, lengthOffset, type_size, typeOffset);
        XGLH.post("glGetActiveUniform(program: " +
                program + ", index: " + index + ", size/bufsize: " + XGLH.arga(bufsize_length) + ", sizeOffset/length, type/size: " + XGLH.arga(type_size) + ", typeOffset: " + typeOffset + ") -> " + r);
        return r;
    }

    // C function java.lang.String glGetActiveUniform ( GLuint program, GLuint index, IntBuffer size, IntBuffer type )
    @TargetApi(17)
    public static String glGetActiveUniform(int program, int index, IntBuffer size, IntBuffer type) {
        // @TargetApi(17) adds no run-time check here. Callers must guard the API level themselves.
        java.lang.String r = GLES20.glGetActiveUniform(program, index, size, type);
        XGLH.post("glGetActiveUniform(program: " +
                program + ", index: " + index + ", size/bufsize: " + size + ", type/length: " + XGLH.argb(type) + ") -> " + r);
        return r;
    }

    // C function void glGetAttachedShaders ( GLuint program, GLsizei maxcount, GLsizei* count, GLuint* shaders )
    public static void glGetAttachedShaders(int program, int maxcount, int[] count, int countOffset, int[] shaders, int shadersOffset) {
        GLES20.glGetAttachedShaders(program, maxcount, count, countOffset, shaders, shadersOffset);
        XGLH.post("glGetAttachedShaders(program: " +
                program + ", maxcount: " + maxcount + ", count: " + XGLH.arga(count) + ", countOffset: " + countOffset + ", shaders: " + XGLH.arga(shaders) + ", shadersOffset: " + shadersOffset + ")");
    }

    public static void glGetAttachedShaders(int program, int maxcount, IntBuffer count, IntBuffer shaders) {
        GLES20.glGetAttachedShaders(program, maxcount, count, shaders);
        XGLH.post("glGetAttachedShaders(program: " +
                program + ", maxcount: " + maxcount + ", count: " + XGLH.argb(count) + ", shaders: " + XGLH.argb(shaders) + ")");
    }

    // C function GLint glGetAttribLocation ( GLuint program, const GLchar* name )
    public static int glGetAttribLocation(int program, String name) {
        // A result of -1 means the name is not an active attribute. The result is only logged and
        // is not flagged as an error.
        int r = GLES20.glGetAttribLocation(program, name);
        XGLH.post("glGetAttribLocation(program: " +
                program + ", name: " + XGLH.args(name) + ") -> " + r);
        return r;
    }

    // C function void glGetBooleanv ( GLenum pname, GLboolean* params )
    public static void glGetBooleanv(int pname, boolean[] params, int offset) {
        GLES20.glGetBooleanv(pname, params, offset);
        XGLH.post("glGetBooleanv(pname: " +
                XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetBooleanv(int pname, IntBuffer params) {
        GLES20.glGetBooleanv(pname, params);
        XGLH.post("glGetBooleanv(pname: " +
                XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetBufferParameteriv ( GLenum target, GLenum pname, GLint* params )
    public static void glGetBufferParameteriv(int target, int pname, int[] params, int offset) {
        GLES20.glGetBufferParameteriv(target, pname, params, offset);
        XGLH.post("glGetBufferParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetBufferParameteriv(int target, int pname, IntBuffer params) {
        GLES20.glGetBufferParameteriv(target, pname, params);
        XGLH.post("glGetBufferParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function GLenum glGetError ( void )
    public static int glGetError() {
        int r = GLES20.glGetError();
        // Each glGetError call returns and clears one recorded error. Tracing through this method
        // therefore consumes that error, so later callers do not see it. The code is logged as a
        // plain number, not through arge.
        XGLH.post("glGetError() -> " + r);
        return r;
    }

    // C function void glGetFloatv ( GLenum pname, GLfloat* params )
    public static void glGetFloatv(int pname, float[] params, int offset) {
        GLES20.glGetFloatv(pname, params, offset);
        XGLH.post("glGetFloatv(pname: " +
                XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetFloatv(int pname, FloatBuffer params) {
        GLES20.glGetFloatv(pname, params);
        XGLH.post("glGetFloatv(pname: " +
                XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetFramebufferAttachmentParameteriv ( GLenum target, GLenum attachment, GLenum pname, GLint* params )
    public static void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, int[] params, int offset) {
        GLES20.glGetFramebufferAttachmentParameteriv(target, attachment, pname, params, offset);
        XGLH.post("glGetFramebufferAttachmentParameteriv(target: " +
                XGLH.arge(target) + ", attachment: " + XGLH.arge(attachment) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetFramebufferAttachmentParameteriv(int target, int attachment, int pname, IntBuffer params) {
        GLES20.glGetFramebufferAttachmentParameteriv(target, attachment, pname, params);
        XGLH.post("glGetFramebufferAttachmentParameteriv(target: " +
                XGLH.arge(target) + ", attachment: " + XGLH.arge(attachment) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetIntegerv ( GLenum pname, GLint* params )
    public static void glGetIntegerv(int pname, int[] params, int offset) {
        GLES20.glGetIntegerv(pname, params, offset);
        XGLH.post("glGetIntegerv(pname: " +
                XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetIntegerv(int pname, IntBuffer params) {
        GLES20.glGetIntegerv(pname, params);
        XGLH.post("glGetIntegerv(pname: " +
                XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetProgramiv ( GLuint program, GLenum pname, GLint* params )
    public static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        GLES20.glGetProgramiv(program, pname, params, offset);
        XGLH.post("glGetProgramiv(program: " +
                program + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetProgramiv(int program, int pname, IntBuffer params) {
        GLES20.glGetProgramiv(program, pname, params);
        XGLH.post("glGetProgramiv(program: " +
                program + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function java.lang.String glGetProgramInfoLog ( GLuint program )
    public static String glGetProgramInfoLog(int program) {
        java.lang.String r = GLES20.glGetProgramInfoLog(program);
        XGLH.post("glGetProgramInfoLog(program: " +
                program + ") -> " + r);
        return r;
    }

    // C function void glGetRenderbufferParameteriv ( GLenum target, GLenum pname, GLint* params )
    public static void glGetRenderbufferParameteriv(int target, int pname, int[] params, int offset) {
        GLES20.glGetRenderbufferParameteriv(target, pname, params, offset);
        XGLH.post("glGetRenderbufferParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetRenderbufferParameteriv(int target, int pname, IntBuffer params) {
        GLES20.glGetRenderbufferParameteriv(target, pname, params);
        XGLH.post("glGetRenderbufferParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetShaderiv ( GLuint shader, GLenum pname, GLint* params )
    public static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        GLES20.glGetShaderiv(shader, pname, params, offset);
        XGLH.post("glGetShaderiv(shader: " +
                shader + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        GLES20.glGetShaderiv(shader, pname, params);
        XGLH.post("glGetShaderiv(shader: " +
                shader + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function java.lang.String glGetShaderInfoLog ( GLuint shader )
    public static String glGetShaderInfoLog(int shader) {
        String r = GLES20.glGetShaderInfoLog(shader);
        XGLH.post("glGetShaderInfoLog(shader: " +
                shader + ") -> " + r);
        return r;
    }

    // C function void glGetShaderPrecisionFormat ( GLenum shadertype, GLenum precisiontype, GLint* range, GLint* precision )
    public static void glGetShaderPrecisionFormat(int shadertype, int precisiontype, int[] range, int rangeOffset, int[] precision, int precisionOffset) {
        GLES20.glGetShaderPrecisionFormat(shadertype, precisiontype, range, rangeOffset, precision, precisionOffset);
        XGLH.post("glGetShaderPrecisionFormat(shadertype: " +
                XGLH.arge(shadertype) + ", precisiontype: " + XGLH.arge(precisiontype) + ", range: " + XGLH.arga(range) + ", rangeOffset: " + rangeOffset + ", precision: " + XGLH.arga(precision) + ", precisionOffset: " + precisionOffset + ")");
    }

    public static void glGetShaderPrecisionFormat(int shadertype, int precisiontype, IntBuffer range, IntBuffer precision) {
        GLES20.glGetShaderPrecisionFormat(shadertype, precisiontype, range, precision);
        XGLH.post("glGetShaderPrecisionFormat(shadertype: " +
                XGLH.arge(shadertype) + ", precisiontype: " + XGLH.arge(precisiontype) + ", range: " + XGLH.argb(range) + ", precision: " + XGLH.argb(precision) + ")");
    }

    // C function void glGetShaderSource ( GLuint shader, GLsizei bufsize, GLsizei* length, GLchar* source )
    @TargetApi(17)
    public static void glGetShaderSource(int shader, int bufsize, int[] length, int lengthOffset, byte[] source, int sourceOffset) {
        // @TargetApi(17) adds no run-time check here. Callers must guard the API level themselves.
        GLES20.glGetShaderSource(shader, bufsize, length, lengthOffset, source, sourceOffset);
        XGLH.post("glGetShaderSource(shader: " +
                shader + ", bufsize: " + bufsize + ", length: " + XGLH.arga(length) + ", lengthOffset: " + lengthOffset + ", source: " + XGLH.arga(source) + ", sourceOffset: " + sourceOffset + ")");
    }

    @TargetApi(17)
    public static String glGetShaderSource(int shader) {
        // @TargetApi(17) adds no run-time check here. Callers must guard the API level themselves.
        String r = GLES20.glGetShaderSource(shader);
        XGLH.post("glGetShaderSource(shader: " +
                shader + ") -> " + r);
        return r;
    }

    // C function java.lang.String glGetString ( GLenum name )
    public static String glGetString(int name) {
        String r = GLES20.glGetString(name);
        XGLH.post("glGetString(name: " +
                XGLH.arge(name) + ") -> " + r);
        return r;
    }

    // C function void glGetTexParameterfv ( GLenum target, GLenum pname, GLfloat* params )
    public static void glGetTexParameterfv(int target, int pname, float[] params, int offset) {
        GLES20.glGetTexParameterfv(target, pname, params, offset);
        XGLH.post("glGetTexParameterfv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetTexParameterfv(int target, int pname, FloatBuffer params) {
        GLES20.glGetTexParameterfv(target, pname, params);
        XGLH.post("glGetTexParameterfv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetTexParameteriv ( GLenum target, GLenum pname, GLint* params )
    public static void glGetTexParameteriv(int target, int pname, int[] params, int offset) {
        GLES20.glGetTexParameteriv(target, pname, params, offset);
        XGLH.post("glGetTexParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetTexParameteriv(int target, int pname, IntBuffer params) {
        GLES20.glGetTexParameteriv(target, pname, params);
        XGLH.post("glGetTexParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetUniformfv ( GLuint program, GLint location, GLfloat* params )
    public static void glGetUniformfv(int program, int location, float[] params, int offset) {
        GLES20.glGetUniformfv(program, location, params, offset);
        XGLH.post("glGetUniformfv(program: " +
                program + ", location: " + location + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetUniformfv(int program, int location, FloatBuffer params) {
        GLES20.glGetUniformfv(program, location, params);
        XGLH.post("glGetUniformfv(program: " +
                program + ", location: " + location + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetUniformiv ( GLuint program, GLint location, GLint* params )
    public static void glGetUniformiv(int program, int location, int[] params, int offset) {
        GLES20.glGetUniformiv(program, location, params, offset);
        XGLH.post("glGetUniformiv(program: " +
                program + ", location: " + location + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetUniformiv(int program, int location, IntBuffer params) {
        GLES20.glGetUniformiv(program, location, params);
        XGLH.post("glGetUniformiv(program: " +
                program + ", location: " + location + ", params: " + XGLH.argb(params) + ")");
    }

    // C function GLint glGetUniformLocation ( GLuint program, const GLchar* name )
    public static int glGetUniformLocation(int program, String name) {
        // A result of -1 means the name is not an active uniform. GL silently ignores glUniform
        // calls made with -1, so a misspelled name fails quietly.
        int r = GLES20.glGetUniformLocation(program, name);
        XGLH.post("glGetUniformLocation(program: " +
                program + ", name: " + XGLH.args(name) + ") -> " + r);
        return r;
    }

    // C function void glGetVertexAttribfv ( GLuint index, GLenum pname, GLfloat* params )
    public static void glGetVertexAttribfv(int index, int pname, float[] params, int offset) {
        GLES20.glGetVertexAttribfv(index, pname, params, offset);
        XGLH.post("glGetVertexAttribfv(index: " +
                index + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetVertexAttribfv(int index, int pname, FloatBuffer params) {
        GLES20.glGetVertexAttribfv(index, pname, params);
        XGLH.post("glGetVertexAttribfv(index: " +
                index + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glGetVertexAttribiv ( GLuint index, GLenum pname, GLint* params )
    public static void glGetVertexAttribiv(int index, int pname, int[] params, int offset) {
        GLES20.glGetVertexAttribiv(index, pname, params, offset);
        XGLH.post("glGetVertexAttribiv(index: " +
                index + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glGetVertexAttribiv(int index, int pname, IntBuffer params) {
        GLES20.glGetVertexAttribiv(index, pname, params);
        XGLH.post("glGetVertexAttribiv(index: " +
                index + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glHint ( GLenum target, GLenum mode )
    public static void glHint(int target, int mode) {
        GLES20.glHint(target, mode);
        XGLH.post("glHint(target: " +
                XGLH.arge(target) + ", mode: " + XGLH.arge(mode) + ")");
    }

    // C function GLboolean glIsBuffer ( GLuint buffer )
    public static boolean glIsBuffer(int buffer) {
        boolean r = GLES20.glIsBuffer(buffer);
        XGLH.post("glIsBuffer(buffer: " +
                buffer + ") -> " + r);
        return r;
    }

    // C function GLboolean glIsEnabled ( GLenum cap )
    public static boolean glIsEnabled(int cap) {
        boolean r = GLES20.glIsEnabled(cap);
        XGLH.post("glIsEnabled(cap: " +
                XGLH.arge(cap) + ") -> " + r);
        return r;
    }

    // C function GLboolean glIsFramebuffer ( GLuint framebuffer )
    public static boolean glIsFramebuffer(int framebuffer) {
        boolean r = GLES20.glIsFramebuffer(framebuffer);
        XGLH.post("glIsFramebuffer(framebuffer: " +
                framebuffer + ") -> " + r);
        return r;
    }

    // C function GLboolean glIsProgram ( GLuint program )
    public static boolean glIsProgram(int program) {
        boolean r = GLES20.glIsProgram(program);
        XGLH.post("glIsProgram(program: " +
                program + ") -> " + r);
        return r;
    }

    // C function GLboolean glIsRenderbuffer ( GLuint renderbuffer )
    public static boolean glIsRenderbuffer(int renderbuffer) {
        boolean r = GLES20.glIsRenderbuffer(renderbuffer);
        XGLH.post("glIsRenderbuffer(renderbuffer: " +
                renderbuffer + ") -> " + r);
        return r;
    }

    // C function GLboolean glIsShader ( GLuint shader )
    public static boolean glIsShader(int shader) {
        boolean r = GLES20.glIsShader(shader);
        XGLH.post("glIsShader(shader: " +
                shader + ") -> " + r);
        return r;
    }

    // C function GLboolean glIsTexture ( GLuint texture )
    public static boolean glIsTexture(int texture) {
        boolean r = GLES20.glIsTexture(texture);
        XGLH.post("glIsTexture(texture: " +
                texture + ") -> " + r);
        return r;
    }

    // C function void glLineWidth ( GLfloat width )
    public static void glLineWidth(float width) {
        GLES20.glLineWidth(width);
        XGLH.post("glLineWidth(width: " +
                width + ")");
    }

    // C function void glLinkProgram ( GLuint program )
    public static void glLinkProgram(int program) {
        // Link success is not reported by this call. Read it with glGetProgramiv and
        // GL_LINK_STATUS.
        GLES20.glLinkProgram(program);
        XGLH.post("glLinkProgram(program: " +
                program + ")");
    }

    // C function void glPixelStorei ( GLenum pname, GLint param )
    public static void glPixelStorei(int pname, int param) {
        GLES20.glPixelStorei(pname, param);
        XGLH.post("glPixelStorei(pname: " +
                XGLH.arge(pname) + ", param: " + param + ")");
    }

    // C function void glPolygonOffset ( GLfloat factor, GLfloat units )
    public static void glPolygonOffset(float factor, float units) {
        GLES20.glPolygonOffset(factor, units);
        XGLH.post("glPolygonOffset(factor: " +
                factor + ", units: " + units + ")");
    }

    // C function void glReadPixels ( GLint x, GLint y, GLsizei width, GLsizei height, GLenum format, GLenum type, GLvoid* pixels )
    public static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        // (x, y) is the lower-left corner, with y counted up from the bottom of the framebuffer.
        // pixels must hold width * height * bytes per pixel, so 100 x 50 in GL_RGBA and
        // GL_UNSIGNED_BYTE needs 20000 bytes.
        GLES20.glReadPixels(x, y, width, height, format, type, pixels);
        XGLH.post("glReadPixels(x: " +
                x + ", y: " + y + ", width: " + width + ", height: " + height + ", format: " + XGLH.arge(format) + ", type: " + XGLH.arge(type) + ", pixels: " + XGLH.argb(pixels) + ")");
    }

    // C function void glReleaseShaderCompiler ( void )
    public static void glReleaseShaderCompiler() {
        GLES20.glReleaseShaderCompiler();
        XGLH.post("glReleaseShaderCompiler()");
    }

    // C function void glRenderbufferStorage ( GLenum target, GLenum internalformat, GLsizei width, GLsizei height )
    public static void glRenderbufferStorage(int target, int internalformat, int width, int height) {
        GLES20.glRenderbufferStorage(target, internalformat, width, height);
        XGLH.post("glRenderbufferStorage(target: " +
                XGLH.arge(target) + ", internalformat: " + XGLH.arge(internalformat) + ", width: " + width + ", height: " + height + ")");
    }

    // C function void glSampleCoverage ( GLfloat value, GLboolean invert )
    public static void glSampleCoverage(float value, boolean invert) {
        GLES20.glSampleCoverage(value, invert);
        XGLH.post("glSampleCoverage(value: " +
                value + ", invert: " + invert + ")");
    }

    // C function void glScissor ( GLint x, GLint y, GLsizei width, GLsizei height )
    public static void glScissor(int x, int y, int width, int height) {
        GLES20.glScissor(x, y, width, height);
        XGLH.post("glScissor(x: " +
                x + ", y: " + y + ", width: " + width + ", height: " + height + ")");
    }

    // C function void glShaderBinary ( GLsizei n, const GLuint* shaders, GLenum binaryformat, const GLvoid* binary, GLsizei length )
    public static void glShaderBinary(int n, int[] shaders, int offset, int binaryformat, Buffer binary, int length) {
        GLES20.glShaderBinary(n, shaders, offset, binaryformat, binary, length);
        XGLH.post("glShaderBinary(n: " +
                n + ", shaders: " + XGLH.arga(shaders) + ", offset: " + offset + ", binaryformat: " + XGLH.arge(binaryformat) + ", binary: " + XGLH.argb(binary) + ", length: " + length + ")");
    }

    public static void glShaderBinary(int n, IntBuffer shaders, int binaryformat, Buffer binary, int length) {
        GLES20.glShaderBinary(n, shaders, binaryformat, binary, length);
        XGLH.post("glShaderBinary(n: " +
                n + ", shaders: " + XGLH.argb(shaders) + ", binaryformat: " + XGLH.arge(binaryformat) + ", binary: " + XGLH.argb(binary) + ", length: " + length + ")");
    }

    // C function void glShaderSource ( GLuint shader, const char* string )
    public static void glShaderSource(int shader, String string) {
        GLES20.glShaderSource(shader, string);
        XGLH.post("glShaderSource(shader: " +
                shader + ", string: " + XGLH.args(string) + ")");
    }

    // C function void glStencilFunc ( GLenum func, GLint ref, GLuint mask )
    public static void glStencilFunc(int func, int ref, int mask) {
        // ref and mask are Java ints. A GLuint mask above 0x7FFFFFFF is logged as negative, so an
        // all-ones mask appears as -1 while 0xFF appears as 255.
        GLES20.glStencilFunc(func, ref, mask);
        XGLH.post("glStencilFunc(func: " +
                XGLH.arge(func) + ", ref: " + ref + ", mask: " + mask + ")");
    }

    // C function void glStencilFuncSeparate ( GLenum face, GLenum func, GLint ref, GLuint mask )
    public static void glStencilFuncSeparate(int face, int func, int ref, int mask) {
        GLES20.glStencilFuncSeparate(face, func, ref, mask);
        XGLH.post("glStencilFuncSeparate(face: " +
                XGLH.arge(face) + ", func: " + XGLH.arge(func) + ", ref: " + ref + ", mask: " + mask + ")");
    }

    // C function void glStencilMask ( GLuint mask )
    public static void glStencilMask(int mask) {
        // A mask with the top bit set is logged as a negative number, so all ones appears as -1.
        GLES20.glStencilMask(mask);
        XGLH.post("glStencilMask(mask: " +
                mask + ")");
    }

    // C function void glStencilMaskSeparate ( GLenum face, GLuint mask )
    public static void glStencilMaskSeparate(int face, int mask) {
        // A mask with the top bit set is logged as a negative number, so all ones appears as -1.
        GLES20.glStencilMaskSeparate(face, mask);
        XGLH.post("glStencilMaskSeparate(face: " +
                XGLH.arge(face) + ", mask: " + mask + ")");
    }

    // C function void glStencilOp ( GLenum fail, GLenum zfail, GLenum zpass )
    public static void glStencilOp(int fail, int zfail, int zpass) {
        GLES20.glStencilOp(fail, zfail, zpass);
        XGLH.post("glStencilOp(fail: " +
                XGLH.arge(fail) + ", zfail: " + XGLH.arge(zfail) + ", zpass: " + XGLH.arge(zpass) + ")");
    }

    // C function void glStencilOpSeparate ( GLenum face, GLenum fail, GLenum zfail, GLenum zpass )
    public static void glStencilOpSeparate(int face, int fail, int zfail, int zpass) {
        GLES20.glStencilOpSeparate(face, fail, zfail, zpass);
        XGLH.post("glStencilOpSeparate(face: " +
                XGLH.arge(face) + ", fail: " + XGLH.arge(fail) + ", zfail: " + XGLH.arge(zfail) + ", zpass: " + XGLH.arge(zpass) + ")");
    }

    // C function void glTexImage2D ( GLenum target, GLint level, GLint internalformat, GLsizei width, GLsizei height, GLint border, GLenum format, GLenum type, const GLvoid* pixels )
    public static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
        XGLH.post("glTexImage2D(target: " +
                XGLH.arge(target) + ", level: " + level + ", internalformat: " + XGLH.arge(internalformat) + ", width: " + width + ", height: " + height + ", border: " + border + ", format: " + XGLH.arge(format) + ", type: " + XGLH.arge(type) + ", pixels: " + XGLH.argb(pixels) + ")");
    }

    // C function void glTexParameterf ( GLenum target, GLenum pname, GLfloat param )
    public static void glTexParameterf(int target, int pname, float param) {
        GLES20.glTexParameterf(target, pname, param);
        // whole-number values are usually enum constants, so they are logged as such
        int iparam = (int) param;
        // For example, 2.0f casts to 2, compares equal and is logged through arge, while 0.5f
        // casts to 0, compares unequal and is logged as 0.5. A float beyond the int range
        // saturates in the cast, so it also compares unequal. The (Object) casts keep both
        // branches as references, so neither branch is unboxed or promoted to match the other.
        XGLH.post("glTexParameterf(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", param: " + (param == iparam ? (Object) XGLH.arge(iparam) : (Object) Float.valueOf(param)) + ")");
    }

    // C function void glTexParameterfv ( GLenum target, GLenum pname, const GLfloat* params )
    public static void glTexParameterfv(int target, int pname, float[] params, int offset) {
        GLES20.glTexParameterfv(target, pname, params, offset);
        XGLH.post("glTexParameterfv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glTexParameterfv(int target, int pname, FloatBuffer params) {
        GLES20.glTexParameterfv(target, pname, params);
        XGLH.post("glTexParameterfv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glTexParameteri ( GLenum target, GLenum pname, GLint param )
    public static void glTexParameteri(int target, int pname, int param) {
        GLES20.glTexParameteri(target, pname, param);
        XGLH.post("glTexParameteri(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", param: " + XGLH.arge(param) + ")");
    }

    // C function void glTexParameteriv ( GLenum target, GLenum pname, const GLint* params )
    public static void glTexParameteriv(int target, int pname, int[] params, int offset) {
        GLES20.glTexParameteriv(target, pname, params, offset);
        XGLH.post("glTexParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.arga(params) + ", offset: " + offset + ")");
    }

    public static void glTexParameteriv(int target, int pname, IntBuffer params) {
        GLES20.glTexParameteriv(target, pname, params);
        XGLH.post("glTexParameteriv(target: " +
                XGLH.arge(target) + ", pname: " + XGLH.arge(pname) + ", params: " + XGLH.argb(params) + ")");
    }

    // C function void glTexSubImage2D ( GLenum target, GLint level, GLint xoffset, GLint yoffset, GLsizei width, GLsizei height, GLenum format, GLenum type, const GLvoid* pixels )
    public static void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
        GLES20.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
        XGLH.post("glTexSubImage2D(target: " +
                XGLH.arge(target) + ", level: " + level + ", xoffset: " + xoffset + ", yoffset: " + yoffset + ", width: " + width + ", height: " + height + ", format: " + XGLH.arge(format) + ", type: " + XGLH.arge(type) + ", pixels: " + XGLH.argb(pixels) + ")");
    }

    // C function void glUniform1f ( GLint location, GLfloat x )
    public static void glUniform1f(int location, float x) {
        GLES20.glUniform1f(location, x);
        XGLH.post("glUniform1f(location: " +
                location + ", x: " + x + ")");
    }

    // C function void glUniform1fv ( GLint location, GLsizei count, const GLfloat* v )
    public static void glUniform1fv(int location, int count, float[] v, int offset) {
        GLES20.glUniform1fv(location, count, v, offset);
        XGLH.post("glUniform1fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform1fv(int location, int count, FloatBuffer v) {
        GLES20.glUniform1fv(location, count, v);
        XGLH.post("glUniform1fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform1i ( GLint location, GLint x )
    public static void glUniform1i(int location, int x) {
        // For a sampler uniform, x is the texture unit number, such as 1 for GL_TEXTURE1, not the
        // GL_TEXTURE1 enum itself.
        GLES20.glUniform1i(location, x);
        XGLH.post("glUniform1i(location: " +
                location + ", x: " + x + ")");
    }

    // C function void glUniform1iv ( GLint location, GLsizei count, const GLint* v )
    public static void glUniform1iv(int location, int count, int[] v, int offset) {
        GLES20.glUniform1iv(location, count, v, offset);
        XGLH.post("glUniform1iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform1iv(int location, int count, IntBuffer v) {
        GLES20.glUniform1iv(location, count, v);
        XGLH.post("glUniform1iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform2f ( GLint location, GLfloat x, GLfloat y )
    public static void glUniform2f(int location, float x, float y) {
        GLES20.glUniform2f(location, x, y);
        XGLH.post("glUniform2f(location: " +
                location + ", x: " + x + ", y: " + y + ")");
    }

    // C function void glUniform2fv ( GLint location, GLsizei count, const GLfloat* v )
    public static void glUniform2fv(int location, int count, float[] v, int offset) {
        // count is the number of vec2 values, so 2 * count floats are read from offset. For
        // example, count 3 reads 6 floats.
        GLES20.glUniform2fv(location, count, v, offset);
        XGLH.post("glUniform2fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform2fv(int location, int count, FloatBuffer v) {
        GLES20.glUniform2fv(location, count, v);
        XGLH.post("glUniform2fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform2i ( GLint location, GLint x, GLint y )
    public static void glUniform2i(int location, int x, int y) {
        GLES20.glUniform2i(location, x, y);
        XGLH.post("glUniform2i(location: " +
                location + ", x: " + x + ", y: " + y + ")");
    }

    // C function void glUniform2iv ( GLint location, GLsizei count, const GLint* v )
    public static void glUniform2iv(int location, int count, int[] v, int offset) {
        GLES20.glUniform2iv(location, count, v, offset);
        XGLH.post("glUniform2iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform2iv(int location, int count, IntBuffer v) {
        GLES20.glUniform2iv(location, count, v);
        XGLH.post("glUniform2iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform3f ( GLint location, GLfloat x, GLfloat y, GLfloat z )
    public static void glUniform3f(int location, float x, float y, float z) {
        GLES20.glUniform3f(location, x, y, z);
        XGLH.post("glUniform3f(location: " +
                location + ", x: " + x + ", y: " + y + ", z: " + z + ")");
    }

    // C function void glUniform3fv ( GLint location, GLsizei count, const GLfloat* v )
    public static void glUniform3fv(int location, int count, float[] v, int offset) {
        // count is the number of vec3 values, so 3 * count floats are read from offset.
        GLES20.glUniform3fv(location, count, v, offset);
        XGLH.post("glUniform3fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform3fv(int location, int count, FloatBuffer v) {
        GLES20.glUniform3fv(location, count, v);
        XGLH.post("glUniform3fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform3i ( GLint location, GLint x, GLint y, GLint z )
    public static void glUniform3i(int location, int x, int y, int z) {
        GLES20.glUniform3i(location, x, y, z);
        XGLH.post("glUniform3i(location: " +
                location + ", x: " + x + ", y: " + y + ", z: " + z + ")");
    }

    // C function void glUniform3iv ( GLint location, GLsizei count, const GLint* v )
    public static void glUniform3iv(int location, int count, int[] v, int offset) {
        GLES20.glUniform3iv(location, count, v, offset);
        XGLH.post("glUniform3iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform3iv(int location, int count, IntBuffer v) {
        GLES20.glUniform3iv(location, count, v);
        XGLH.post("glUniform3iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform4f ( GLint location, GLfloat x, GLfloat y, GLfloat z, GLfloat w )
    public static void glUniform4f(int location, float x, float y, float z, float w) {
        GLES20.glUniform4f(location, x, y, z, w);
        XGLH.post("glUniform4f(location: " +
                location + ", x: " + x + ", y: " + y + ", z: " + z + ", w: " + w + ")");
    }

    // C function void glUniform4fv ( GLint location, GLsizei count, const GLfloat* v )
    public static void glUniform4fv(int location, int count, float[] v, int offset) {
        // count is the number of vec4 values, so 4 * count floats are read from offset.
        GLES20.glUniform4fv(location, count, v, offset);
        XGLH.post("glUniform4fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform4fv(int location, int count, FloatBuffer v) {
        GLES20.glUniform4fv(location, count, v);
        XGLH.post("glUniform4fv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniform4i ( GLint location, GLint x, GLint y, GLint z, GLint w )
    public static void glUniform4i(int location, int x, int y, int z, int w) {
        GLES20.glUniform4i(location, x, y, z, w);
        XGLH.post("glUniform4i(location: " +
                location + ", x: " + x + ", y: " + y + ", z: " + z + ", w: " + w + ")");
    }

    // C function void glUniform4iv ( GLint location, GLsizei count, const GLint* v )
    public static void glUniform4iv(int location, int count, int[] v, int offset) {
        GLES20.glUniform4iv(location, count, v, offset);
        XGLH.post("glUniform4iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.arga(v) + ", offset: " + offset + ")");
    }

    public static void glUniform4iv(int location, int count, IntBuffer v) {
        GLES20.glUniform4iv(location, count, v);
        XGLH.post("glUniform4iv(location: " +
                location + ", count: " + count + ", v: " + XGLH.argb(v) + ")");
    }

    // C function void glUniformMatrix2fv ( GLint location, GLsizei count, GLboolean transpose, const GLfloat* value )
    public static void glUniformMatrix2fv(int location, int count, boolean transpose, float[] value, int offset) {
        // count is the number of 2x2 matrices, each 4 floats from offset. transpose must be false
        // in ES 2.0.
        GLES20.glUniformMatrix2fv(location, count, transpose, value, offset);
        XGLH.post("glUniformMatrix2fv(location: " +
                location + ", count: " + count + ", transpose: " + transpose + ", value: " + XGLH.arga(value) + ", offset: " + offset + ")");
    }

    public static void glUniformMatrix2fv(int location, int count, boolean transpose, FloatBuffer value) {
        GLES20.glUniformMatrix2fv(location, count, transpose, value);
        XGLH.post("glUniformMatrix2fv(location: " +
                location + ", count: " + count + ", transpose: " + transpose + ", value: " + XGLH.argb(value) + ")");
    }

    // C function void glUniformMatrix3fv ( GLint location, GLsizei count, GLboolean transpose, const GLfloat* value )
    public static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] value, int offset) {
        // count is the number of 3x3 matrices, each 9 floats from offset. transpose must be false
        // in ES 2.0.
        GLES20.glUniformMatrix3fv(location, count, transpose, value, offset);
        XGLH.post("glUniformMatrix3fv(location: " +
                location + ", count: " + count + ", transpose: " + transpose + ", value: " + XGLH.arga(value) + ", offset: " + offset + ")");
    }

    public static void glUniformMatrix3fv(int location, int count, boolean transpose, FloatBuffer value) {
        GLES20.glUniformMatrix3fv(location, count, transpose, value);
        XGLH.post("glUniformMatrix3fv(location: " +
                location + ", count: " + count + ", transpose: " + transpose + ", value: " + XGLH.argb(value) + ")");
    }

    // C function void glUniformMatrix4fv ( GLint location, GLsizei count, GLboolean transpose, const GLfloat* value )
    public static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // count is the number of 4x4 matrices, each 16 floats from offset, so count 2 reads
        // value[offset] through value[offset + 31]. In ES 2.0 transpose must be false, or GL
        // records GL_INVALID_VALUE.
        GLES20.glUniformMatrix4fv(location, count, transpose, value, offset);
        XGLH.post("glUniformMatrix4fv(location: " +
                location + ", count: " + count + ", transpose: " + transpose + ", value: " + XGLH.arga(value) + ", offset: " + offset + ")");
    }

    public static void glUniformMatrix4fv(int location, int count, boolean transpose, FloatBuffer value) {
        GLES20.glUniformMatrix4fv(location, count, transpose, value);
        XGLH.post("glUniformMatrix4fv(location: " +
                location + ", count: " + count + ", transpose: " + transpose + ", value: " + XGLH.argb(value) + ")");
    }

    // C function void glUseProgram ( GLuint program )
    public static void glUseProgram(int program) {
        // A program of 0 leaves no program in use.
        GLES20.glUseProgram(program);
        XGLH.post("glUseProgram(program: " +
                program + ")");
    }

    // C function void glValidateProgram ( GLuint program )
    public static void glValidateProgram(int program) {
        GLES20.glValidateProgram(program);
        XGLH.post("glValidateProgram(program: " +
                program + ")");
    }

    // C function void glVertexAttrib1f ( GLuint indx, GLfloat x )
    public static void glVertexAttrib1f(int index, float x) {
        GLES20.glVertexAttrib1f(index, x);
        XGLH.post("glVertexAttrib1f(indx: " +
                index + ", x: " + x + ")");
    }

    // C function void glVertexAttrib1fv ( GLuint indx, const GLfloat* values )
    public static void glVertexAttrib1fv(int index, float[] values, int offset) {
        GLES20.glVertexAttrib1fv(index, values, offset);
        XGLH.post("glVertexAttrib1fv(indx: " +
                index + ", values: " + XGLH.arga(values) + ", offset: " + offset + ")");
    }

    public static void glVertexAttrib1fv(int index, FloatBuffer values) {
        GLES20.glVertexAttrib1fv(index, values);
        XGLH.post("glVertexAttrib1fv(indx: " +
                index + ", values: " + XGLH.argb(values) + ")");
    }

    // C function void glVertexAttrib2f ( GLuint indx, GLfloat x, GLfloat y )
    public static void glVertexAttrib2f(int index, float x, float y) {
        GLES20.glVertexAttrib2f(index, x, y);
        XGLH.post("glVertexAttrib2f(indx: " +
                index + ", x: " + x + ", y: " + y + ")");
    }

    // C function void glVertexAttrib2fv ( GLuint indx, const GLfloat* values )
    public static void glVertexAttrib2fv(int index, float[] values, int offset) {
        GLES20.glVertexAttrib2fv(index, values, offset);
        XGLH.post("glVertexAttrib2fv(indx: " +
                index + ", values: " + XGLH.arga(values) + ", offset: " + offset + ")");
    }

    public static void glVertexAttrib2fv(int index, FloatBuffer values) {
        GLES20.glVertexAttrib2fv(index, values);
        XGLH.post("glVertexAttrib2fv(indx: " +
                index + ", values: " + XGLH.argb(values) + ")");
    }

    // C function void glVertexAttrib3f ( GLuint indx, GLfloat x, GLfloat y, GLfloat z )
    public static void glVertexAttrib3f(int index, float x, float y, float z) {
        GLES20.glVertexAttrib3f(index, x, y, z);
        XGLH.post("glVertexAttrib3f(indx: " +
                index + ", x: " + x + ", y: " + y + ", z: " + z + ")");
    }

    // C function void glVertexAttrib3fv ( GLuint indx, const GLfloat* values )
    public static void glVertexAttrib3fv(int index, float[] values, int offset) {
        GLES20.glVertexAttrib3fv(index, values, offset);
        XGLH.post("glVertexAttrib3fv(indx: " +
                index + ", values: " + XGLH.arga(values) + ", offset: " + offset + ")");
    }

    public static void glVertexAttrib3fv(int index, FloatBuffer values) {
        GLES20.glVertexAttrib3fv(index, values);
        XGLH.post("glVertexAttrib3fv(indx: " +
                index + ", values: " + XGLH.argb(values) + ")");
    }

    // C function void glVertexAttrib4f ( GLuint indx, GLfloat x, GLfloat y, GLfloat z, GLfloat w )
    public static void glVertexAttrib4f(int index, float x, float y, float z, float w) {
        GLES20.glVertexAttrib4f(index, x, y, z, w);
        XGLH.post("glVertexAttrib4f(indx: " +
                index + ", x: " + x + ", y: " + y + ", z: " + z + ", w: " + w + ")");
    }

    // C function void glVertexAttrib4fv ( GLuint indx, const GLfloat* values )
    public static void glVertexAttrib4fv(int index, float[] values, int offset) {
        GLES20.glVertexAttrib4fv(index, values, offset);
        XGLH.post("glVertexAttrib4fv(indx: " +
                index + ", values: " + XGLH.arga(values) + ", offset: " + offset + ")");
    }

    public static void glVertexAttrib4fv(int index, FloatBuffer values) {
        GLES20.glVertexAttrib4fv(index, values);
        XGLH.post("glVertexAttrib4fv(indx: " +
                index + ", values: " + XGLH.argb(values) + ")");
    }

    // C function void glVertexAttribPointer ( GLuint indx, GLint size, GLenum type, GLboolean normalized, GLsizei stride, GLintptr offset )
    public static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        // offset is a byte offset into the buffer bound to GL_ARRAY_BUFFER. stride is the number
        // of bytes between vertices, and 0 means tightly packed. With interleaved xyz and uv
        // floats, stride is 20 and the uv offset is 12.
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
        XGLH.post("glVertexAttribPointer(indx: " +
                index + ", size: " + size + ", type: " + XGLH.arge(type) + ", normalized: " + normalized + ", stride: " + stride + ", offset: " + offset + ")");
    }

    public static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer ptr) {
        // ptr is client memory that GL reads at draw time, not at this call. Its contents must
        // still be in place when the draw is issued.
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, ptr);
        XGLH.post("glVertexAttribPointer(indx: " +
                index + ", size: " + size + ", type: " + XGLH.arge(type) + ", normalized: " + normalized + ", stride: " + stride + ", ptr: " + XGLH.argb(ptr) + ")");
    }

    // C function void glViewport ( GLint x, GLint y, GLsizei width, GLsizei height )
    public static void glViewport(int x, int y, int width, int height) {
        // The origin is the lower-left corner of the surface.
        GLES20.glViewport(x, y, width, height);
        XGLH.post("glViewport(x: " +
                x + ", y: " + y + ", width: " + width + ", height: " + height + ")");
    }
}
