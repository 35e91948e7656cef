/*
 * Reacts to a new count in the spinner. It rebuilds the dialog's slot list to that many items,
 * then stores the count under the key for the current menu level.
 */
package tk.sollerio.pie2.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class CountSelectedListener implements AdapterView.OnItemSelectedListener {
	final PieShortcutDialog dialog;
	private final String keyPrefix;
	private final SharedPreferences prefs;
	private final String countKey;

	CountSelectedListener(final PieShortcutDialog dialog, final String keyPrefix,
			final SharedPreferences prefs, final String countKey) {
		this.dialog = dialog;
		this.keyPrefix = keyPrefix;
		this.prefs = prefs;
		this.countKey = countKey;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		// The spinner's adapter holds Integer values, so the item is the count itself; in the top
		// menu, position 2 holds 3.
		final int newValue = (Integer) parent.getItemAtPosition(position);
		dialog.populateItems(newValue, keyPrefix);
		prefs.edit().putInt(countKey, newValue).commit();
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}

}
