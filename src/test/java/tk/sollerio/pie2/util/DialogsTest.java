/*
 * Exercises the settings dialogs and the action chooser through their real widgets: the edge
 * colour picker, the pie shortcut and sub shortcut dialogs with their popup menus and ringtone
 * picker, and the chooser's controls and apps tabs. Most tests open the settings screen bound to a
 * running service, act on the UI, drain the main looper, then check the stored preferences and the
 * edge strips or pie windows in the shadow window manager. The shortcut tests expect the default
 * layout: power off, recent and home on top, with market and search under the first.
 */
package tk.sollerio.pie2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tk.sollerio.pie2.AppRegistry;
import tk.sollerio.pie2.PieSettings;
import tk.sollerio.pie2.PieSettingsTest;
import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieBaseView;
import tk.sollerio.pie2.b.EdgeWindow;
import tk.sollerio.pie2.service.PieServiceTest;
import tk.sollerio.pie2.tiles.PrefKind;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
	/**
	 * Runs everything queued on the main looper; every helper that clicks calls it, so posted work
	 * is done before the asserts.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Registers pkg.Main with the given label and a MAIN filter in the given category plus
	 * DEFAULT, so intent queries in that category find it.
	 */
	private void addActivity(String pkg, String label, String category) {
		ComponentName cn = new ComponentName(pkg, pkg + ".Main");
		ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
		info.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(category);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
	}

	/** The settings screen as the launcher opens it, bound to a running service. */
	private PieSettings openSettings() {
		return PieSettingsTest.openWithService(PieSettingsTest.newService());
	}

	@SuppressWarnings("deprecation")
	private static <T extends DialogFragment> T click(PieSettings settings, String key, String tag) {
		Preference pref = settings.findPreference(key);
		pref.getOnPreferenceClickListener().onPreferenceClick(pref);
		idle();
		@SuppressWarnings("unchecked")
		T dialog = (T) settings.getFragmentManager().findFragmentByTag(tag);
		assertTrue(dialog.getDialog().isShowing());
		return dialog;
	}

	private static void press(DialogFragment dialog, int button) {
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		idle();
	}

	/**
	 * Fails if no strip is up, so a colour check looping over strips cannot pass with nothing to
	 * check.
	 */
	private static List<EdgeWindow> strips() {
		List<EdgeWindow> strips = PieServiceTest.strips();
		assertFalse(strips.isEmpty());
		return strips;
	}

	/**
	 * Every window, pie views included, unlike the strip-only helper.
	 */
	private static List<View> windows() {
		WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static void assertStripColour(int colour) {
		for (EdgeWindow strip : strips()) assertEquals(colour, ((ColorDrawable) strip.getBackground()).getColor());
	}

	// Colour picker

	@Test
	public void edgeColourPickerOpensAtStoredColourAndOkStoresAndAppliesThePick() {
		prefs.edit().putInt("edgeColorPicker", 0x80112233).commit();
		PieSettings settings = openSettings();
		assertStripColour(0x80112233);

		// The picker opens at the stored colour, both as its current colour and as the old colour
		// in its centre.
		ColorPickerDialog picker = click(settings, "edgeColorPicker", "Trigger edges color picker");
		assertEquals(0x80112233, picker.colorPicker.getColor());
		assertEquals(0x80112233, picker.colorPicker.getOldCenterColor());

		picker.colorPicker.setColor(0xFF00FF00);
		// The value the picker reports is read back and compared, so the test does not depend on
		// how the picker stores the colour it is given.
		int picked = picker.colorPicker.getColor();
		press(picker, AlertDialog.BUTTON_POSITIVE);

		assertEquals(picked, prefs.getInt("edgeColorPicker", 0));
		assertStripColour(picked);
		// The dialog counts as closed whether it is gone or only hidden.
		assertFalse(picker.getDialog() != null && picker.getDialog().isShowing());
	}

	@Test
	public void edgeColourPickerOkStoresThePickAfterTheScreenIsRecreated() {
		openSettings();
		// openSettings above brings up the bound service; this separate screen is the one that
		// gets recreated.
		ActivityController<PieSettings> screen = Robolectric.buildActivity(PieSettings.class).setup();
		click(screen.get(), "edgeColorPicker", "Trigger edges color picker");
		screen.recreate();
		idle();
		// After recreation, the dialog is found again by tag in the new activity's fragment
		// manager, and its OK must still reach the preferences.
		ColorPickerDialog picker = (ColorPickerDialog) screen.get().getFragmentManager().findFragmentByTag("Trigger edges color picker");
		picker.colorPicker.setColor(0xFF00FF00);
		int picked = picker.colorPicker.getColor();
		press(picker, AlertDialog.BUTTON_POSITIVE);
		assertEquals(picked, prefs.getInt("edgeColorPicker", 0));
	}

	@Test
	public void edgeColourPickerCancelRevertsThePreviewedColour() {
		prefs.edit().putInt("edgeColorPicker", 0x80112233).commit();
		PieSettings settings = openSettings();
		ColorPickerDialog picker = click(settings, "edgeColorPicker", "Trigger edges color picker");

		picker.colorPicker.setColor(0xFF00FF00);
		// Moving the picker previews on the strips at once, before any button is pressed.
		assertStripColour(picker.colorPicker.getColor());
		press(picker, AlertDialog.BUTTON_NEGATIVE);

		// Cancel restores the old colour on the strips and leaves the preference as it was.
		assertStripColour(0x80112233);
		assertEquals(0x80112233, prefs.getInt("edgeColorPicker", 0));
	}

	// Shortcut dialog

	private static ListView list(DialogFragment dialog) {
		return (ListView) dialog.getDialog().findViewById(R.id.pie_shortcut_list);
	}

	private static List<String> labels(ListView list) {
		// Reads labels from the rows currently laid out; the count assert below ensures every
		// adapter row was laid out, so none is missed.
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.pie_shortcut_label)).getText().toString());
		assertEquals(list.getCount(), labels.size());
		return labels;
	}

	private static List<Object> choices(DialogFragment dialog) {
		Spinner spinner = (Spinner) dialog.getDialog().findViewById(R.id.pie_shortcut_count_selection);
		// Spinner entries in order, with the selected entry appended last: [1, ..., 7, 3] means
		// choices one to seven with three selected.
		List<Object> choices = new ArrayList<Object>();
		for (int i = 0; i < spinner.getCount(); i++) choices.add(spinner.getItemAtPosition(i));
		choices.add(spinner.getSelectedItem());
		return choices;
	}

	private static PopupMenu popup(ListView list, int row) {
		// Clicks the row's context frame and returns the popup menu Robolectric saw open last.
		list.getChildAt(row).findViewById(R.id.pie_shortcut_context_frame).performClick();
		return ShadowPopupMenu.getLatestPopupMenu();
	}

	@Test
	public void shortcutDialogShowsTheStoredSlotsAndRedrawsOnACountChange() {
		PieShortcutDialog dialog = click(openSettings(), "customPieShortcutsPref", "Pie shortcut preferences");
		String power = PrefKind.POWER_OFF.getKey(), recent = PrefKind.RECENT.getKey(), home = PrefKind.HOME.getKey();
		// Default top layout: power off, recent and home, in that order.
		assertEquals(Arrays.asList(power, recent, home), labels(list(dialog)));
		assertEquals(Arrays.<Object>asList(1, 2, 3, 4, 5, 6, 7, 3), choices(dialog));

		((Spinner) dialog.getDialog().findViewById(R.id.pie_shortcut_count_selection)).setSelection(3);
		idle();

		// Position 3 holds the value 4: the count is stored at once, and the list redraws with a
		// fourth row, the settings action.
		assertEquals(4, prefs.getInt("pie_shortcut_count", 0));
		assertEquals(Arrays.asList(power, recent, home, PrefKind.PIE_SETTINGS.getKey()), labels(list(dialog)));
	}

	@Test
	public void shortcutDialogShowsTheSlotOfAnUninstalledAppBlank() {
		PieSettings settings = openSettings();
		// Written after the screen opens but before the dialog does, so the dialog reads it; the
		// package is not installed, so slot 1 shows an empty label while its neighbours keep
		// theirs.
		prefs.edit().putString("pie_shortcut_1", "APP_INFO_com.example.gone/.Main").commit();
		PieShortcutDialog dialog = click(settings, "customPieShortcutsPref", "Pie shortcut preferences");
		assertEquals(Arrays.asList(PrefKind.POWER_OFF.getKey(), "", PrefKind.HOME.getKey()), labels(list(dialog)));
	}

	@Test
	public void subMenuDialogOffersFewerItemsThanTheTopAndNoNestedSubMenu() {
		PieSettings settings = openSettings();
		PieShortcutDialog top = click(settings, "customPieShortcutsPref", "Pie shortcut preferences");
		PopupMenu popup = popup(list(top), 0);
		// Row 0's popup opens the sub shortcut dialog for the first top item.
		assertTrue(popup.getMenu().performIdentifierAction(R.id.menu_configure_sub_menu, 0));
		idle();

		DialogFragment sub = (DialogFragment) settings.getFragmentManager().findFragmentByTag("Pie sub shortcut preferences");
		// The sub dialog offers zero to two items with two selected, fewer than the top's seven,
		// and lists market then search.
		assertEquals(Arrays.<Object>asList(0, 1, 2, 2), choices(sub));
		assertEquals(Arrays.asList(PrefKind.MARKET.getKey(), PrefKind.SEARCH.getKey()), labels(list(sub)));
		popup = popup(list(sub), 1);
		// Sub rows have no item to configure a further sub menu, but they still allow a sound.
		assertNull(popup.getMenu().findItem(R.id.menu_configure_sub_menu));
		assertNotNull(popup.getMenu().findItem(R.id.menu_set_sound));
	}

	private static Intent pickSound(PieSettings settings, ListView list, int row, Uri picked) {
		// Chooses set sound from a row's popup, checks that it asked for the ringtone picker, and
		// answers with the given URI, null meaning silence. The request is returned so the caller
		// can inspect what it passed in.
		assertTrue(popup(list, row).getMenu().performIdentifierAction(R.id.menu_set_sound, 0));
		ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, request.intent.getAction());
		shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		idle();
		return request.intent;
	}

	@Test
	public void ringtonePickedForARowIsStoredUnderItsSoundKeyAndSilenceRemovesIt() {
		PieSettings settings = openSettings();
		PieShortcutDialog dialog = click(settings, "customPieShortcutsPref", "Pie shortcut preferences");
		// Sound preference key derived from the row's shortcut key; row 1 is pie_shortcut_1.
		String soundKey = PieShortcutDialog.soundKey("pie_shortcut_1");
		Uri chime = Uri.parse("content://media/internal/audio/media/7");

		pickSound(settings, list(dialog), 1, chime);
		assertEquals(chime.toString(), prefs.getString(soundKey, null));

		Intent request = pickSound(settings, list(dialog), 1, null);
		// The second request offers the stored chime as the existing choice; the null pick then
		// removes the key rather than storing an empty value.
		assertEquals(chime, request.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI));
		assertFalse(prefs.contains(soundKey));
	}

	/** Touches the first strip as a finger would and returns the pie it put on screen. */
	private static PieBaseView touchStrip() {
		// Presses, then cancels, on the first strip; the last pie view found is returned, and it
		// must be out of the window manager after the cancel.
		EdgeWindow strip = strips().get(0);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		PieBaseView pie = null;
		for (View view : windows()) if (view instanceof PieBaseView) pie = (PieBaseView) view;
		assertNotNull(pie);
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 100, 0));
		assertFalse(windows().contains(pie));
		return pie;
	}

	@Test
	public void updateMakesTheBoundServiceRebuildItsPies() {
		PieSettings settings = openSettings();
		PieBaseView before = touchStrip();
		// Two touches with nothing changed reuse the same pie view.
		assertSame(before, touchStrip());
		PieShortcutDialog dialog = click(settings, "customPieShortcutsPref", "Pie shortcut preferences");

		press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
		// OK in the shortcut dialog makes the service build a new pie, so the next touch shows a
		// different view.
		assertNotSame(before, touchStrip());
	}

	// Action chooser

	private MenuActionsSelection openChooser(String key) {
		// The chooser edits the preference named by preference_key and stores its pick there.
		MenuActionsSelection chooser = Robolectric.buildActivity(MenuActionsSelection.class,
				new Intent(app, MenuActionsSelection.class).putExtra("preference_key", key)).setup().get();
		idle();
		return chooser;
	}

	private static ListView page(MenuActionsSelection chooser, int position) {
		// Pages are found by the tag a FragmentPagerAdapter gives its fragments,
		// android:switcher:<pager id>:<position>; position 0 is controls and 1 is apps.
		Fragment page = chooser.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mas_pager + ":" + position);
		return (ListView) page.getView().findViewById(R.id.list_view_layout);
	}

	private void assertChosen(MenuActionsSelection chooser, String key, String stored) {
		assertEquals(stored, prefs.getString(key, null));
		// A pick stores the value, sets RESULT_OK and finishes the chooser.
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		assertTrue(chooser.isFinishing());
	}

	@Test
	public void controlsTabListsEveryActionAndStoresTheClickedOne() {
		MenuActionsSelection chooser = openChooser("pie_shortcut_1");
		ListView controls = page(chooser, 0);
		// The title strip shows this page's title and the next one's.
		ViewGroup strip = (ViewGroup) ((ViewGroup) chooser.findViewById(R.id.mas_pager)).getChildAt(0);
		assertEquals("Pie Controls", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("Apps", ((TextView) strip.getChildAt(2)).getText().toString());
		// The controls tab lists every PrefKind constant.
		assertEquals(PrefKind.values().length, controls.getAdapter().getCount());

		// Row 2 shows the recent action's label, but the value stored is the enum name, not the
		// label.
		View row = controls.getChildAt(2);
		assertEquals(PrefKind.RECENT.getKey(), ((TextView) row.findViewById(R.id.pie_shortcut_label)).getText().toString());
		row.performClick();

		assertChosen(chooser, "pie_shortcut_1", PrefKind.RECENT.name());
	}

	@Test
	public void appsTabListsTheCachedLauncherAppsByLabelAndStoresTheClickedApp() {
		addActivity("com.example.zeta", "Zeta Mail", Intent.CATEGORY_LAUNCHER);
		addActivity("com.example.alpha", "Alpha Notes", Intent.CATEGORY_LAUNCHER);
		assertTrue(AppRegistry.refreshApps(app));
		// AppLoadTask's background work runs at once; its result still goes through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MenuActionsSelection chooser = openChooser("sub_pie_shortcut_0_1");

		ListView apps = page(chooser, 1);
		// Sorted by label; Pie, this app's own launcher activity, falls between the two added
		// ones.
		assertEquals(Arrays.asList("Alpha Notes", "Pie", "Zeta Mail"), labels(apps));
		// Row 2 is Zeta Mail, stored as APP_INFO_ followed by its flattened component.
		apps.getChildAt(2).performClick();

		assertChosen(chooser, "sub_pie_shortcut_0_1", "APP_INFO_com.example.zeta/com.example.zeta.Main");
	}
}
