// Replacement of the maker's app-support library (not available): tool bar menu entry that runs a click listener.
package com.solvelin.appsupport.components.menu;

import android.view.Menu;
import android.view.MenuItem;

public class ButtonMenu extends MenuEntry {

	private final MenuItem.OnMenuItemClickListener listener;
	private boolean visible = true;

	/** extra is not used. */
	public ButtonMenu(String title, int iconRes, MenuItem.OnMenuItemClickListener listener, Object extra) {
		super(title, iconRes);
		this.listener = listener;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (menuItem != null) menuItem.setVisible(visible);
	}

	@Override
	void addTo(Menu menu) {
		menuItem = addItem(menu);
		menuItem.setVisible(visible);
		menuItem.setOnMenuItemClickListener(listener);
	}
}
