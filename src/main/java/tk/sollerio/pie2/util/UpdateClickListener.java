/*
 * Bound to the dialog's Update button. The listener gets a null new value, and it is only called
 * when both the preference and the listener were supplied.
 */
package tk.sollerio.pie2.util;

import android.content.DialogInterface;

/**
 * Notifies the preference change listener and closes the dialog
 */
class UpdateClickListener implements android.content.DialogInterface.OnClickListener {
	final PieShortcutDialog dialog;

	UpdateClickListener(final PieShortcutDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final DialogInterface dialoginterface, final int i) {
		if (dialog.preference != null && dialog.changeListener != null) {
			dialog.changeListener.onPreferenceChange(dialog.preference, null);
		}
		dialoginterface.dismiss();
	}
}
