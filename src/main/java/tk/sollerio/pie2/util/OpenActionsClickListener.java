/*
 * Opens the action picker activity when a slot row is tapped, passing the slot's preference key so
 * the picker knows which entry to change.
 */
package tk.sollerio.pie2.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class OpenActionsClickListener implements View.OnClickListener {
	
	final ShortcutSlotAdapter adapter;
	private final Context context;
	private final String itemKey;

	OpenActionsClickListener(final ShortcutSlotAdapter adapter, final Context context, final String itemKey) {
		this.adapter = adapter;
		this.context = context;
		this.itemKey = itemKey;
	}

	@Override
	public void onClick(final View v) {
		final Intent startActions = new Intent(context, MenuActionsSelection.class)
		.putExtra("preference_key", itemKey);
		// Launched through the adapter's activity with a fixed request code.
		adapter.activity.startActivityForResult(startActions, -11);
	}
 
}
