/*
 * Opens the pie shortcut editor at the top menu level when the shortcut preference is clicked. The
 * result is routed to the settings screen's preferenceListener, which on this key tells the
 * service to rebuild its pies.
 */
package tk.sollerio.pie2;

import android.os.Bundle;
import android.preference.Preference;

import tk.sollerio.pie2.tiles.MenuLevel;
import tk.sollerio.pie2.util.PieShortcutDialog;

class ShortcutPrefClickListener implements Preference.OnPreferenceClickListener {

    final PieSettings settings;
    private final Preference preference;

    ShortcutPrefClickListener(PieSettings settings, Preference preference) {
        this.settings = settings;
        // The dialog is always built for this stored preference, not for the one the framework
        // passes to onPreferenceClick.
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // we want to track what type of menu the user is working with...
        final Bundle params = new Bundle(1);
        // The level is stored under the enum's simple class name, so the bundle holds "MenuLevel"
        // mapped to "TOP_MENU".
        params.putString(MenuLevel.class.getSimpleName(), MenuLevel.TOP_MENU.name());
        PieShortcutDialog.newInstance(this.preference, params, settings.preferenceListener)
                .show(settings.getFragmentManager(), "Pie shortcut preferences");

        return true;
    }
}
