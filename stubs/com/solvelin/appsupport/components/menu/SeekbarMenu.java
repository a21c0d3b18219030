// Replacement of the maker's app-support library (not available): tool bar menu entry with a seek bar.
package com.solvelin.appsupport.components.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekbarMenu extends MenuEntry {

	public interface OnChangedListener {
		void onChanged(double value);
	}

	final Activity activity;
	private final double min, max;
	private final String unit;
	private final OnChangedListener listener;
	private double value;
	private SeekBar seekBar;
	private TextView label;
	private boolean settingValue;

	/** unused1 and unused2 are not used. */
	public SeekbarMenu(String title, int iconRes, Activity activity, double value, double min, double max, boolean unused1, int unused2, String unit, OnChangedListener listener) {
		super(title, iconRes);
		this.activity = activity;
		this.value = value;
		this.min = min;
		this.max = max;
		this.unit = unit;
		this.listener = listener;
	}

	/** The seek bar of the last opened dialog, or null before one is opened. */
	public SeekBar getSeekBar() {
		return seekBar;
	}

	/** Changes the value and an open seek bar and label without calling the listener. */
	public void setValue(double value) {
		this.value = value;
		if (seekBar != null) {
			settingValue = true;
			seekBar.setProgress(toProgress());
			settingValue = false;
		}
		updateLabel();
	}

	@Override
	void addTo(Menu menu) {
		menuItem = addItem(menu);
		menuItem.setOnMenuItemClickListener(item -> {
			showDialog(activity, null, createView(activity));
			return true;
		});
	}

	private int toProgress() {
		return (int) Math.round(Math.max(min, Math.min(max, value)) - min);
	}

	private void updateLabel() {
		if (label == null) return;
		String number = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
		label.setText(title + ": " + number + (unit != null ? unit : ""));
	}

	/** Makes a new label and seek bar for a dialog; they replace the ones of any earlier dialog. */
	View createView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		label = new TextView(context);
		seekBar = new SeekBar(context);
		seekBar.setMax((int) Math.round(max - min));
		seekBar.setProgress(toProgress());
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (settingValue) return;
				value = min + progress;
				updateLabel();
				if (listener != null) listener.onChanged(value);
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
		updateLabel();
		layout.addView(label);
		layout.addView(seekBar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return layout;
	}

	static AlertDialog showDialog(Activity activity, String title, View content) {
		int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
		content.setPadding(pad, pad, pad, pad);
		AlertDialog dialog = new AlertDialog.Builder(activity)
			.setTitle(title)
			.setView(content)
			.setPositiveButton(android.R.string.ok, null)
			.create();
		dialog.show();
		return dialog;
	}
}
