// Replacement of the maker's app-support library (not available): tool bar menu entry opening one dialog with several seek bars.
package com.solvelin.appsupport.components.menu;

import android.app.Activity;
import android.view.Menu;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SeekbarsSubMenu extends MenuEntry {

	private final List<SeekbarMenu> seekbars = new ArrayList<>();

	public SeekbarsSubMenu(String title, int iconRes) {
		super(title, iconRes);
	}

	public SeekbarsSubMenu add(SeekbarMenu seekbar) {
		seekbars.add(seekbar);
		return this;
	}

	@Override
	void addTo(Menu menu) {
		menuItem = addItem(menu);
		menuItem.setOnMenuItemClickListener(item -> {
			showDialog();
			return true;
		});
	}

	private void showDialog() {
		if (seekbars.isEmpty()) return;
		Activity activity = seekbars.get(0).activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (SeekbarMenu seekbar : seekbars) layout.addView(seekbar.createView(activity));
		SeekbarMenu.showDialog(activity, title, layout);
	}
}
