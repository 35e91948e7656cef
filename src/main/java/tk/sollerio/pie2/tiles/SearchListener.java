package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Calls PieUtils.startSearch; needs no root, unlike the root key listeners.
 */
class SearchListener implements TileClickListener {

    final SearchFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link SearchFactory} that instantiated this {@link SearchListener}
     */
    SearchListener(SearchFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.startSearch(ctx);
    }
}
