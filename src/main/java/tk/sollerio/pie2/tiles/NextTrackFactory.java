/*
 * Builds a ring 1 pie item with the next track icon, clicked through a NextTrackListener.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the next track tile.
 */
class NextTrackFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		// Drawable id 0 gives the icon no background.
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_next_track);
		item.setClickListener(new NextTrackListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Next track";
	}
}
