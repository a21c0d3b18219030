// Replacement of the maker's app-support library (not available): text view.
package com.solvelin.appsupport.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewExt extends TextView {
	public TextViewExt(Context context) {
		super(context);
	}

	public TextViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
