package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the home app; needs no root, unlike the RootAction listeners.
 */
class PlainActionAListener implements TileClickListener {

    final PlainActionAFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlainActionAFactory} that instantiated this {@link PlainActionAListener}
     */
    PlainActionAListener(PlainActionAFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openHomeApp(ctx);
    }
}
