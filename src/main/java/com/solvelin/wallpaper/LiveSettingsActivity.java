/*
 * Abstract settings screen for a live wallpaper: a subclass supplies an EngineRenderer, which
 * draws into a full-window SurfaceView placed behind the layout, so the screen shows a live
 * preview. Surface callbacks and pause/resume (as visibility) are forwarded to the renderer, which
 * is destroyed on teardown. A list of apps from AppsService, or a fixed fallback list, becomes
 * tabs in a horizontal strip; tapping a tab opens that app or its market page and passes along the
 * strip's scroll offset. That offset travels under EXTRA_SCROLL in saved state and intents so the
 * strip returns to the same position.
 */
package com.solvelin.wallpaper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvelin.SelfAdView;
import com.solvelin.appsupport.activity.BaseActivity;
import com.solvelin.appsupport.activity.BaseApplication;
import com.solvelin.appsupport.activity.BaseDrawerFragment;
import com.solvelin.appsupport.activity.state.BaseActivityState;
import com.solvelin.appsupport.components.ListItem;
import com.solvelin.appsupport.components.TabsView;
import com.solvelin.appsupport.components.TextViewExt;
import com.solvelin.appsupport.components.menu.MenuBuilder;
import com.solvelin.appsupport.components.menu.MenuToolbar;
import com.solvelin.appsupport.helper.AH;
import com.solvelin.appsupport.helper.DH;
import com.solvelin.appsupport.runnables.Runnable1;
import com.solvelin.wallpaper.engine.EngineRenderer;
import com.solvelin.wallpaper.helpers.WallpaperHelper;
import com.zalvotec.appchooser.App;
import com.zalvotec.appchooser.AppChooser;
import com.zalvotec.appchooser.AppsService;
import com.zalvotec.debug.D;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Live wallpaper settings activity */
public abstract class LiveSettingsActivity<ER extends EngineRenderer>
		extends BaseActivity<BaseApplication, BaseDrawerFragment<?>, BaseActivityState> implements
		SurfaceHolder.Callback {
	public static final boolean USE_BUILT_IN_PREVIEW = true;
	public static final boolean START_APP_WITH_SETTINGS = true;

	/**
	 * True when the activity is recreated from saved state; then the scroll offset comes from the
	 * bundle instead of the launch intent.
	 */
	protected boolean initialisedBefore = false;

	protected ER engineRenderer;

	protected FloatingActionButton fabDone;

	protected SurfaceHolder surfaceHolder;
	protected SurfaceView videoSurfaceView;
	protected TabsView<ListItem> wallpapersTabsView;

	public static final String EXTRA_SCROLL = "EXT_SCROLL";
	/**
	 * True from the start of initAds until the apps callback has built every tab.
	 */
	protected boolean initializingAds = false;
	/**
	 * Null means no offset is known; the strip then slides in rather than jumping to a position.
	 */
	protected Integer scroll = null;
	protected AppsService appsService;

	// ================
	// Inherited
	// ================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Computed before super.onCreate so it is ready when initContentLayout reads it.
		initialisedBefore = (savedInstanceState != null);

		// Restored before super.onCreate so the saved offset exists before the layout is built.
		loadState(savedInstanceState);
		super.onCreate(savedInstanceState);

		// full screen
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	protected void loadState(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			if (savedInstanceState.containsKey(EXTRA_SCROLL))
				scroll = savedInstanceState.getInt(EXTRA_SCROLL);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
		super.onRestoreInstanceState(savedInstanceState, outPersistentState);
		loadState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the live offset of the strip, or 0 if the strip was never created.
		scroll = (wallpapersTabsView != null) ? wallpapersTabsView.getScroll() : 0;
		outState.putInt(EXTRA_SCROLL, scroll);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected boolean hasDrawer() {
		return false;
	}

	@Override
	protected boolean isFullScreen() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	@Override
	public Class<?> getPreferenceClass() {
		return LivePreferanceActivity.class;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wallpaper_settings;
	}

	@Override
	public String getActionbarTitle() {
		return AH.isDeviceWidthBig(this) ? getString(R.string.t_wallpaper_title) : "";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, 0);
	}


	// ========
	// Event
	// ========

	@Override
	protected void initContentLayout() {
		super.initContentLayout();

		if (USE_BUILT_IN_PREVIEW) {
			// On a fresh launch the offset comes from the intent and may be null.
			if (!initialisedBefore)
				scroll = getScrollFromIntent(getIntent());

			fabDone = (FloatingActionButton) findViewById(R.id.fabDone);
			fabDone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WallpaperHelper.showWallpaperPreview(LiveSettingsActivity.this);
				}
			});

			wallpapersTabsView = (TabsView<ListItem>) findViewById(R.id.wallpapersTabsView);
			wallpapersTabsView.setUseSeparators(false);
			wallpapersTabsView.setBackgroundDrawable(null);
			// Kept hidden until the apps are loaded; scrollTo or the slide-in in initAds makes it
			// visible.
			wallpapersTabsView.setVisibility(View.INVISIBLE);

			// The preview surface is created before the app list is requested.
			initWallpaperPreview();
			initAds();
		}
	}

	/**
	 * Runs only when the renderer invokes the callback passed in surfaceChanged, so the toolbar is
	 * built after the surface has a size.
	 */
	protected void initMenu() {
		MenuToolbar menuToolbar = (MenuToolbar) this.menuToolbar;
		MenuToolbar.MenuBuilderGetter mbg = getMenuBuilderGetter();

		menuToolbar.setActivity(this);
		menuToolbar.backIconRes = R.drawable.ic_arrow_back_black_24dp;
		menuToolbar.showMenu(this, mbg.getMenuBuilder(), false, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected MenuToolbar.MenuBuilderGetter getMenuBuilderGetter() {
		D.w("this=" + this);
		return new MenuToolbar.MenuBuilderGetter() {
			@Override
			public MenuBuilder getMenuBuilder() {
				return new MenuBuilder();
			}
		};
	}

	private void initWallpaperPreview() {
		videoSurfaceView = new SurfaceView(this);
		ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Index 0 places the surface under every other child, so the controls draw on top of the
		// preview.
		rootLayout.addView(videoSurfaceView, 0, lps);
		surfaceHolder = videoSurfaceView.getHolder();

		initWallpaperEngine();
	}

	/**
	 * Any existing renderer is destroyed before a new one is made, and the callback is registered
	 * before onCreate so later surface events reach this activity.
	 */
	protected void initWallpaperEngine() {
		if (engineRenderer != null) {
			// Previous one is now deleted
			engineRenderer.onDestroy();
			engineRenderer = null;
		}

		engineRenderer = getEngineRenderer();

		surfaceHolder.addCallback(this);

		try {
			engineRenderer.onCreate(surfaceHolder);
		} catch (Throwable e) {
			e.printStackTrace();
			// Printed and then rethrown, so a renderer failure still ends the call instead of
			// being swallowed.
			throw e;
		}
	}

	protected abstract ER getEngineRenderer();

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			engineRenderer.onSurfaceCreated(surfaceHolder);
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
		try {
			// The renderer receives a Runnable that builds the toolbar menu; when it runs is up to
			// the renderer.
			engineRenderer.onSurfaceChanged(surfaceHolder, format, width, height, new Runnable() {
				@Override
				public void run() {
					initMenu();
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			engineRenderer.onSurfaceDestroyed(holder);
		} catch (Throwable e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	protected void onDestroy() {
		if (engineRenderer != null)
			engineRenderer.onDestroy();

		super.onDestroy(); // Keep as last line
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Guarded because the renderer exists only after initContentLayout has built the preview.
		if (engineRenderer != null) {
			try {
				engineRenderer.onVisibilityChanged(false);
			} catch (Throwable e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (engineRenderer != null) {
			try {
				engineRenderer.onVisibilityChanged(true);
			} catch (Throwable e) {
				e.printStackTrace();
				throw e;
			}
		}

	}


	// ========
	// Own
	// ========

	private Class<?> getServiceClass() {
		String cn = getClass().getName();
		// Swaps the "SettingsActivity" suffix for "WallpaperService", e.g.
		// com.example.BeachSettingsActivity becomes com.example.BeachWallpaperService. A name that
		// does not end with that suffix yields a wrong name, and one shorter than the suffix
		// throws StringIndexOutOfBoundsException.
		cn = cn.substring(0, cn.length() - "SettingsActivity".length()) + "WallpaperService";

		D.w("wallpaperServiceClassName=" + cn);

		try {
			return Class.forName(cn);
		} catch (ClassNotFoundException e) {
			// A missing service class is raised as an Error rather than returned as null.
			throw new Error(e);
		}
	}

	@SuppressWarnings("unused")
	private boolean isServiceRunning() {
		Class<?> serviceClass = getServiceClass();
		D.w("serviceClass=" + serviceClass);

		if (serviceClass == null)
			return false;
		return isServiceRunning(serviceClass);
	}

	private boolean isServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; a match is a fully qualified class
		// name equal to the service class.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void initAds() {
		initializingAds = true;

		appsService = new AppsService(this, "wallpapers", false);
		appsService.loadApps(0, false, new Runnable1<Boolean>() {
			@Override
			public void run(Boolean okBranding) {
				List<App> appsList = appsService.apps;

				boolean isDefaultApps = false;

				// An empty list from the service triggers the fixed fallback entries, a
				// theme-accent tint on the done button, and text tiles for every entry.
				if (appsList.size() == 0) {
					isDefaultApps = true;

					fabDone.setBackgroundTintList(ColorStateList.valueOf(AH.getCurrentThemeAttrColor(LiveSettingsActivity.this, R.attr.colorAccent)));

					appsList.add(new App(4.27d, "Beach", "com.zalvotec.livewallpaper.beach"));
					appsList.add(new App(4.17d, "Beach Palm Tree", "com.zalvotec.livewallpaper.beachpalmtree"));
					appsList.add(new App(4.46d, "Beach", "com.solvelin.walls.BeachRealLiveWallpaper"));
					appsList.add(new App(4.11d, "Beach Tree Cartoon", "com.solvelin.walls.BeachPalmTreeCartoonLiveWallpaper"));
					appsList.add(new App(4.25d, "Beach Trees", "com.zalvotec.livewallpaper.beachtrees"));
					appsList.add(new App(4.3d, "Blue Ocean", "com.zalvotec.livewallpaper.blueocean"));
					appsList.add(new App(4.2d, "Flower", "com.zalvotec.livewallpaper.daffodils"));
					appsList.add(new App(4.27d, "Flowers", "com.zalvotec.flowerslivewallpaper.tulips"));
					appsList.add(new App(4.54d, "Grass", "com.solvelin.walls.CustomGrassRealLiveWallpaper"));
					appsList.add(new App(4.54d, "Lilacs", "com.solvelin.walls.CustomWhiteLylacsRealLiveWallpaper"));
					appsList.add(new App(4.18d, "Midnight Ocean", "com.zalvotec.livewallpaper.midnightbeach"));
					appsList.add(new App(4.15d, "Ocean", "com.zalvotec.livewallpaper.ocean.sound"));
					appsList.add(new App(4.27d, "Live Ocean", "com.zalvotec.livewallpaper.ocean"));
					appsList.add(new App(4.48d, "Flowers", "com.solvelin.walls.WhiteFlowersRealLiveWallpaper"));
					appsList.add(new App(4.5d, "Red Flower", "com.solvelin.walls.RedFlowerRealLiveWallpaper"));
					appsList.add(new App(4.06d, "Sandy Beach", "com.zalvotec.livewallpaper.sandybeach"));
					appsList.add(new App(4.06d, "Sunset Beach", "com.zalvotec.livewallpaper.sunsetbeach"));
					appsList.add(new App(4.24d, "Waterfall", "com.zalvotec.livewallpaper.waterfall"));
					appsList.add(new App(4.13d, "Waves", "com.zalvotec.livewallpaper.waves"));

					appsList.add(new App(4.6d, "Bee", "com.oajoo.wallpapers.real.bee"));
					appsList.add(new App(4.21d, "Christmas Santa", "com.oajoo.wallpapers.real.christmassanta"));
					appsList.add(new App(4.56d, "Christmas Tree", "com.oajoo.wallpapers.real.christmastree"));
					appsList.add(new App(4.45d, "Earth", "com.oajoo.wallpapers.earth"));
					appsList.add(new App(4.48d, "Cat", "com.oajoo.wallpapers.real.tomcat"));

					appsList.add(new App(4.5d, "Christmas Clock", "com.oajoo.wallpaper.canvas.clock.christmas"));
					appsList.add(new App(5.0d, "Santa Clock", "com.oajoo.wallpaper.canvas.clock.christmassanta"));
					appsList.add(new App(4.17d, "Christmas Tree", "com.oajoo.wallpaper.canvas.clock.christmastreelights"));
					appsList.add(new App(4.3d, "Classic Clock", "com.oajoo.wallpaper.canvas.clock.classic"));
					appsList.add(new App(4.42d, "Device Info", "com.oajoo.wallpaper.canvas.deviceinfo"));

					appsList.add(new App(4.64d, "Ocean", "com.oajoo.wallpapers.real.ocean"));
					appsList.add(new App(4.43d, "Spring", "com.oajoo.wallpapers.real.spring"));
					appsList.add(new App(4.27d, "Tree", "com.oajoo.wallpapers.live.real.tree"));
					appsList.add(new App(4.56d, "Sunrise Ocean", "com.oajoo.wallpapers.real.sunriseocean"));
					appsList.add(new App(4.53d, "Waterfall", "com.oajoo.wallpapers.real.waterfall"));


					appsList.add(new App(-1d, "Transparent Screen", "com.oajoo.wallpapers.transparent"));
					appsList.add(new App(-2d, "HD Wallpapers", "com.oajoo.hdwallpapers"));
					// Sorted by rating, highest first: the 5.0 entry leads, and the negative
					// ratings come last with -1 ahead of -2.
					Collections.sort(appsList, new Comparator<App>() {
						@Override
						public int compare(App lhs, App rhs) {
							return Double.compare(rhs.rating, lhs.rating);
						}
					});
				}

				final String currentPackageName = getPackageName();
				final Activity activity = LiveSettingsActivity.this;
				AppChooser.activity = activity;
				for (final App app : appsList) {
					final boolean isCurrentApp = app.packageName.equals(currentPackageName);
					View option;
					// Loaded apps other than this one show their icon; this app and all fallback
					// entries get a text tile on a tinted check drawable, colorAccent for this app
					// and colorPrimary otherwise.
					if (!isCurrentApp && !isDefaultApps) {
						option = new ImageView(activity);
						((ImageView) option).setImageBitmap(app.iconBitmap);
						wallpapersTabsView.addTab(option);
					} else {
						option = new TextViewExt(activity);
						((TextViewExt) option).setBackgroundDrawable(
								DH.getAttrTintedDrawable(activity, R.drawable.ic_selected_black_48dp, isCurrentApp ? R.attr.colorAccent : R.attr.colorPrimary)
						);
						((TextViewExt) option).setText(isCurrentApp ? getString(R.string.t_wallpaper_title) : app.label);
						((TextViewExt) option).setGravity(Gravity.CENTER);
						((TextViewExt) option).setTextColor(Color.WHITE);
						((TextViewExt) option).setEllipsize(TextUtils.TruncateAt.END);
						((TextViewExt) option).setTextSize(10);
						final int padding = (int) AH.px(activity, 2);
						((TextViewExt) option).setPadding(padding, 0, padding, 0);
						((TextViewExt) option).setMaxLines(3);
						wallpapersTabsView.addTab(option);
						AH.setWH(option, 48f, 48f);
					}
					// The cast assumes addTab put the view in a LinearLayout, so its params are
					// LinearLayout.LayoutParams.
					final LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) option.getLayoutParams();
					final int lr = (int) AH.px(LiveSettingsActivity.this, 2);
					lps.setMargins(lr, 0, lr, 0);
					option.setLayoutParams(lps);

					option.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping this app's own tile does nothing; an installed app is
							// opened, otherwise its market page is shown.
							if (!isCurrentApp) {
								if (SelfAdView.isAppInstalled(activity, app.packageName)) {
									// Below Jelly Bean this activity finishes first and openApp is
									// queued through AH.runOnUI; on newer versions it opens at
									// once.
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
										finish();
										AH.runOnUI(activity, new Runnable() {
											@Override
											public void run() {
												openApp(activity, app.packageName);
											}
										});
									} else {
										openApp(activity, app.packageName);
									}
								} else
									AppChooser.openMarket(activity, app);
							}
						}
					});
				}

				// With a known offset the strip jumps there (scrollTo also shows it); otherwise it
				// is shown with a slide-in animation.
				if (scroll != null)
					scrollTo(scroll);
				else {
					wallpapersTabsView.setVisibility(View.VISIBLE);
					wallpapersTabsView.setAnimation(AnimationUtils.makeInAnimation(LiveSettingsActivity.this, false));
				}

				initializingAds = false;
			}
		});
	}

	protected ResolveInfo getResolveInfo(PackageManager pm, String packageName, String action, String category) {
		Intent i = new Intent(action);
		i.addCategory(category);
		i.setPackage(packageName);

		List<ResolveInfo> appList = pm.queryIntentActivities(i, 0);

		// Only the first matching activity is used; with no match null tells the caller to try
		// another action.
		if (appList.size() > 0)
			return appList.get(0);
		return null;
	}

	protected void openApp(Activity activity, String packageName) {
		// The "open_and_scroll" action with the default category is tried first so the target can
		// take the offset; if nothing handles it, the app's launcher activity is opened instead.
		if (!openApp(activity, packageName, "open_and_scroll", "android.intent.category.DEFAULT"))
			openApp(activity, packageName, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
	}

	/** @return true if activity was found (and opened) */
	protected boolean openApp(Activity activity, String packageName, String action, String category) {
		ResolveInfo resolveInfo = getResolveInfo(activity.getPackageManager(), packageName, action, category);
		if (resolveInfo == null)
			return false;

		Intent i = new Intent(action);
		i.addCategory(category);
		i.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
		// The target receives the current strip offset, matching what onNewIntent reads when an
		// intent arrives here.
		i.putExtra(EXTRA_SCROLL, wallpapersTabsView.getScroll());

		activity.startActivity(i);
		overridePendingTransition(0, 0);
		return true;
	}

	/** When coming from another app with scroll. */
	@Override
	protected void onNewIntent(Intent intent) {
		D.w("intent=" + intent);
		D.w("intent.getAction()=" + intent.getAction());
		super.onNewIntent(intent);

		// Replaced even when the intent has no offset, leaving null, in which case nothing
		// scrolls.
		scroll = getScrollFromIntent(intent);
		if (scroll != null)
			scrollTo(scroll);
	}

	protected void scrollTo(final int scroll) {
		if (wallpapersTabsView != null)
			wallpapersTabsView.post(new Runnable() {
				@Override
				public void run() {
					wallpapersTabsView.setVisibility(View.VISIBLE);
					wallpapersTabsView.scrollTo(scroll, 0);
				}
			});
	}

	protected Integer getScrollFromIntent(Intent intent) {
		// Returns null rather than 0 when the extra is absent, so callers can tell "no offset"
		// from an offset of 0.
		return intent.hasExtra(EXTRA_SCROLL) ? intent.getIntExtra(EXTRA_SCROLL, 0) : null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		D.w("requestCode=" + requestCode);
		// Only a set-wallpaper request that ends with RESULT_OK shows the message; every result is
		// still passed to the base class.
		if (requestCode == WallpaperHelper.REQUEST_CODE_SET_WALLPAPER) {
			D.w("resultCode=" + resultCode);
			if (resultCode == Activity.RESULT_OK)
				AH.msg(this, "Wallpaper was set");
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}
}
