/*
 * Tile click listener that starts the stored AppItem's launch intent from whatever Context onClick
 * receives.
 */
package tk.sollerio.pie2;

import android.content.Context;

import tk.sollerio.pie2.a.b.TileClickListener;

class AppLaunchListener implements TileClickListener
{
	final AppItem appItem;

	AppLaunchListener(AppItem appItem)
	{
		this.appItem = appItem;
	}

	@Override
	public void onClick(Context context) {
		context.startActivity(this.appItem.launchIntent);
	}
}
