package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Calls PieUtils.startSearch2; needs no root, unlike the RootAction listeners.
 */
class PlainActionDListener implements TileClickListener {

    final PlainActionDFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlainActionDFactory} that instantiated this {@link PlainActionDListener}
     */
    PlainActionDListener(PlainActionDFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.startSearch2(ctx);
    }
}
