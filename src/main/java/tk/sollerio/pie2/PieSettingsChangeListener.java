/*
 * Applies each settings change as it happens, dispatching on the preference key. The start switch
 * starts or stops the service, and the vibration and home-package keys update static fields in
 * PieUtils. Every other key needs a bound service and is pushed through settings.serviceHandle. On
 * success the backup manager is told the data changed, and returning true lets the framework store
 * the value. An IllegalStateException is logged and returns false, so the change is rejected.
 */
package tk.sollerio.pie2;

import android.app.backup.BackupManager;
import android.preference.Preference;
import android.util.Log;

import tk.sollerio.pie2.b.BottomEdge;
import tk.sollerio.pie2.b.SideEdge;

class PieSettingsChangeListener implements Preference.OnPreferenceChangeListener {

    final PieSettings settings;

    PieSettingsChangeListener(PieSettings pieSettings) {
        settings = pieSettings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final String key = preference.getKey();
        try {
            if (key.equals("startPref")) {
                // newValue is cast per key, so each preference must deliver the matching type:
                // Boolean for switches, Integer for numbers. A mismatch throws ClassCastException,
                // which the catch below does not handle.
                final Boolean checked = (Boolean) newValue;
                if (checked) {
                    settings.startPieService();
                } else {
                    settings.stopPieService();
                }
            } else if (key.equals("vibrateFlag")) {
                Boolean check = (Boolean) newValue;
                // vibrate() reads this flag on every call, so the change takes effect without
                // involving the service.
                PieUtils.vibrateEnabled.set(check);
            } else if (key.equals("vibratePeriod")) {
                Integer v = (Integer) newValue;
                PieUtils.vibratePeriod.set(v);
            } else if (key.equals("homeDesktopList")) {
                // Sets the in-memory package that PieUtils.openHomeApp targets; the stored copy is
                // written by the framework once this returns true.
                PieUtils.homePackage = (String) newValue;
            } else {
                // Every key from here on goes to the service, so an unbound service raises
                // IllegalStateException, which the catch below turns into a rejected change.
                if (!settings.serviceBound.get()) {
                    throw new IllegalStateException("Unable to update preference. Service connection is not set.");
                }
                if (key.equals("pieEdgeThickness")) {
                    settings.serviceHandle.setThickness((Integer) newValue);
                } else if (key.equals("foregroundFlag")) {
                    settings.serviceHandle.setForeground((Boolean) newValue);
                } else if (key.equals("leftEdgeSwitch")) {
                    settings.serviceHandle.setEdgeEnabled(SideEdge.LEFT, (Boolean) newValue);
                } else if (key.equals("rightEdgeSwitch")) {
                    settings.serviceHandle.setEdgeEnabled(SideEdge.RIGHT, (Boolean) newValue);
                } else if (key.equals("bottomEdgeSwitch")) {
                    settings.serviceHandle.setEdgeEnabled(BottomEdge.BOTTOM, (Boolean) newValue);
                } else if (key.equals("pieInnerRadius")) {
                    settings.serviceHandle.setRadius((Integer) newValue);
                } else if (key.equals("pieOuterRadius")) {
                    settings.serviceHandle.setRadiusInc((Integer) newValue);
                } else if (key.equals("pieEdgeHeightRatio")) {
                    settings.serviceHandle.setHeightRatio((Integer) newValue);
                } else if (key.equals("pieEdgeGravity")) {
                    // Gravity values are parsed from their string form rather than cast, so either
                    // a String or a boxed number works; for example "3" becomes 3. A non-numeric
                    // value throws NumberFormatException, which is not caught here.
                    settings.serviceHandle.setGravity(Integer.parseInt(newValue.toString()));
                } else if (key.equals("verticalPieEdgeGravity")) {
                    settings.serviceHandle.setBottomGravity(Integer.parseInt(newValue.toString()));
                } else if (key.equals("pieMenuBackgroundSwitch")) {
                    settings.serviceHandle.setBackgroundEnabled((Boolean) newValue);
                } else if (key.equals("customPieShortcutsPref")) {
                    // This key carries no value for the service; any change just makes it rebuild
                    // its pies.
                    settings.serviceHandle.resetPies();
                } else if (key.equals("edgeColorPicker")) {
                    settings.serviceHandle.setColor((Integer) newValue);
                } else if (key.equals("pieTopMenuColor")) {
                    settings.serviceHandle.setNormalColor((Integer) newValue);
                } else if (key.equals("pieSubMenuColor")) {
                    settings.serviceHandle.setSubColor((Integer) newValue);
                } else if (key.equals("pieMenuSelectedColor")) {
                    // A key that matches none of these does nothing here but still reaches the
                    // backup notice and returns true.
                    settings.serviceHandle.setSelectedColor((Integer) newValue);
                }
            }
        } catch (IllegalStateException e) {
            Log.e("PieSettings", "OnPreferenceChangeListener error for preference ".concat(key), e);
            return false;
        }
        // Reached only after the change was applied, so a rejected change does not mark backup
        // data as changed.
        BackupManager backupManager = new BackupManager(settings.getApplicationContext());
        backupManager.dataChanged();
        return true;
    }
}
