// Replacement of the maker's app-support library (not available): the "More" sub-menu shown in the tool bar's overflow.
package com.solvelin.appsupport.components.menu;

import android.view.MenuItem;

public class MoreSubMenu extends SubMenu {

	public MoreSubMenu() {
		super("More", 0);
	}

	@Override
	public MoreSubMenu add(MenuEntry entry) {
		super.add(entry);
		return this;
	}

	@Override
	protected int getShowAsAction() {
		return MenuItem.SHOW_AS_ACTION_NEVER;
	}
}
