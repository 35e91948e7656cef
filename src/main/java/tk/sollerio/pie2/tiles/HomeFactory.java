/*
 * Builds a top pie item with the home icon; a click runs a HomeListener.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the home tile.
 */
class HomeFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		// Background id 0 means the image view gets no background.
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_home);
		item.setClickListener(new HomeListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Home";
	}
}
