/*
 * Shows a popup menu for one slot row. It offers to set a sound and, for top-menu slots, to
 * configure that slot's sub menu.
 */
package tk.sollerio.pie2.util;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import tk.sollerio.pie2.R;

class ShortcutItemClickListener implements View.OnClickListener {
	final ShortcutSlotAdapter adapter;
	private final String itemKey;
	private final Context context;

	ShortcutItemClickListener(final ShortcutSlotAdapter adapter, final Context context, final String itemKey) {
		this.adapter = adapter;
		this.context = context;
		this.itemKey = itemKey;
	}
	
	@Override
	public void onClick(final View v) {
		final PopupMenu popup = new PopupMenu(context, v);
		final Menu menu = popup.getMenu();
		popup.getMenuInflater().inflate(R.menu.pie_popup_menu, menu);
		
		// Sub menu keys start with sub_, so only top-menu slots keep this entry. With a single top
		// item, a sub menu could hold at most 0 items, so the entry is removed.
		if (!itemKey.startsWith("pie_shortcut_") || adapter.getCount() <= 1) {
			menu.removeItem(R.id.menu_configure_sub_menu);
		}
		
		popup.setOnMenuItemClickListener(new ShortcutMenuItemClickListener(this, itemKey));
		popup.show();
	}

}
