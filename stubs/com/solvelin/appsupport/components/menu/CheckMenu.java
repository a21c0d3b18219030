// Replacement of the maker's app-support library (not available): checkable tool bar menu entry.
package com.solvelin.appsupport.components.menu;

import android.view.Menu;
import android.view.MenuItem;

public class CheckMenu extends MenuEntry {

	private final int iconResChecked;
	private final MenuItem.OnMenuItemClickListener listener;
	private boolean checked;

	public CheckMenu(String title, int iconRes, int iconResChecked, boolean checked, MenuItem.OnMenuItemClickListener listener) {
		super(title, iconRes);
		this.iconResChecked = iconResChecked;
		this.checked = checked;
		this.listener = listener;
	}

	public CheckMenu(String title, int iconRes, boolean checked, MenuItem.OnMenuItemClickListener listener) {
		this(title, iconRes, iconRes, checked, listener);
	}

	/** Changes the check without calling the listener. */
	public void setChecked(boolean checked) {
		this.checked = checked;
		apply();
	}

	private void apply() {
		if (menuItem == null) return;
		menuItem.setChecked(checked);
		int icon = checked ? iconResChecked : iconRes;
		if (icon != 0) menuItem.setIcon(icon);
	}

	@Override
	void addTo(Menu menu) {
		menuItem = addItem(menu);
		menuItem.setCheckable(true);
		apply();
		menuItem.setOnMenuItemClickListener(item -> {
			// The check flips first, so the listener sees the new state.
			checked = !checked;
			apply();
			return listener == null || listener.onMenuItemClick(item);
		});
	}
}
