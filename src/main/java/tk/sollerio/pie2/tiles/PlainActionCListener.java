package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Toggles recent apps; needs no root and takes no context.
 */
class PlainActionCListener implements TileClickListener {

    final PlainActionCFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlainActionCFactory} that instantiated this {@link PlainActionCListener}
     */
    PlainActionCListener(PlainActionCFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.toggleRecentApps();
    }
}
