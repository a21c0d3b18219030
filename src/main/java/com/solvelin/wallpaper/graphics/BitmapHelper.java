/*
 * Returns a copy of a bitmap tinted through a SRC_ATOP PorterDuff color filter, or the bitmap
 * itself when the tint has no alpha.
 */
package com.solvelin.wallpaper.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.NonNull;

public class BitmapHelper {

    /**
     * Lays the tint over the bitmap's opaque pixels (SRC_ATOP), keeping its alpha. A fully
     * transparent tint returns the bitmap itself.
     */
    @NonNull
    public static Bitmap getTintedBitmap(@NonNull Bitmap bitmap, int tint) {
        if (Color.alpha(tint) == 0)
            return bitmap;
        // The input bitmap is never changed. The result is a new ARGB_8888 bitmap of the same
        // size, owned by the caller.
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return ret;
    }
}
