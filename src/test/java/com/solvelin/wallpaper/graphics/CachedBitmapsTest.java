/*
 * Robolectric tests for the cached bitmap helpers: each one builds a tinted (and perhaps resized
 * or rotated) copy of a source bitmap, and returns the same object while the request is unchanged.
 * Robolectric keeps no pixels, so tinting is checked through the drawing description of the shadow
 * bitmap, and caching through object identity.
 */
package com.solvelin.wallpaper.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedBitmapsTest {

    private static Bitmap source(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    /** Robolectric's default graphics keep no drawn pixels, but describe each drawing step. */
    private static void assertTintedOnce(Bitmap b) {
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
        // number of color-filter draws; one draw means the tint was applied to the untinted
        // source.
        String description = shadowOf(b).getDescription();
        assertEquals(description, 1, description.split("with PorterDuffColorFilter", -1).length - 1);
    }

    @Test
    public void tintedBitmapIsCachedPerTint() {
        Bitmap original = source(2, 2);
        CachedTintedBitmap cached = new CachedTintedBitmap(original);
        Bitmap green = cached.getBitmap(Color.GREEN);
        assertTintedOnce(green);
        assertNotSame(original, green);
        assertSame(green, cached.getBitmap(Color.GREEN));
        // tinted from the original, so tints don't stack
        Bitmap blue = cached.getBitmap(Color.BLUE);
        assertNotSame(green, blue);
        assertTintedOnce(blue);
        // A transparent tint skips drawing and returns the original object itself.
        assertSame(original, cached.getBitmap(Color.TRANSPARENT));
    }

    @Test
    public void sizedTintedBitmapIsCachedPerSizeAndTint() {
        CachedSizedTintedBitmap cached = new CachedSizedTintedBitmap(source(2, 2));
        // The result has the requested size, 4x6, not the source's 2x2.
        Bitmap b = cached.getBitmap(4, 6, Color.GREEN);
        assertEquals(4, b.getWidth());
        assertEquals(6, b.getHeight());
        assertTintedOnce(b);
        assertSame(b, cached.getBitmap(4, 6, Color.GREEN));
        Bitmap taller = cached.getBitmap(4, 7, Color.GREEN);
        assertEquals(7, taller.getHeight());
        Bitmap blue = cached.getBitmap(4, 7, Color.BLUE);
        assertNotSame(taller, blue);
        assertTintedOnce(blue);
    }

    @Test
    public void rotatedScaledTintedBitmapIsCachedUntilTheKeyChanges() {
        Bitmap original = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        original.eraseColor(Color.RED);
        CachedRotatedScaledTintedBitmap cached = new CachedRotatedScaledTintedBitmap(original);
        // A 90-degree turn at scale 1 swaps 100x50 into 50x100.
        Bitmap turned = cached.getBitmap(1, 1, 90, Color.GREEN);
        assertEquals(50, turned.getWidth());
        assertEquals(100, turned.getHeight());
        assertTintedOnce(turned);
        // float noise does not rebuild
        assertSame(turned, cached.getBitmap(1, Math.nextUp(1f), 90, Color.GREEN));
        // An x scale of 2 at 0 degrees doubles only the width: 100 becomes 200, and the height
        // stays 50.
        Bitmap wide = cached.getBitmap(2, 1, 0, Color.GREEN);
        assertEquals(200, wide.getWidth());
        assertEquals(50, wide.getHeight());
        Bitmap blue = cached.getBitmap(2, 1, 0, Color.BLUE);
        assertNotSame(wide, blue);
        assertTintedOnce(blue);
    }
}
