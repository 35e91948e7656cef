/*
 * Opens or closes the recent apps view through PieUtils on each click. Unlike the key listeners
 * beside it, it makes no root check first.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class RecentAppsListener implements TileClickListener {

    /**
     * Creating factory; onClick never reads it.
     */
    final RecentAppsFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link RecentAppsFactory} that instantiated this {@link RecentAppsListener}
     */
    RecentAppsListener(RecentAppsFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.toggleRecentApps();
    }
}
