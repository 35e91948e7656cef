/*
 * Each createTile call returns a new PieItem with the previous track icon and a fresh
 * PreviousTrackListener tied to this factory; getKey returns "Previous track".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the previous track tile.
 */
class PreviousTrackFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_previous_track);
		item.setClickListener(new PreviousTrackListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Previous track";
	}
}
