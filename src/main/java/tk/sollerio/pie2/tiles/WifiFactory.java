/*
 * Builds the wifi tile as a WifiTile rather than a plain PieItem, passing it this factory and the
 * context, with a WifiClickListener bound here; getKey returns "Wifi".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the wifi toggle.
 */
class WifiFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new WifiTile(this, context, 0, R.drawable.ic_qs_wifi_4, context);
		item.setClickListener(new WifiClickListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Wifi";
	}
}
