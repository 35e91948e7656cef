package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the market; needs no root, unlike the root key listeners.
 */
class MarketListener implements TileClickListener {

    final MarketFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link MarketFactory} that instantiated this {@link MarketListener}
     */
    MarketListener(MarketFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openMarket(ctx);
    }
}
