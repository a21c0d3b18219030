/*
 * Keeps one transformed copy of a source bitmap and rebuilds it only when the requested scale,
 * rotation or tint differs from the last build. Floats are compared within 5 ulps using
 * MH.almostEqual. A rebuild rotates about the source center, then scales, then tints through
 * BitmapHelper. dispose() recycles both the source and the cached bitmap.
 */
package com.solvelin.wallpaper.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.solvelin.wallpaper.helpers.MH;

public class CachedRotatedScaledTintedBitmap {

	protected Bitmap originalBitmap;
	protected Bitmap cachedBitmap;
	protected float scaleX, scaleY, rotationDeg;
	protected int tint;
	protected boolean filter;
	protected boolean originalFilter;

	public CachedRotatedScaledTintedBitmap(Bitmap originalBitmap) {
		this.originalBitmap = originalBitmap;
		originalFilter = true;
	}

	public Bitmap getBitmap(float scaleX, float scaleY, float rotationDeg, int tint) {
		// Example: after a build at scaleX 1.0, a request of 1.0000001 differs by about one ulp,
		// well under five, so the cached bitmap is reused. Tint is compared exactly as an int.
		if (cachedBitmap == null || !MH.almostEqual(scaleX, this.scaleX) ||
				!MH.almostEqual(scaleY, this.scaleY) || !MH.almostEqual(rotationDeg, this.rotationDeg) || tint != this.tint ||
				originalFilter != filter) {
			// create the cached bitmap with given scale, rotation, filtering and tint
			Matrix mtx = new Matrix();
			int width = originalBitmap.getWidth();
			int height = originalBitmap.getHeight();

			// rotate the original bitmap around its center
			mtx.setRotate(rotationDeg, width / 2, height / 2);
			// scale the requested size
			mtx.postScale(scaleX, scaleY);

			// postScale appends, so rotation happens before scaling. createBitmap sizes the result
			// to the transformed bounds, so a 100x50 source rotated 90 degrees at scale 1 gives
			// 50x100.
			cachedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, mtx, originalFilter);

			cachedBitmap = BitmapHelper.getTintedBitmap(cachedBitmap, tint);

			this.scaleX = scaleX;
			this.scaleY = scaleY;
			this.rotationDeg = rotationDeg;
			this.tint = tint;
			this.filter = originalFilter;
		}

		return cachedBitmap;
	}

	public void dispose() {
		if (originalBitmap != null)
			originalBitmap.recycle();
		if (cachedBitmap != null)
			cachedBitmap.recycle();
	}

}
