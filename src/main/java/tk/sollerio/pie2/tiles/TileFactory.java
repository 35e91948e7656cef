package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.a.b.PieItem;

/**
 * Source of a pie menu item.
 */
public interface TileFactory {

    /**
     * Builds a new pie item using the given context.
     */
    PieItem createTile(Context context);
    /**
     * Identifying key of this source.
     */
    String getKey();
}
