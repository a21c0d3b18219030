// Replacement of the maker's app-support library (not available): content fragment.
package com.solvelin.appsupport.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Content fragment of a {@link ContentBaseActivity}; its view is an empty full-size frame. */
public class BaseContentFragment<A extends BaseApplication, CA extends ContentBaseActivity> extends Fragment {
	protected CA activity;

	@Override
	@SuppressWarnings("unchecked")
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (CA) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout layout = new FrameLayout(inflater.getContext());
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		inflateMenu();
	}

	/** Called once the view is created. */
	protected void inflateMenu() {
	}
}
