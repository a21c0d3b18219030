/*
 * Static helpers that do the host's side of things for the tests. media sets ShadowMediaPlayer's
 * durations; surface and surfacesGone call a surface's holder callbacks; and the FramedSurfaceView
 * shadow makes holders report a frame and records every holder handed out. attach gives an engine
 * a bare wrapper that holds its preview flag. get, set and field read and write private fields
 * anywhere in a class's hierarchy, find and menuItem search view trees and menus, and waitFor
 * polls a condition. frame and holders are static and shared, which is why surfacesGone must run
 * after each test.
 */
package com.solvelin.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part for the tests and the start: what the device's media decoder, the compositor
 * and the wallpaper manager do on Android.
 */
public final class TestHost {
    public static final int MEDIA_DURATION_MS = 6000;

    /** The decoder: every media source has MEDIA_DURATION_MS of content. */
    public static void media() {
        // The second argument is the preparation delay. Zero lets prepare complete at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION_MS, 0));
    }

    /** The compositor: creates the view's surface and gives it a size. */
    public static SurfaceHolder surface(SurfaceView view, int width, int height) {
        // The frame is set before any callback runs, so a surfaceChanged handler that calls
        // getSurfaceFrame sees the new size.
        FramedSurfaceView.frame.set(0, 0, width, height);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        // The loop runs over a copy, so a callback that adds or removes callbacks cannot break the
        // iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        }
        // Runs main-thread work that the callbacks posted before the holder is returned.
        ShadowLooper.idleMainLooper();
        return holder;
    }

    /**
     * The compositor takes every view's surface away, as when the screens close: previews stop
     * their players and sound fades, whose AsyncTask would otherwise hold up the next test's.
     */
    public static void surfacesGone() {
        // holders has every holder handed out by getHolder since it was last cleared.
        for (ShadowSurfaceView.FakeSurfaceHolder holder : FramedSurfaceView.holders)
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
                callback.surfaceDestroyed(holder);
        // Cleared so the next test starts with no holders.
        FramedSurfaceView.holders.clear();
    }

    /**
     * The compositor's surface frame, which Robolectric's fake holder leaves null (registered in
     * robolectric.properties): the holder answers getSurfaceFrame() with the size given last.
     */
    @Implements(SurfaceView.class)
    public static class FramedSurfaceView extends ShadowSurfaceView {
        static final Rect frame = new Rect();
        static final Set<FakeSurfaceHolder> holders = new HashSet<>();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            FakeSurfaceHolder fake = getFakeSurfaceHolder();
            // Recorded so surfacesGone can later destroy this surface.
            holders.add(fake);
            // The proxy forwards every SurfaceHolder call to the fake except getSurfaceFrame. That
            // call returns a copy of frame, so callers cannot change the shared rectangle.
            return (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                    (proxy, m, args) -> m.getName().equals("getSurfaceFrame") ? new Rect(frame) : m.invoke(fake, args));
        }
    }

    /** The wallpaper manager: attaches the engine, as a preview or as the wallpaper. */
    public static void attach(WallpaperService.Engine engine, boolean preview) throws Exception {
        // allocateInstance creates the wrapper without running any constructor. Only mIsPreview is
        // set, and every other field keeps its default value.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Class<?> wrapperClass = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        set(wrapper, "mIsPreview", preview);
        set(engine, "mIWallpaperEngine", wrapper);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Waits up to 10 s for work on the app's other threads, running the main looper meanwhile. */
    public static void waitFor(Condition condition) throws Exception {
        // Checks the condition every 20 ms and idles the main looper between checks. After 10000
        // ms without success it throws an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The first view of the type in the tree, depth first; null when there is none. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The root view itself is checked before its children.
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The menu's item with the title, sub-menus included; null when there is none. */
    public static MenuItem menuItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle()))
                return item;
            // Depth first: an item's sub-menu is searched before the next item at the same level.
            MenuItem found = item.hasSubMenu() ? menuItem(item.getSubMenu(), title) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    /** Reads a field that the app keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object target, String name) throws Exception {
        // The cast is unchecked, so a wrong type shows up only where the caller uses the value.
        return (T) field(target.getClass(), name).get(target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        // Walks from the object's runtime class up through its superclasses. The most derived
        // declaration of the name wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
