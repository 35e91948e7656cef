package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the system settings; needs no root, unlike the root key listeners.
 */
class SystemSettingsListener implements TileClickListener {

    final SystemSettingsFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link SystemSettingsFactory} that instantiated this {@link SystemSettingsListener}
     */
    SystemSettingsListener(SystemSettingsFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openSystemSettings(ctx);
    }
}
