/*
 * Builds the ringer tile as a RingerTile rather than a plain PieItem, passing it this factory and
 * the context, with a RingerClickListener bound here; getKey returns "Ringer".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the ringer toggle.
 */
class RingerFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new RingerTile(this, context, 0, R.drawable.ic_action_volume_mute, context);
		item.setClickListener(new RingerClickListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Ringer";
	}
}
