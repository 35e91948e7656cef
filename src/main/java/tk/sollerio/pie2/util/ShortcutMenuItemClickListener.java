/*
 * Handles the popup choices for a slot: picking a touch sound through the system ringtone picker,
 * or opening a nested dialog for the slot's sub menu. It returns false for any other item so the
 * popup can pass it on.
 */
package tk.sollerio.pie2.util;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.tiles.MenuLevel;

class ShortcutMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final ShortcutItemClickListener parent;
	private final String itemKey;

	ShortcutMenuItemClickListener(final ShortcutItemClickListener parent, final String itemKey) {
		this.parent = parent;
		this.itemKey = itemKey;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_set_sound:
			// Each sound request gets a new code, and the map records which slot it belongs to,
			// since the slot key is not sent to the picker.
			final int soundRequestId = PieShortcutDialog.requestCounter.getAndIncrement();
			PieShortcutDialog.soundKeysByRequest.put(soundRequestId, itemKey);
			final Uri existingUri = PieShortcutDialog.getSoundUri(parent.adapter.getContext(), itemKey);
			final Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Touch sound");
			// The currently saved sound, or null, is preselected in the picker.
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri);
			parent.adapter.activity.startActivityForResult(ringtoneIntent, soundRequestId);
			break;
		case R.id.menu_configure_sub_menu:
			final Bundle args = new Bundle(2);
			// The nested dialog reads the slot key and SUB_MENU from these two entries in
			// onCreateDialog.
			args.putString("pie_shortcut_", itemKey);
			args.putString(MenuLevel.class.getSimpleName(), MenuLevel.SUB_MENU.name());

			final PieShortcutDialog newInstance = PieShortcutDialog.newInstance(parent.adapter.preference, args,
					parent.adapter.changeListener);
			newInstance.show(parent.adapter.activity.getFragmentManager(), "Pie sub shortcut preferences");
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}
}
