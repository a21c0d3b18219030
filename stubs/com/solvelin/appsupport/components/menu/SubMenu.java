// Replacement of the maker's app-support library (not available): tool bar sub-menu holding other entries.
package com.solvelin.appsupport.components.menu;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SubMenu extends MenuEntry {

	private final List<MenuEntry> entries = new ArrayList<>();

	public SubMenu(String title, int iconRes) {
		super(title, iconRes);
	}

	public SubMenu add(MenuEntry entry) {
		entries.add(entry);
		return this;
	}

	protected int getShowAsAction() {
		return MenuItem.SHOW_AS_ACTION_IF_ROOM;
	}

	@Override
	void addTo(Menu menu) {
		if (isNested(menu)) {
			// Android cannot nest sub-menus: the entries join the enclosing one.
			menuItem = null;
			for (MenuEntry entry : entries) entry.addTo(menu);
			return;
		}
		android.view.SubMenu sub = menu.addSubMenu(Menu.NONE, id, Menu.NONE, title);
		sub.setHeaderTitle(title);
		if (iconRes != 0) sub.setIcon(iconRes);
		menuItem = sub.getItem();
		menuItem.setShowAsAction(getShowAsAction());
		for (MenuEntry entry : entries) entry.addTo(sub);
	}
}
