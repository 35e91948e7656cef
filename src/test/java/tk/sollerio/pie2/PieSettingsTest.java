/*
 * Drives the PieSettings screen under Robolectric and checks what it stores and what it starts.
 * Tests first install a HOME activity with PieStart.addHomeApp, because the screen throws without
 * one. openWithService registers a created PieService's binder so the screen's bind reaches it,
 * and change feeds a value through the screen's listener the way a preference does. Assertions
 * read the shared preferences file, the shadow application's started, stopped and unbound
 * services, and its started activities.
 */
package tk.sollerio.pie2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import tk.sollerio.pie2.service.PieService;
import tk.sollerio.pie2.tiles.ActionKeys;

@RunWith(RobolectricTestRunner.class)
public class PieSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Uses the same file name and mode that ShortcutSlotAdapter reads, so the defaults the screen
	 * writes are visible here.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);

	/**
	 * The screen as the launcher opens it, with the service it starts created and bound as Android
	 * would.
	 */
	public static PieSettings openWithService(PieService service) {
		Application app = RuntimeEnvironment.getApplication();
		// Any bindService call for the PieService component now connects to this service's binder,
		// so no real bound service is needed.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PieService.class),
				service.onBind(new Intent(app, PieService.class)));
		PieSettings settings = Robolectric.buildActivity(PieSettings.class).setup().get();
		// Runs the work setup posted to the main looper, so callbacks such as the service
		// connection have run before the screen is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	/** The service as Android creates it, on a device with a home launcher. */
	public static PieService newService() {
		PieStart.addHomeApp("com.example.launcher");
		// Only onCreate runs here; unlike PieStart, no start command is delivered.
		return Robolectric.buildService(PieService.class).create().get();
	}

	/**
	 * A change made on the screen: the preference hands it to its listener and stores it when
	 * accepted.
	 */
	public static boolean change(PieSettings settings, String key, Object value) {
		Preference pref = settings.findPreference(key);
		// The screen's listener decides whether to accept, and its result is returned unchanged so
		// tests can assert acceptance.
		boolean accepted = settings.preferenceListener.onPreferenceChange(pref, value);
		SharedPreferences.Editor editor = pref.getSharedPreferences().edit();
		// Booleans and strings are stored with their own type. Any other value is cast to Integer,
		// so passing another type throws ClassCastException.
		if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
		else if (value instanceof String) editor.putString(key, (String) value);
		else editor.putInt(key, (Integer) value);
		// A rejected value is never committed, just as a preference keeps its old value when its
		// listener returns false.
		if (accepted) editor.commit();
		return accepted;
	}

	@Test
	public void opensWithEveryPreferenceDefaultShortcutsVersionAndHomeApps() {
		PieStart.addHomeApp("com.example.launcher");
		PieSettings settings = Robolectric.buildActivity(PieSettings.class).setup().get();

		// Each key the screen must declare; a missing one fails with the key as the assertion
		// message.
		for (String key : Arrays.asList("startPref", "foregroundFlag", "vibrateFlag", "vibratePeriod",
				"leftEdgeSwitch", "rightEdgeSwitch", "bottomEdgeSwitch", "pieEdgeThickness", "pieEdgeHeightRatio",
				"pieEdgeGravity", "verticalPieEdgeGravity", "edgeColorPicker", "pieMenuBackgroundSwitch",
				"pieInnerRadius", "pieOuterRadius", "pieTopMenuColor", "pieSubMenuColor", "pieMenuSelectedColor",
				"customPieShortcutsPref", "homeDesktopList", "pie_version_pref"))
			assertNotNull(key, settings.findPreference(key));
		// These are the defaults written on first open: three top-level shortcuts, each with two
		// sub-shortcuts. For example, sub_pie_shortcut_2_1 is the second sub-shortcut of the third
		// top-level one.
		assertEquals(3, prefs.getInt("pie_shortcut_count", 0));
		for (int i = 0; i < 3; i++)
			assertEquals(2, prefs.getInt("sub_pie_shortcut_" + i + "_count", 0));
		assertEquals("POWER_OFF", prefs.getString("pie_shortcut_0", null));
		assertEquals("PREVIOUS_APP", prefs.getString("sub_pie_shortcut_2_1", null));
		assertEquals("1.0", settings.findPreference("pie_version_pref").getSummary());
		ListPreference homes = (ListPreference) settings.findPreference("homeDesktopList");
		// With a single launcher installed, it is both the only entry and the selected value.
		assertArrayEquals(new CharSequence[] { "com.example.launcher" }, homes.getEntryValues());
		assertEquals("com.example.launcher", homes.getValue());
	}

	@Test(expected = IllegalStateException.class)
	public void withoutAnotherHomeAppTheScreenCannotOpen() {
		// No HOME activity is installed here, so building the screen must throw
		// IllegalStateException.
		Robolectric.buildActivity(PieSettings.class).setup();
	}

	@Test
	public void startSwitchStopsAndStartsTheService() {
		PieSettings settings = openWithService(newService());
		// serviceBound is already true because the bind from openWithService has connected.
		assertTrue(settings.serviceBound.get());
		ComponentName service = new ComponentName(app, PieService.class);

		assertTrue(change(settings, "startPref", false));
		// Switching off must unbind the one connection, stop the service and clear the bound flag.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertEquals(service, shadowOf(app).getNextStoppedService().getComponent());
		assertFalse(settings.serviceBound.get());

		// Clears the start recorded when the screen opened, so the started service read below is
		// the restart.
		shadowOf(app).clearStartedServices();
		assertTrue(change(settings, "startPref", true));
		// The rebind is delivered through the main looper, so the looper is idled before
		// serviceBound is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(service, shadowOf(app).getNextStartedService().getComponent());
		assertTrue(settings.serviceBound.get());
	}

	@Test
	public void foregroundSwitchShowsAndRemovesTheNotification() {
		PieService running = newService();
		PieSettings settings = openWithService(running);
		ShadowService service = shadowOf(running);

		assertTrue(change(settings, "foregroundFlag", true));
		// Switching on must put the running service in the foreground with notification id 777;
		// switching off must stop foreground mode.
		assertEquals(777, service.getLastForegroundNotificationId());
		assertTrue(change(settings, "foregroundFlag", false));
		assertTrue(service.isForegroundStopped());
	}

	@Test
	public void chosenHomeLauncherIsWhatHomeOpens() {
		// Added before newService installs the first launcher, so there are two HOME entries to
		// choose between.
		PieStart.addHomeApp("com.example.other");
		PieSettings settings = openWithService(newService());
		ListPreference homes = (ListPreference) settings.findPreference("homeDesktopList");
		assertEquals(2, homes.getEntryValues().length);

		assertTrue(change(settings, "homeDesktopList", "com.example.other"));
		// Clicks a freshly built HOME tile. The intent it starts must carry the HOME category and
		// the chosen launcher's package.
		ActionKeys.fromStorageKey(app, "HOME").createTile(app).getView().performClick();
		Intent home = shadowOf(app).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals("com.example.other", home.getPackage());
	}
}
