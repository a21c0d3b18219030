// Replacement of the maker's app-support library (not available): alert dialog builder.
package com.solvelin.appsupport.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ExtAlertDialog {

	/** Builds an alert with a title, a message and an OK button. */
	public static class Builder {
		protected final Activity activity;
		protected final String message;
		protected final String title;
		protected DialogInterface.OnDismissListener onDismissListener;

		public Builder(Activity activity, String message, String title) {
			this.activity = activity;
			this.message = message;
			this.title = title;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
			this.onDismissListener = onDismissListener;
			return this;
		}

		public AlertDialog createAndShow() {
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, null)
					.setOnDismissListener(onDismissListener)
					.create();
			dialog.show();
			return dialog;
		}
	}
}
