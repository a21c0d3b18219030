// Replacement of the maker's app-support library (not available): common base of the tool bar menu entries.
package com.solvelin.appsupport.components.menu;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public abstract class MenuEntry {

	protected final int id = View.generateViewId();
	protected final String title;
	protected final int iconRes;
	protected MenuItem menuItem;

	protected MenuEntry(String title, int iconRes) {
		this.title = title;
		this.iconRes = iconRes;
	}

	/** Adds this entry's MenuItem(s) to the menu; an android.view.SubMenu target means the entry is nested. */
	abstract void addTo(Menu menu);

	/** The MenuItem made by the last addTo, or null before the menu is shown. */
	public MenuItem getMenuItem() {
		return menuItem;
	}

	/** Adds a plain item with this entry's id, title and icon: an action item at top level, overflow inside sub-menus. */
	protected MenuItem addItem(Menu menu) {
		MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, title);
		if (iconRes != 0) item.setIcon(iconRes);
		item.setShowAsAction(isNested(menu) ? MenuItem.SHOW_AS_ACTION_NEVER : MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return item;
	}

	static boolean isNested(Menu menu) {
		return menu instanceof android.view.SubMenu;
	}
}
