/*
 * Dismisses the dialog on Cancel; ColorPickerDialog.onDismiss then reports the old center color to
 * its listener.
 */
package tk.sollerio.pie2.util;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final ColorPickerDialog dialog;

	CancelClickListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
