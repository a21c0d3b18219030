// Replacement of the maker's app-support library (not available): base activity.
package com.solvelin.appsupport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toolbar;

import com.solvelin.appsupport.activity.state.BaseActivityState;
import com.solvelin.appsupport.adapter.item.ThemeInfo;
import com.solvelin.appsupport.components.menu.MenuToolbar;

/**
 * Activity whose content is {@link #rootLayout}: the layout {@link #getLayoutId()} with a
 * {@link MenuToolbar} on top of it at the top edge.
 */
public abstract class BaseActivity<A extends BaseApplication, D extends BaseDrawerFragment, S extends BaseActivityState> extends Activity {
	protected FrameLayout rootLayout;
	/** A {@link MenuToolbar}. */
	protected Toolbar menuToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (ThemeInfo.defaultThemeResourceId != null && !ThemeInfo.defaultThemeResourceId.isEmpty()) {
			int themeId = getResources().getIdentifier(ThemeInfo.defaultThemeResourceId, "style", getPackageName());
			if (themeId != 0)
				setTheme(themeId);
		}
		super.onCreate(savedInstanceState);

		loadSettings();

		// The menu toolbar takes the place of the window's title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (isFullScreen())
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		rootLayout = new FrameLayout(this);
		setContentView(rootLayout);
		int layoutId = getLayoutId();
		if (layoutId != 0)
			getLayoutInflater().inflate(layoutId, rootLayout, true);

		menuToolbar = new MenuToolbar(this);
		menuToolbar.setTitle(getActionbarTitle());
		rootLayout.addView(menuToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

		initContentLayout();
	}

	/** Called in onCreate before the content is built. */
	public void loadSettings() {
	}

	/** Called in onCreate once the content is built. */
	protected void initContentLayout() {
	}

	protected boolean hasDrawer() {
		return false;
	}

	protected boolean isFullScreen() {
		return false;
	}

	/** @return the layout shown in {@link #rootLayout}; 0 for none */
	protected int getLayoutId() {
		return 0;
	}

	/** @return the toolbar title; the app's label by default */
	public String getActionbarTitle() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	/** @return the activity that {@link #openSettings()} starts; null for none */
	public Class<?> getPreferenceClass() {
		return null;
	}

	public void openSettings() {
		Class<?> preferenceClass = getPreferenceClass();
		if (preferenceClass != null)
			startActivity(new Intent(this, preferenceClass));
	}
}
