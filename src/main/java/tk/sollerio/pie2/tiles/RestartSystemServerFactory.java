/*
 * Each createTile call returns a new PieItem with the restart system server icon and a fresh
 * RestartSystemServerListener tied to this factory; getKey returns "Restart system server".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the restart system server tile.
 */
class RestartSystemServerFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_restart_system_server);
		item.setClickListener(new RestartSystemServerListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Restart system server";
	}
}
