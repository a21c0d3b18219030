/*
 * Content fragment for the picker that skips menu inflation and fills its root view with the
 * current theme's colorPrimary once the view exists.
 */
package com.solvelin.wallpaper;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solvelin.appsupport.activity.BaseApplication;
import com.solvelin.appsupport.activity.BaseContentFragment;
import com.solvelin.appsupport.helper.AH;

public class LivePickerFragment extends BaseContentFragment<BaseApplication, LivePickerActivity> {
	@Override
	protected void inflateMenu() {
		// disable for this fragment
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getView() is not null here because onViewCreated runs after the fragment's view has been
		// created.
		getView().setBackgroundColor(AH.getCurrentThemeAttrColor(activity, R.attr.colorPrimary));
	}
}
