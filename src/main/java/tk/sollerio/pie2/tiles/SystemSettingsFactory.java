/*
 * Each createTile call returns a new PieItem with the system settings icon and a fresh
 * SystemSettingsListener tied to this factory; getKey returns "System settings".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the system settings tile.
 */
class SystemSettingsFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_system_settings);
		item.setClickListener(new SystemSettingsListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "System settings";
	}
}
