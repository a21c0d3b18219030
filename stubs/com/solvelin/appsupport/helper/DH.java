// Replacement of the maker's app-support library (not available): drawable helper.
package com.solvelin.appsupport.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class DH {

	/** @return the drawable tinted with the colour of the theme attribute */
	public static Drawable getAttrTintedDrawable(Context context, int drawableRes, int attr) {
		Drawable drawable = context.getDrawable(drawableRes).mutate();
		drawable.setTint(AH.getCurrentThemeAttrColor(context, attr));
		return drawable;
	}
}
