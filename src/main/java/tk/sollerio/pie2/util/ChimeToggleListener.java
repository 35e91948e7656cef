/*
 * Writes the chime check box state to shared preferences on every change. It uses the same key the
 * dialog reads to set the box's initial state.
 */
package tk.sollerio.pie2.util;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ChimeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PieShortcutDialog dialog;
	private final SharedPreferences prefs;

	ChimeToggleListener(final PieShortcutDialog dialog, final SharedPreferences prefs) {
		this.dialog = dialog;
		this.prefs = prefs;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		prefs.edit().putBoolean("pie_menu_chimes_toggle", isChecked).commit();
	}

}
