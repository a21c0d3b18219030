// Replacement of the maker's app-support library (not available): ordered list of tool bar menu entries.
package com.solvelin.appsupport.components.menu;

import android.view.Menu;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder {

	private final List<MenuEntry> entries = new ArrayList<>();

	public MenuBuilder() {
	}

	public MenuBuilder add(MenuEntry entry) {
		entries.add(entry);
		return this;
	}

	void addTo(Menu menu) {
		for (MenuEntry entry : entries) entry.addTo(menu);
	}
}
