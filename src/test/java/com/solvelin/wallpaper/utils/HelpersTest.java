/*
 * Robolectric tests for small utilities: opening a store listing (the store app first, else the
 * web page), VideoSurfaceHolder's filtering of SurfaceHolder calls, roundNear and parseInt, sleep
 * when interrupted, and the screen bucket helpers under fixed resource qualifiers.
 */
package com.solvelin.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.solvelin.wallpaper.graphics.VideoSurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** Installs an app that views URLs of the scheme. */
    private static void installViewer(Application app, String pkg, String scheme) {
        ComponentName viewer = new ComponentName(pkg, pkg + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void marketUrlOpensTheStoreAppElseTheWebPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With checks on, a URL nobody can view throws instead of being recorded as started.
        shadowOf(app).checkActivities(true);
        installViewer(app, "com.browser", "https");
        // Only an https viewer exists, so the market URL cannot resolve and the web store URL is
        // opened instead.
        MarketHelper.launchMarketUrl(app, "com.x");
        assertEquals("https://play.google.com/store/apps/details?id=com.x", shadowOf(app).getNextStartedActivity().getDataString());

        installViewer(app, "com.store", "market");
        MarketHelper.launchMarketUrl(app, "com.x");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.x", started.getDataString());
        // NEW_TASK is asserted because the launch comes from an Application, not an Activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void videoSurfaceHolderKeepsLayoutSizeAndPushBuffers() {
        List<String> calls = new ArrayList<>();
        // The proxy records each call as its name plus its arguments and returns null, so only
        // void or object-returning methods may be called on it.
        SurfaceHolder inner = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        VideoSurfaceHolder holder = new VideoSurfaceHolder(inner);
        holder.setFixedSize(10, 20);
        holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        holder.setKeepScreenOn(true);
        holder.setFormat(PixelFormat.RGBA_8888);
        // Expected forwarding: setFixedSize becomes setSizeFromLayout, setType is forced to push
        // buffers, setKeepScreenOn is dropped and setFormat passes through unchanged.
        assertEquals(Arrays.asList("setSizeFromLayout", "setType[" + SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS + "]",
                "setFormat[" + PixelFormat.RGBA_8888 + "]"), calls);
    }

    @Test
    public void roundNearSnapsWithinRangeAndParseIntFallsBack() {
        // roundNear(value, target, range) snaps to the target inclusively within ±range: 98 and
        // 102 become 100, while 97.9 lies outside and is returned as is.
        assertEquals(100, AndroidHelper.roundNear(98, 100, 2), 0);
        assertEquals(100, AndroidHelper.roundNear(102, 100, 2), 0);
        assertEquals(97.9f, AndroidHelper.roundNear(97.9f, 100, 2), 0);
        assertEquals(3, AndroidHelper.parseInt("3", 0));
        // Both a null and a non-numeric string fall back to the given default.
        assertEquals(5, AndroidHelper.parseInt(null, 5));
        assertEquals(5, AndroidHelper.parseInt("x", 5));
    }

    @Test
    public void interruptedSleepReturnsEarly() {
        // The interrupt flag is set beforehand, so the 60-second sleep must return at once; the
        // 5-second bound leaves slack for slow machines.
        Thread.currentThread().interrupt();
        long start = System.nanoTime();
        AndroidHelper.sleep(60000);
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
    }

    @Test
    @Config(qualifiers = "ldrtl-xlarge-long-land-xhdpi")
    public void screenBucketsReadOnlyTheirBits() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("xlarge", AndroidHelper.getScreenSizeBucket(app));
        assertEquals("xhigh", AndroidHelper.getScreenDensityBucket(app));
        android.util.DisplayMetrics m = app.getResources().getDisplayMetrics();
        assertEquals(m.widthPixels + "x" + m.heightPixels, AndroidHelper.getScreenSizeString(app));
    }
}
