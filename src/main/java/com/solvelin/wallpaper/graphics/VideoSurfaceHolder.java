/*
 * Wraps another SurfaceHolder and forwards most calls to it unchanged. Keep-screen-on requests are
 * dropped, fixed-size requests become setSizeFromLayout, and any setType call is replaced by
 * SURFACE_TYPE_PUSH_BUFFERS. Code handed this wrapper can therefore configure the holder without
 * changing its size or screen state.
 */
package com.solvelin.wallpaper.graphics;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Delegating holder that ignores size, type and keep-screen-on requests.
 */
public class VideoSurfaceHolder implements SurfaceHolder {

	private SurfaceHolder surfaceHolder;

	/**
	 * The wrapped holder must be non-null, since every forwarding method calls it directly.
	 */
	public VideoSurfaceHolder(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

	@Override
	public void addCallback(Callback callback) {
		surfaceHolder.addCallback(callback);
	}

	@Override
	public Surface getSurface() {
		return surfaceHolder.getSurface();
	}

	@Override
	public Rect getSurfaceFrame() {
		return surfaceHolder.getSurfaceFrame();
	}

	@Override
	public boolean isCreating() {
		return surfaceHolder.isCreating();
	}

	@Override
	public Canvas lockCanvas() {
		return surfaceHolder.lockCanvas();
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return surfaceHolder.lockCanvas(dirty);
	}

	@Override
	public void removeCallback(Callback callback) {
		surfaceHolder.removeCallback(callback);
	}

	@Override
	public void setFixedSize(int width, int height) {
		// The requested width and height are discarded, so the surface keeps the size chosen by
		// its layout.
		surfaceHolder.setSizeFromLayout();
	}

	@Override
	public void setFormat(int format) {
		surfaceHolder.setFormat(format);
	}

	/**
	 * Screen-on state stays as set through the wrapped holder.
	 */
	@Override
	public void setKeepScreenOn(boolean screenOn) {
		/* ignored */
	}

	@Override
	public void setSizeFromLayout() {
		surfaceHolder.setSizeFromLayout();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setType(int type) {
		// The requested type is ignored; the wrapped holder always receives the push-buffer type.
		surfaceHolder.setType(SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		surfaceHolder.unlockCanvasAndPost(canvas);
	}
}
