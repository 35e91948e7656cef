/*
 * Each createTile call returns a new PieItem with the previous app icon and a fresh
 * PreviousAppListener tied to this factory; getKey returns "Previous app".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the previous app tile.
 */
class PreviousAppFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_previous_app);
		item.setClickListener(new PreviousAppListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Previous app";
	}
}
