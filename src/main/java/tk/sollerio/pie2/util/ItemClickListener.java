/*
 * Saves the clicked row's tile through the adapter's activity, which stores the tile's key under
 * the requested preference and closes.
 */
package tk.sollerio.pie2.util;

import android.view.View;

import tk.sollerio.pie2.tiles.TileFactory;

class ItemClickListener implements View.OnClickListener {
	final ShortcutAdapter adapter;
	private final TileFactory item;
	ItemClickListener(ShortcutAdapter adapter, TileFactory item){
		this.adapter = adapter;
		this.item = item;
	}
	@Override
	public void onClick(View v) {
		adapter.activity.saveAction(item);
	}
	
}
