package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the market; needs no root, unlike the RootAction listeners.
 */
class PlainActionBListener implements TileClickListener {

    final PlainActionBFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlainActionBFactory} that instantiated this {@link PlainActionBListener}
     */
    PlainActionBListener(PlainActionBFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openMarket(ctx);
    }
}
