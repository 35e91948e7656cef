/*
 * Saves the picker's chosen color as an int under the key held in the dialog's arguments, then
 * dismisses the dialog.
 */
package tk.sollerio.pie2.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class OkClickListener implements DialogInterface.OnClickListener {
	final ColorPickerDialog dialog;
	private final Activity activity;
	OkClickListener(ColorPickerDialog dialog, Activity a) {
		this.dialog = dialog;
		this.activity = a;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		int selected = dialog.colorPicker.getColor();
		// Updating the old center color first makes onDismiss report the new color rather than the
		// original one.
		dialog.colorPicker.setOldCenterColor(selected);
		// Update shared prefs
		SharedPreferences ourPrefs = activity.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		ourPrefs.edit().putInt(dialog.getArguments().getString("key"), selected).commit();

		dialogInterface.dismiss();
	}
}
