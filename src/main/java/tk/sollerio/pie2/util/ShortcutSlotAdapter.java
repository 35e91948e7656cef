/*
 * Binds each slot key of a menu to a row showing the icon and label of the action stored for it.
 * Each bind rereads preferences and attaches new click listeners: the frame opens the slot's popup
 * menu, and the row layout opens the action picker. The activity, preference and change listener
 * are kept so those listeners can start activities and nested dialogs.
 */
package tk.sollerio.pie2.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.tiles.ActionKeys;
import tk.sollerio.pie2.tiles.TileFactory;

class ShortcutSlotAdapter extends ArrayAdapter<String> {
	final Activity activity;
	final Preference preference;
	final OnPreferenceChangeListener changeListener;
	
	public ShortcutSlotAdapter(final Activity activity, final List<String> keys, final Preference preference,
			final OnPreferenceChangeListener preferenceChangeListener) {
		// The layout resource is 0 because getView inflates its own rows.
		super(activity.getApplicationContext(),0, keys);
		this.activity = activity;
		this.preference = preference;
		changeListener = preferenceChangeListener;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Context context = getContext();
		
		// Rows are recycled, so a reused view is fully rebound below, including its listeners,
		// which would otherwise still point at a previous key.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.pie_shortcut_item, parent, false);
		}

		final String key = getItem(position);
		final FrameLayout clickContext = (FrameLayout)convertView.findViewById(R.id.pie_shortcut_context_frame);
		clickContext.setOnClickListener(new ShortcutItemClickListener(this, context, key));
		
		final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs",
				Context.MODE_PRIVATE);
		// The stored value names the action; slots never set fall back to the default action.
		final String itemKey = prefs.getString(key, PieShortcutDialog.defaultActionValue);
		final TileFactory fromStorageKey = ActionKeys.fromStorageKey(activity.getApplicationContext(), itemKey);
		// A tile is built per bind only to borrow its drawable; its view must be an ImageView. An
		// app that is no longer installed has no factory, and its row shows no icon or label.
		final ImageView itemImage = fromStorageKey == null ? new ImageView(context) : (ImageView) fromStorageKey.createTile(context).getView();
		final ImageView imageView = (ImageView) convertView.findViewById(R.id.pie_shortcut_img);
		imageView.setImageDrawable(itemImage.getDrawable());
		final TextView textView = (TextView) convertView.findViewById(R.id.pie_shortcut_label);
		// The label is the factory's key, or empty when no factory was found.
		final String dialogLabel = fromStorageKey == null ? "" : fromStorageKey.getKey();
		textView.setText(dialogLabel);
		final View activityLauncher = convertView.findViewById(R.id.psdi_layout);
		activityLauncher.setOnClickListener(new OpenActionsClickListener(this, context, key));

		return convertView;
	}

}
