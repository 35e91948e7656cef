/*
 * Each createTile call returns a new PieItem with the web search icon and a fresh
 * WebSearchListener tied to this factory; getKey returns "Web search".
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

/**
 * Builds the web search tile.
 */
class WebSearchFactory implements TileFactory {

	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, 0, R.drawable.ic_pie_web_search);
		item.setClickListener(new WebSearchListener(this));
		return item;
	}

	@Override
	public String getKey() {
		return "Web search";
	}
}
