package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the settings screen; needs no root, unlike the root key listeners.
 */
class PieSettingsListener implements TileClickListener {

    final PieSettingsFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PieSettingsFactory} that instantiated this {@link PieSettingsListener}
     */
    PieSettingsListener(PieSettingsFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openSettings(ctx);
    }
}
