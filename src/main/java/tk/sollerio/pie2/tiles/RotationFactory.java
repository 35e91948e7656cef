/*
 * Builds the rotation tile as a RotationTile rather than a plain PieItem, passing it this factory
 * and the context, with a RotationClickListener bound here; getKey returns "Rotation".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the rotation toggle.
 */
class RotationFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new RotationTile(this, context, 0, R.drawable.ic_notify_rotation_on_normal, context);
		item.setClickListener(new RotationClickListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Rotation";
	}
}
