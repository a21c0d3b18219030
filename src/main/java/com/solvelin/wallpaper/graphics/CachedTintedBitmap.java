package com.solvelin.wallpaper.graphics;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public class CachedTintedBitmap {
    /**
     * Original bitmap (with standard tint)
     */
    protected Bitmap mOriginalBitmap;
    /**
     * Tint and cached bitmap, so we know when to invalidate
     */
    protected Bitmap mFinalBitmap;
    protected int mFinalTint;

    /**
     * Caches one tinted copy keyed by tint alone.
     */
    public CachedTintedBitmap(@NonNull Bitmap originalBitmap) {
        mOriginalBitmap = originalBitmap;
    }

    /**
     * Get a tinted bitmap based on given value
     *
     * @return the bitmap
     */
    @NonNull
    public Bitmap getBitmap(int tint) {

        // check for any changes and re-generate cached bitmap if needed
        if (mFinalBitmap == null || tint != mFinalTint) {
            // Tints from the original each time, so tints never stack.
            mFinalBitmap = BitmapHelper.getTintedBitmap(mOriginalBitmap, tint);
            mFinalTint = tint;
        }

        return mFinalBitmap;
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
