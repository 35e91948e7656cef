/*
 * Each createTile call returns a new PieItem with the play/pause icon and a fresh
 * PlayPauseListener tied to this factory; getKey returns "Play / pause".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the play/pause tile.
 */
class PlayPauseFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_play_pause);
		item.setClickListener(new PlayPauseListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Play / pause";
	}
}
