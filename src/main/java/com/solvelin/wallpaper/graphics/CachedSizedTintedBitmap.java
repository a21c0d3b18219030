package com.solvelin.wallpaper.graphics;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class CachedSizedTintedBitmap {
    /**
     * Original bitmap (with standard size and transparent tint)
     */
    protected Bitmap mOriginalBitmap;
    /**
     * One-size and one-tint, so we know when to invalidate
     */
    protected Bitmap mFinalBitmap;
    protected int mFinalTint;

    /**
     * Caches one scaled, tinted copy; the original is never altered.
     */
    public CachedSizedTintedBitmap(@NonNull Bitmap originalBitmap) {
        mOriginalBitmap = originalBitmap;
    }

    public void dispose() {
    }

    /**
     * Get a scaled and tinted bitmap based on given values
     *
     * @return the bitmap
     */
    @NonNull
    public Bitmap getBitmap(int width, int height, int tint) {

        // check for any changes and re-generate cached bitmap if needed
        if (mFinalBitmap == null || width != mFinalBitmap.getWidth() ||
                height != mFinalBitmap.getHeight() ||
                tint != mFinalTint) {
            // Always scales from the original, so quality does not degrade across repeated
            // resizes.
            mFinalBitmap = Bitmap.createScaledBitmap(mOriginalBitmap, width, height, true);
            mFinalBitmap = BitmapHelper.getTintedBitmap(mFinalBitmap, tint);
            mFinalTint = tint;
        }

        return mFinalBitmap;
    }

    /**
     * Check if image is "imperceptible" (small)
     *
     * @return true if the original image is at most one pixel wide and high
     */
    public boolean isImp() {
        // True for 1x1 and also for 0-sized bitmaps.
        return mOriginalBitmap.getWidth() <= 1 && mOriginalBitmap.getHeight() <= 1;
    }

    /**
     * @return the width of the original bitmap used in this holder
     */
    public int getWidth() {
        return mOriginalBitmap.getWidth();
    }

    /**
     * @return the height of the original bitmap used in this holder
     */
    public int getHeight() {
        return mOriginalBitmap.getHeight();
    }
}
