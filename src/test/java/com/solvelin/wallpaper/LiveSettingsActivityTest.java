/*
 * Tests VideoLiveSettingsActivity: the done button asking the system to set this wallpaper, the
 * order and tint of the strip's tiles, where a tile leads depending on which apps are installed,
 * and how the strip's scroll survives recreation and new intents. Every test fixes media durations
 * first and removes surfaces afterwards. Installed apps are faked through ShadowPackageManager
 * with install and addActivity.
 */
package com.solvelin.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvelin.wallpaper.video.VideoLiveSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveSettingsActivityTest {
    /**
     * Packages of the first three tiles in the strip: index 0 is Santa Clock, 1 is Ocean and 2 is
     * Bee.
     */
    private static final String SANTA = "com.oajoo.wallpaper.canvas.clock.christmassanta";
    private static final String OCEAN = "com.oajoo.wallpapers.real.ocean";
    private static final String BEE = "com.oajoo.wallpapers.real.bee";

    @Before
    public void setUp() {
        TestHost.media();
    }

    @After
    public void closeScreens() {
        TestHost.surfacesGone();
    }

    @Test
    public void doneAsksToSetThisWallpaperAndConfirms() throws Exception {
        Activity a = Robolectric.buildActivity(VideoLiveSettingsActivity.class).setup().get();
        a.findViewById(R.id.fabDone).performClick();

        // The wallpaper chooser is started for a result with request code 1, which the asserts
        // below rely on.
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent.intent.getAction());
        ComponentName service = sent.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(a, a.getString(R.string.live_wallpaper_service)), service);
        // it names the wallpaper service this app declares
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, a.getPackageManager().getServiceInfo(service, 0).permission);
        assertEquals(1, sent.requestCode);

        // only RESULT_OK for this request confirms
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        shadowOf(a).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper was set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stripShowsBuiltInWallpapersByRating() throws Exception {
        Activity a = Robolectric.buildActivity(VideoLiveSettingsActivity.class).setup().get();
        ViewGroup tiles = tiles(a);
        StringBuilder labels = new StringBuilder();
        for (int i = 0; i < tiles.getChildCount(); i++)
            labels.append(i == 0 ? "" : ", ").append(((TextView) tiles.getChildAt(i)).getText());
        // 36 tiles in a fixed order. Names that repeat, such as Beach, Ocean and Flowers, are
        // separate tiles.
        assertEquals("Santa Clock, Ocean, Bee, Christmas Tree, Sunrise Ocean, Grass, Lilacs, Waterfall, "
                + "Red Flower, Christmas Clock, Flowers, Cat, Beach, Earth, Spring, Device Info, Blue Ocean, "
                + "Classic Clock, Beach, Flowers, Live Ocean, Tree, Beach Trees, Waterfall, Christmas Santa, "
                + "Flower, Midnight Ocean, Beach Palm Tree, Christmas Tree, Ocean, Waves, Beach Tree Cartoon, "
                + "Sandy Beach, Sunset Beach, Transparent Screen, HD Wallpapers", labels.toString());
        assertEquals(View.VISIBLE, strip(a).getVisibility());

        // this app's own tile: its title, tinted accent (others primary), opening nothing
        View own = tiles.getChildAt(30);
        assertEquals(a.getString(R.string.t_wallpaper_title), ((TextView) own).getText());
        assertEquals(0xFFE65100, tint(own));
        assertEquals(0xFF1565C0, tint(tiles.getChildAt(0)));
        own.performClick();
        // Clicking the app's own tile must start no activity at all.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tileOpensInstalledAppWithScrollOrItsStorePage() {
        install(SANTA, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        // SANTA offers both a launcher entry and open_and_scroll, and the tile must choose
        // open_and_scroll.
        addActivity(SANTA, "open_and_scroll", Intent.CATEGORY_DEFAULT);
        // OCEAN has only a launcher entry, so its tile falls back to ACTION_MAIN.
        install(OCEAN, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        Activity a = Robolectric.buildActivity(VideoLiveSettingsActivity.class).setup().get();
        ViewGroup tiles = tiles(a);
        // The strip's scroll offset of 40 must come through as the EXT_SCROLL extra on whatever
        // the tile starts.
        strip(a).scrollTo(40, 0);

        tiles.getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("open_and_scroll", started.getAction());
        assertEquals(new ComponentName(SANTA, SANTA + ".open_and_scroll"), started.getComponent());
        assertEquals(40, started.getIntExtra("EXT_SCROLL", -1));

        tiles.getChildAt(1).performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        // addActivity names each component as the package plus "." plus the action, which gives
        // the class expected here.
        assertEquals(new ComponentName(OCEAN, OCEAN + "." + Intent.ACTION_MAIN), started.getComponent());
        assertEquals(40, started.getIntExtra("EXT_SCROLL", -1));

        // a missing app: its store page, on the web when no store app is there
        tiles.getChildAt(2).performClick();
        started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("market://details?id=" + BEE), started.getData());
        // From here on, starting an intent that resolves to no activity fails. The market link for
        // BEE then has no handler, and the tile has to fall back to the web page.
        shadowOf(a.getApplication()).checkActivities(true);
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + BEE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.Browser";
        // Only the web address is given a handler, so the market intent still resolves to nothing.
        pm().addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        tiles.getChildAt(2).performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getData());
    }

    @Test
    public void stripScrollSurvivesRecreationAndFollowsNewIntent() {
        ActivityController<VideoLiveSettingsActivity> c = Robolectric.buildActivity(
                VideoLiveSettingsActivity.class, new Intent().putExtra("EXT_SCROLL", 30)).setup();
        // On first creation the strip scrolls to the intent's EXT_SCROLL value.
        assertEquals(30, strip(c.get()).getScrollX());

        // the user drags the strip; a recreation keeps that, not the intent's scroll
        strip(c.get()).scrollTo(150, 0);
        // Recreation must restore the dragged offset of 150 rather than apply the intent's 30
        // again.
        c.recreate();
        // Runs any posted work before the scroll is read.
        ShadowLooper.idleMainLooper();
        assertEquals(150, strip(c.get()).getScrollX());

        c.newIntent(new Intent().putExtra("EXT_SCROLL", 60));
        ShadowLooper.idleMainLooper();
        assertEquals(60, strip(c.get()).getScrollX());
        // An intent without EXT_SCROLL must leave the strip at 60.
        c.newIntent(new Intent());
        ShadowLooper.idleMainLooper();
        assertEquals(60, strip(c.get()).getScrollX());
    }

    private static View strip(Activity a) {
        return a.findViewById(R.id.wallpapersTabsView);
    }

    private static ViewGroup tiles(Activity a) {
        return (ViewGroup) ((ViewGroup) strip(a)).getChildAt(0);
    }

    /** The tint of the tile's background drawable. */
    private static int tint(View tile) throws Exception {
        // The tint is read by reflection from the drawable state's mTint field, as its default
        // color.
        return TestHost.<ColorStateList>get(tile.getBackground().getConstantState(), "mTint").getDefaultColor();
    }

    private static ShadowPackageManager pm() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * Installs a package with a single activity, so intents with that action and category resolve
     * to it.
     */
    private static void install(String pkg, String action, String category) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm().installPackage(info);
        addActivity(pkg, action, category);
    }

    private static void addActivity(String pkg, String action, String category) {
        // The class name is the package plus "." plus the action. The intent filter carries that
        // action and category so resolution can match it.
        ComponentName cn = new ComponentName(pkg, pkg + "." + action);
        pm().addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        pm().addIntentFilterForActivity(cn, filter);
    }
}
