// Replacement of the maker's app-support library (not available): activity showing a content fragment.
package com.solvelin.appsupport.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solvelin.appsupport.activity.state.BaseActivityState;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity that shows its content fragment F (the subclass's second type argument) in a content
 * frame under the toolbar. No ads are shown, so {@link #onInterstitialAdFinished(int)} is called
 * once the content is up.
 */
public abstract class ContentBaseActivity<A extends BaseApplication, F extends BaseContentFragment, D extends BaseDrawerFragment, S extends BaseActivityState> extends BaseActivity<A, D, S> {
	private static final String STATE_CONTENT_FRAME_ID = "contentFrameId";

	protected FrameLayout contentFrame;
	protected F contentFragment;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAdManager();

		// A restored fragment finds its frame again by the saved id.
		int contentFrameId = (savedInstanceState != null) ? savedInstanceState.getInt(STATE_CONTENT_FRAME_ID) : 0;
		if (contentFrameId == 0)
			contentFrameId = View.generateViewId();
		contentFrame = new FrameLayout(this);
		contentFrame.setId(contentFrameId);
		rootLayout.addView(contentFrame, rootLayout.indexOfChild(menuToolbar),
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		contentFragment = (F) getFragmentManager().findFragmentById(contentFrameId);
		if (contentFragment == null) {
			contentFragment = newContentFragment();
			getFragmentManager().beginTransaction().add(contentFrameId, contentFragment).commit();
			getFragmentManager().executePendingTransactions();
		}

		showWhatsNew();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		int appSession = (getApplication() instanceof BaseApplication) ? ((BaseApplication<?>) getApplication()).getAppSession() : 0;
		onInterstitialAdFinished(appSession);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (contentFrame != null)
			outState.putInt(STATE_CONTENT_FRAME_ID, contentFrame.getId());
	}

	/** @return a new instance of the fragment class given as the second type argument */
	@SuppressWarnings("unchecked")
	protected F newContentFragment() {
		Class<?> c = getClass();
		while (c != null) {
			Type type = c.getGenericSuperclass();
			if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ContentBaseActivity.class) {
				Type fragmentType = ((ParameterizedType) type).getActualTypeArguments()[1];
				if (fragmentType instanceof ParameterizedType)
					fragmentType = ((ParameterizedType) fragmentType).getRawType();
				try {
					return (F) ((Class<?>) fragmentType).getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException | ClassCastException e) {
					throw new RuntimeException("Cannot create the content fragment " + fragmentType, e);
				}
			}
			c = c.getSuperclass();
		}
		throw new IllegalStateException(getClass().getName() + " gives no content fragment type");
	}

	/** Called in onCreate; no ads are set up by default. */
	protected void setupAdManager() {
	}

	/** Called at the end of onCreate. */
	protected void showWhatsNew() {
	}

	/** Called once the content is up, with the application's session number (0 if unknown). */
	public void onInterstitialAdFinished(int appSessionInt) {
	}
}
