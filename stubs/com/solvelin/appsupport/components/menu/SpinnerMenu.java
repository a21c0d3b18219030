// Replacement of the maker's app-support library (not available): tool bar sub-menu choosing one of several labels.
package com.solvelin.appsupport.components.menu;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SpinnerMenu extends MenuEntry {

	public interface OnItemSelectedListener {
		void onItemSelected(int itemIndex, String labelValue);
	}

	private final String selectedLabel;
	private final int groupId = View.generateViewId();
	private final List<String> labels = new ArrayList<>();
	private final List<Integer> icons = new ArrayList<>();
	private final List<Integer> itemIds = new ArrayList<>();
	private final List<MenuItem> items = new ArrayList<>();
	private int selectedIndex = -1;
	private OnItemSelectedListener listener;

	public SpinnerMenu(String title, int iconRes, String selectedLabel) {
		super(title, iconRes);
		this.selectedLabel = selectedLabel;
	}

	public SpinnerMenu add(String label, int iconRes) {
		if (selectedIndex == -1 && label.equals(selectedLabel)) selectedIndex = labels.size();
		labels.add(label);
		icons.add(iconRes);
		itemIds.add(View.generateViewId());
		return this;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/** Checks that item and shows its label without calling the listener. */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		apply();
	}

	/** The MenuItem of the choice at index, or null before the menu is shown. */
	public MenuItem getOptionItem(int index) {
		return index < items.size() ? items.get(index) : null;
	}

	private void apply() {
		boolean valid = selectedIndex >= 0 && selectedIndex < labels.size();
		if (menuItem != null) {
			String label = valid ? labels.get(selectedIndex) : selectedLabel;
			menuItem.setTitle(label);
			menuItem.setTitleCondensed(label);
		}
		if (valid && selectedIndex < items.size()) items.get(selectedIndex).setChecked(true);
	}

	private void select(int index) {
		selectedIndex = index;
		apply();
		if (listener != null) listener.onItemSelected(index, labels.get(index));
	}

	@Override
	void addTo(Menu menu) {
		Menu target;
		if (isNested(menu)) {
			// Android cannot nest sub-menus: a title item and the choices join the enclosing one.
			menuItem = addItem(menu);
			target = menu;
		} else {
			android.view.SubMenu sub = menu.addSubMenu(Menu.NONE, id, Menu.NONE, title);
			sub.setHeaderTitle(title);
			if (iconRes != 0) sub.setIcon(iconRes);
			menuItem = sub.getItem();
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			target = sub;
		}
		items.clear();
		for (int i = 0; i < labels.size(); i++) {
			MenuItem item = target.add(groupId, itemIds.get(i), Menu.NONE, labels.get(i));
			if (icons.get(i) != 0) item.setIcon(icons.get(i));
			final int index = i;
			item.setOnMenuItemClickListener(it -> {
				select(index);
				return true;
			});
			items.add(item);
		}
		target.setGroupCheckable(groupId, true, true);
		apply();
	}
}
