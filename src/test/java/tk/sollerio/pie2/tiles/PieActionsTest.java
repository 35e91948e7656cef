/*
 * Checks each kind of pie action by building its tile from a storage key, clicking it, and reading
 * what Robolectric recorded: started or stopped activities and services, Wi-Fi and ringer state,
 * toasts, and lines appended to a root command log. setUp makes a home launcher known before every
 * test, and tearDown releases root after it. Root tests note the log's length before a click, so
 * only lines written afterwards count.
 */
package tk.sollerio.pie2.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import tk.sollerio.pie2.AppItem;
import tk.sollerio.pie2.PieSettings;
import tk.sollerio.pie2.PieStart;
import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;
import tk.sollerio.pie2.service.PieService;

/**
 * Pie actions as the pie runs them: a tile built from its storage key, its view clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class PieActionsTest {

	/**
	 * Home launcher component; setUp gives its package to PieUtils as the home package.
	 */
	private static final ComponentName HOME = new ComponentName("com.example.launcher", "com.example.launcher.Home");
	private static final ComponentName APP = new ComponentName("com.example.notes", "com.example.notes.Main");
	/**
	 * Log file named by the SU_LOG environment variable; root commands sent by the app show up
	 * there as appended lines.
	 */
	private static final File SU_LOG = new File(System.getenv("SU_LOG"));

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The host's part: a home launcher installed.
		PieStart.addHomeApp(HOME.getPackageName());
		PieUtils.setHomePackage(app, HOME.getPackageName());
	}

	@After
	public void tearDown() {
		// Closes the stand-in's shell so no root process outlives its test.
		PieUtils.releaseRoot();
	}

	/**
	 * Builds the tile from the storage key, clicks its view, and drains the main looper so posted
	 * work has run. The tile is returned so its icon and later clicks can be checked.
	 */
	private PieItem click(String key) {
		PieItem item = ActionKeys.fromStorageKey(app, key).createTile(app);
		item.getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return item;
	}

	/**
	 * Resource id the tile's image drawable was created from; the tile view is taken to be an
	 * ImageView.
	 */
	private static int iconOf(PieItem item) {
		return shadowOf(((ImageView) item.getView()).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The started intent must be a home-category intent aimed at the launcher's package and must
	 * resolve to its Home activity.
	 */
	private void assertStartsHome() {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", started);
		assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(HOME.getPackageName(), started.getPackage());
		ResolveInfo resolved = app.getPackageManager().resolveActivity(started, 0);
		assertEquals(HOME.getClassName(), resolved.activityInfo.name);
	}

	// --- intent actions

	@Test
	public void homeStartsChosenHomeApp() {
		click(PrefKind.HOME.name());
		assertStartsHome();
	}

	@Test
	public void pieSettingsStartsSettingsScreen() {
		click(PrefKind.PIE_SETTINGS.name());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PieSettings.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void previousAppGoesHomeWithoutPreviousTask() {
		// With no earlier task, previous app falls back to starting home.
		click(PrefKind.PREVIOUS_APP.name());
		assertStartsHome();
	}

	@Test
	public void appShortcutStartsItsLaunchIntent() {
		// The app must be known to the package manager for its shortcut to resolve.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(APP);
		click("APP_INFO_" + APP.flattenToString());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(APP, started.getComponent());
		assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void restartServiceStopsThenStartsServiceAgain() throws InterruptedException {
		click(PrefKind.RESTART_SERVICE.name());
		// The stop is recorded during the click; the start must not be.
		assertEquals(PieService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull("started before the delay", shadowOf(app).getNextStartedService());
		Intent restarted = null;
		// Polls every 50 ms for up to five seconds, since the restart arrives after a delay rather
		// than during the click.
		for (long end = System.currentTimeMillis() + 5000; restarted == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(50);
			restarted = shadowOf(app).getNextStartedService();
		}
		assertNotNull("service not started again", restarted);
		assertEquals(PieService.class.getName(), restarted.getComponent().getClassName());
	}

	// --- toggles: the icon shows the state a tap switches to

	@Test
	public void wifiTogglesStateAndIcon() {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Starts enabled: the first tap turns Wi-Fi off, the second turns it back on, and the icon
		// changes with each tap.
		wifi.setWifiEnabled(true);
		PieItem item = click(PrefKind.WIFI.name());
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_qs_wifi_4, iconOf(item));
		item.getView().performClick();
		assertTrue(wifi.isWifiEnabled());
		assertEquals(R.drawable.ic_qs_wifi_no_network, iconOf(item));
	}

	@Test
	public void ringerGoesFromVibrateToNormalAndBackToSilent() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starts on vibrate: one tap goes to normal, the next to silent, and the mute and
		// volume-up icons follow in turn.
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		PieItem item = click(PrefKind.RINGER.name());
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(R.drawable.ic_action_volume_mute, iconOf(item));
		item.getView().performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(R.drawable.ic_action_volume_up, iconOf(item));
	}

	// --- root actions, recorded by the su stand-in

	@Test
	public void backWritesKeyCommandToRootShell() throws Exception {
		// Root is obtained before the log length is read, so any lines written while opening the
		// shell lie before the offset.
		PieUtils.requestRoot();
		assertTrue(PieUtils.isRootRunning());
		long from = SU_LOG.length();
		click(PrefKind.BACK.name());
		awaitLine(from, "input keyevent 4");
		// A root command that runs shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rootActionWithoutRootWarnsAndRunsNothing() throws Exception {
		// Without root, the click must warn by toast and leave the log length unchanged.
		PieUtils.releaseRoot();
		long from = SU_LOG.length();
		click(PrefKind.BACK.name());
		assertEquals("Root permission is needed for this feature!", ShadowToast.getTextOfLatestToast());
		assertEquals(from, SU_LOG.length());
	}

	@Test
	public void rebootRecoveryRunsSuCommand() throws Exception {
		PieUtils.requestRoot();
		long from = SU_LOG.length();
		click(PrefKind.REBOOT_RECOVERY.name());
		// Same offset check as for back, here for the reboot-to-recovery line.
		awaitLine(from, "-c reboot recovery");
	}

	/** Waits up to 5 s for the line among those the stand-in appended after offset from. */
	private static void awaitLine(long from, String line) throws Exception {
		String added = "";
		// Re-reads everything appended since from, every 50 ms for five seconds, and matches whole
		// lines exactly, so a partly written line or extra spaces do not match. On timeout, the
		// error carries the last text read.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			added = appendedSince(from);
			for (String l : added.split("\n")) {
				if (l.equals(line)) return;
			}
		}
		throw new AssertionError("su log has no line '" + line + "', got: " + added);
	}

	private static String appendedSince(long from) throws Exception {
		// No log file yet reads as nothing appended.
		if (!SU_LOG.exists()) return "";
		try (RandomAccessFile f = new RandomAccessFile(SU_LOG, "r")) {
			// Length minus offset, floored at 0, so a file shorter than the offset reads no bytes.
			byte[] bytes = new byte[(int) Math.max(0, f.length() - from)];
			f.seek(from);
			f.readFully(bytes);
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	// --- storage keys

	@Test
	public void storageKeysRoundTrip() {
		// A built-in action's key maps back to the same enum constant.
		assertEquals(PrefKind.WIFI, ActionKeys.fromStorageKey(app, ActionKeys.toStorageKey(PrefKind.WIFI)));
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(APP);
		AppItem item = AppItem.fromComponent(APP, app);
		// An app's key is APP_INFO_ followed by the flattened component, and reading it back
		// yields an AppItem for the same component.
		String key = ActionKeys.toStorageKey(item);
		assertEquals("APP_INFO_" + APP.flattenToString(), key);
		assertEquals(APP, ((AppItem) ActionKeys.fromStorageKey(app, key)).getComponent());
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownKeyIsRejected() {
		// Unknown keys throw IllegalArgumentException rather than yielding null.
		ActionKeys.fromStorageKey(app, "NO_SUCH_ACTION");
	}
}
