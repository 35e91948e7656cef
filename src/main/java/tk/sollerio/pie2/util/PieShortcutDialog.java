/*
 * Builds a dialog that edits either the top menu or the sub menu of one top-level slot, as chosen
 * by the arguments. onCreateDialog reads counts from preferences, fills a count spinner and a slot
 * list, and wires the listeners. A spinner change calls populateItems to rebuild the list.
 * onResume redraws the rows so choices saved in other activities appear. The static key helpers
 * define the naming scheme that the other classes share.
 */
package tk.sollerio.pie2.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.tiles.MenuLevel;
import tk.sollerio.pie2.tiles.PrefKind;

/**
 * Dialog for setting how many items the top menu or one sub menu shows and what each item does.
 * Counts, actions, sounds and the chime flag all live in the "tk.sollerio.pie.prefs" file.
 */
public class PieShortcutDialog extends DialogFragment {
	public static final String defaultActionValue = PrefKind.PIE_SETTINGS.name();

	/**
	 * get next id using getAndIncrement() and put in the map
	 */
	protected static final AtomicInteger requestCounter = new AtomicInteger(0);
	/**
	 * Maps each ringtone request code to the slot key it was issued for. Codes come from
	 * requestCounter, so they are distinct within one process run and start at 0.
	 */
	public static final SparseArray<String> soundKeysByRequest = new SparseArray<String>();

	private ListView shortcutList;
	
	Preference preference;
	OnPreferenceChangeListener changeListener;
	private ShortcutSlotAdapter adapter;

	/**
	 * For key pie_shortcut_2 this gives sub_pie_shortcut_2_. Its items are sub_pie_shortcut_2_0,
	 * _1 and so on, and its count key is sub_pie_shortcut_2_count.
	 */
	public static String subPrefix(final String keyName) {
		return "sub_" + keyName + "_";
	}

	public static PieShortcutDialog newInstance(final Preference pref,
			final Bundle info, final OnPreferenceChangeListener changeListener) {
		final PieShortcutDialog fragment = new PieShortcutDialog();
		fragment.setPreference(pref);
		fragment.setArguments(info);
		fragment.setChangeListener(changeListener);
		return fragment;
	}

	/**
	 * Replaces the adapter with a new one listing keyPrefix plus 0 to maxCount - 1; a count of 0
	 * leaves the list empty. It needs shortcutList, so it only works after onCreateDialog has set
	 * it.
	 */
	final void populateItems(final int maxCount, final String keyPrefix) {
		final List<String> items = new ArrayList<String>(maxCount);
		for (int i = 0; i < maxCount; i++) {
			items.add(keyPrefix + i);
		}

		adapter = new ShortcutSlotAdapter(getActivity(), items, preference, changeListener);
		shortcutList.setAdapter(adapter);
	}

	private void setChangeListener(final OnPreferenceChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	private void setPreference(final Preference pref) {
		preference = pref;
	}

	/**
	 * Returns null when no sound has been saved for the slot.
	 */
	static Uri getSoundUri(final Context context, final String keyName) {
		Uri uri = null;
		final String soundKey = PieShortcutDialog.soundKey(keyName);
		final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs",
				Context.MODE_PRIVATE);
		final String uriString = prefs.getString(soundKey, null);
		if (uriString != null) {
			uri = Uri.parse(uriString);
		}
		return uri;
	}

	public static String subCountKey(final String keyName) {
		return subPrefix(keyName) + "count";
	}

	public static String soundKey(final String keyName) {
		return keyName + "_sound";
	}
	
	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		final Activity activity = getActivity();
		final View dialogView = activity.getLayoutInflater().inflate(R.layout.pie_shortcut_preferences, null);
		shortcutList = (ListView) dialogView.findViewById(R.id.pie_shortcut_list);
		
		final SharedPreferences prefs = activity.getSharedPreferences("tk.sollerio.pie.prefs",
				Context.MODE_PRIVATE);
		final boolean value = prefs.getBoolean("pie_menu_chimes_toggle", true);
		final CheckBox chimesToggle = (CheckBox) dialogView.findViewById(R.id.pie_shortcut_chime_toggle);
		chimesToggle.setChecked(value);
		chimesToggle.setOnCheckedChangeListener(new ChimeToggleListener(this, prefs));

		final Bundle arguments = getArguments();
		// Without arguments the top menu is shown; with arguments, a missing level also falls back
		// to the top menu.
		final MenuLevel menuLevel = arguments == null ? MenuLevel.TOP_MENU : MenuLevel.valueOf(arguments
				.getString(MenuLevel.class.getSimpleName(), MenuLevel.TOP_MENU.name()));
		// Number of top-menu items, 3 if never saved; both branches derive their ranges from it.
		final int total = prefs.getInt("pie_shortcut_count", 3);

		int maxCount;
		int minCount;
		int defaultValue;
		int itemCount;
		String keyPrefix;
		String dialogLabel;
		String countKey;

		switch (menuLevel) {
		case SUB_MENU:
			chimesToggle.setVisibility(View.GONE);
			minCount = 0;
			// A sub menu holds at most one item fewer than the top menu. With total 3 the range is
			// 0 to 2, and a stored sub count of 5 is clamped to 2.
			maxCount = total - 1;
			// arguments is not null here, since null arguments select the top menu above.
			final String keyName = arguments.getString("pie_shortcut_");
			if (keyName == null) {
				throw new IllegalStateException("Missing information to configure the sub menu");
			}
			countKey = subCountKey(keyName);
			final int subCount = prefs.getInt(countKey, 0);
			defaultValue = Math.min(subCount, maxCount);
			// The sub menu shows as many items as its stored count
			itemCount = defaultValue;
			keyPrefix = PieShortcutDialog.subPrefix(keyName);
			dialogLabel = "Customize sub menu";
			break;

		case TOP_MENU:
		default:
			chimesToggle.setVisibility(View.VISIBLE);
			maxCount = 7;
			minCount = 1;
			// The spinner starts at 1, so the value total sits at index total - 1: total 3 selects
			// index 2, which shows 3.
			defaultValue = total - 1;
			itemCount = total;
			keyPrefix = "pie_shortcut_";
			countKey = "pie_shortcut_count";
			dialogLabel = "Customize top menu";
			break;

		}

		final Spinner spinner = (Spinner) dialogView.findViewById(R.id.pie_shortcut_count_selection);
		spinner.setAdapter(new RangeSpinnerAdapter(activity.getApplicationContext(), minCount, maxCount));
		// In the sub menu the range starts at 0, so the index equals the value.
		spinner.setSelection(defaultValue);
		spinner.setOnItemSelectedListener(new CountSelectedListener(this, keyPrefix, prefs, countKey));


		populateItems(itemCount, keyPrefix);


		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(dialogLabel).setView(dialogView)
		.setPositiveButton("Update", new UpdateClickListener(this));

		return alertBuilder.create();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rows reread their action on each bind, so a redraw shows newly saved choices. adapter is
		// null until the dialog has been built.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
