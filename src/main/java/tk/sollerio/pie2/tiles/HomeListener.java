package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the home app; needs no root, unlike the root key listeners.
 */
class HomeListener implements TileClickListener {

    final HomeFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link HomeFactory} that instantiated this {@link HomeListener}
     */
    HomeListener(HomeFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openHomeApp(ctx);
    }
}
