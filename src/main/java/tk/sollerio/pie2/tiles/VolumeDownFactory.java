/*
 * Each createTile call returns a new PieItem with the volume down icon and a fresh
 * VolumeDownListener tied to this factory; getKey returns "Volume down".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the volume down tile.
 */
class VolumeDownFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_volume_down);
		item.setClickListener(new VolumeDownListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Volume down";
	}
}
