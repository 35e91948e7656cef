package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the settings screen; needs no root, unlike the RootAction listeners.
 */
class PlainActionFListener implements TileClickListener {

    final PlainActionFFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlainActionFFactory} that instantiated this {@link PlainActionFListener}
     */
    PlainActionFListener(PlainActionFFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openSettings(ctx);
    }
}
