// Replacement of the maker's app-support library (not available): tool bar that shows a MenuBuilder's entries as its menu.
package com.solvelin.appsupport.components.menu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.Toolbar;

public class MenuToolbar extends Toolbar {

	public interface MenuBuilderGetter {
		MenuBuilder getMenuBuilder();
	}

	public int backIconRes;
	protected Activity activity;

	public MenuToolbar(Context context) {
		super(context);
	}

	public MenuToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/** Shows the back icon with backListener and replaces the tool bar's menu by the builder's entries. */
	public void showMenu(Activity activity, MenuBuilder menuBuilder, boolean unused1, boolean unused2, View.OnClickListener backListener) {
		this.activity = activity;
		if (backIconRes != 0) {
			setNavigationIcon(backIconRes);
			setNavigationOnClickListener(backListener);
		}
		Menu menu = getMenu();
		menu.clear();
		menuBuilder.addTo(menu);
	}
}
