// Replacement of the maker's app-support library (not available): horizontal tabs view.
package com.solvelin.appsupport.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solvelin.appsupport.helper.AH;

/** Horizontally scrolling row of tab views. */
public class TabsView<T> extends HorizontalScrollView {
	protected LinearLayout tabsLayout;

	public TabsView(Context context) {
		this(context, null);
	}

	public TabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabsLayout = new LinearLayout(context);
		tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addTab(View tab) {
		tabsLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setUseSeparators(boolean useSeparators) {
		if (useSeparators) {
			GradientDrawable divider = new GradientDrawable();
			divider.setColor(0x33000000);
			divider.setSize(Math.max(1, (int) AH.px(getContext(), 1)), 0);
			tabsLayout.setDividerDrawable(divider);
			tabsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		} else
			tabsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
	}

	/** @return the horizontal scroll position in px */
	public int getScroll() {
		return getScrollX();
	}
}
