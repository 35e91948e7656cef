/*
 * Opens a color picker for top-level menu slices when its preference is clicked. The dialog starts
 * from the stored "pieTopMenuColor" value, or a fixed default if none is stored. The picked color
 * goes through the settings screen's preferenceListener, which forwards this key to the service's
 * setNormalColor.
 */
package tk.sollerio.pie2;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import tk.sollerio.pie2.util.ColorPickerDialog;

class TopMenuColorClickListener implements Preference.OnPreferenceClickListener {

    final PieSettings settings;
    private final SharedPreferences preferences;

    TopMenuColorClickListener(PieSettings settings, SharedPreferences preferences) {
        this.settings = settings;
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        int color = preferences.getInt("pieTopMenuColor", 0xF02A96BC);
        final Bundle bundle = new Bundle(1);
        bundle.putInt("default_color", color);
        ColorPickerDialog.newInstance(preference, bundle, settings.preferenceListener)
                .show(settings.getFragmentManager(), "Top pie menu color picker");

        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
