// Replacement of the maker's app-support library (not available): preference activity.
package com.solvelin.appsupport.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvelin.appsupport.helper.AH;

/** Shows a preference screen with an "About" entry. */
public class PreferenceBaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}

	/** Called when the preference fragment is created. */
	public void onCreatePrefereces(PreferenceFragment fragment, SharedPreferences defaultPreferences) {
	}

	/** @return the about dialog's view: a vertical layout whose first child is a vertical layout holding the app's label */
	protected View getAboutAppDialogView() {
		int padding = (int) AH.px(this, 24);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(this);
		label.setText(getApplicationInfo().loadLabel(getPackageManager()));
		label.setTextSize(20);
		content.addView(label);

		root.addView(content);
		return root;
	}

	public void showAboutAppDialog() {
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(getAboutAppDialogView());
		new AlertDialog.Builder(this)
				.setView(scrollView)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/** The preference screen: one "About" entry. */
	public static class SettingsFragment extends PreferenceFragment {
		public SettingsFragment() {
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getActivity());
			Preference about = new Preference(getActivity());
			about.setTitle("About");
			about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					((PreferenceBaseActivity) getActivity()).showAboutAppDialog();
					return true;
				}
			});
			screen.addPreference(about);
			setPreferenceScreen(screen);

			PreferenceBaseActivity activity = (PreferenceBaseActivity) getActivity();
			activity.onCreatePrefereces(this, PreferenceManager.getDefaultSharedPreferences(activity));
		}
	}
}
