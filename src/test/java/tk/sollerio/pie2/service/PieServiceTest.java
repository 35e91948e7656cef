/*
 * Tests the overlay service's life cycle: what it adds to the window manager on create and removes
 * on destroy, when the boot receiver starts it, and how a package broadcast makes it refresh an
 * open app list. The static strips and waitFor helpers are shared with the other test classes,
 * which read strips from the same shadow window manager.
 */
package tk.sollerio.pie2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tk.sollerio.pie2.PieStart;
import tk.sollerio.pie2.R;
import tk.sollerio.pie2.b.EdgeWindow;
import tk.sollerio.pie2.receiver.PackageEventReceiver;
import tk.sollerio.pie2.util.MenuActionsSelection;
import tk.sollerio.pie2.util.PieActions;

@RunWith(RobolectricTestRunner.class)
public class PieServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The overlay strips the window manager holds. */
	public static List<EdgeWindow> strips() {
		// Keeps only edge strips from every window the shadow holds, in the shadow's order,
		// leaving out pie windows and any others.
		WindowManager wm = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
		List<EdgeWindow> strips = new ArrayList<EdgeWindow>();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (view instanceof EdgeWindow) strips.add((EdgeWindow) view);
		return strips;
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 500 times with a 10 ms sleep, about five seconds, idling the main looper
		// each round so results posted from background threads get delivered. The closing assert
		// fails the test if the condition never held.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void createAddsStoredStripsAndNotificationAndDestroyRemovesThem() throws Exception {
		PieStart.addHomeApp("com.example.launcher");
		// Stored before create, so the strips are built from these values rather than from
		// defaults.
		app.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE).edit()
				.putInt("edgeColorPicker", 0x80112233).putInt("pieEdgeThickness", 20)
				.putInt("pieEdgeHeightRatio", 40).putString("pieEdgeGravity", "48")
				.putBoolean("foregroundFlag", true).commit();
		final List<Intent> updates = new ArrayList<Intent>();
		// Collects cache update broadcasts; the test waits for the first one before checking the
		// strips.
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updates.add(intent);
			}
		}, new IntentFilter(PieActions.CACHE_UPDATE_ACTION));

		ServiceController<PieService> controller = Robolectric.buildService(PieService.class).create();

		waitFor(() -> updates.size() == 1);
		int displayHeight = app.getSystemService(WindowManager.class).getDefaultDisplay().getHeight();
		List<EdgeWindow> strips = strips();
		assertEquals(2, strips.size());
		// The shadow's strip order is not relied on: each strip is checked for top gravity, and
		// the OR of both gravities must cover left and right.
		int[] gravities = { Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP };
		for (int i = 0; i < 2; i++) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) strips.get(i).getLayoutParams();
			assertEquals(20, params.width);
			// Forty percent of display height with integer division: a display 800 high gives 320.
			assertEquals(displayHeight * 40 / 100, params.height);
			assertEquals(Gravity.TOP, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
			assertEquals(0x80112233, ((ColorDrawable) strips.get(i).getBackground()).getColor());
		}
		assertEquals(gravities[0] | gravities[1], ((WindowManager.LayoutParams) strips.get(0).getLayoutParams()).gravity
				| ((WindowManager.LayoutParams) strips.get(1).getLayoutParams()).gravity);
		// With foregroundFlag stored true, the service must post a foreground notification with id
		// 777.
		assertEquals(777, shadowOf(controller.get()).getLastForegroundNotificationId());

		// Destroy must take every strip back out of the window manager.
		controller.destroy();
		assertEquals(0, strips().size());
	}

	@Test
	public void bootStartsTheServiceUnlessSwitchedOff() {
		// A boot broadcast reaches the manifest receiver, which starts the service while startPref
		// is unset.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService consumes the entry, so the later null check sees only what the
		// second broadcast started.
		assertEquals(new ComponentName(app, PieService.class), shadowOf(app).getNextStartedService().getComponent());

		app.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE).edit().putBoolean("startPref", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void packageChangeReloadsAnOpenAppList() throws Exception {
		PieStart.addHomeApp("com.example.launcher");
		ServiceController<PieService> service = Robolectric.buildService(PieService.class).create();
		MenuActionsSelection chooser = Robolectric.buildActivity(MenuActionsSelection.class,
				new Intent(app, MenuActionsSelection.class).putExtra("preference_key", "pie_shortcut_0")).setup().get();
		// The apps tab is page 1 of the pager; its fragment is found by the tag the pager adapter
		// gives it.
		ViewPager pager = (ViewPager) chooser.findViewById(R.id.mas_pager);
		final ListView apps = (ListView) chooser.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView().findViewById(R.id.list_view_layout);
		// The list shows this app's own launcher activity.
		waitFor(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 1);

		// The host installs an app and tells the manifest's receiver (Robolectric registers manifest
		// receivers without their data scheme, so the broadcast is handed to it directly).
		ComponentName newApp = new ComponentName("com.example.notes", "com.example.notes.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(newApp);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(newApp, launcherFilter());
		new PackageEventReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		// The receiver asks for a refresh by starting the service with CACHE_UPDATE_ACTION; the
		// test hands that intent to the running service itself, with flags 0 and start id 2.
		Intent refresh = shadowOf(app).getNextStartedService();
		assertEquals(PieActions.CACHE_UPDATE_ACTION, refresh.getAction());
		service.withIntent(refresh).startCommand(0, 2);

		// The list gains the newly added launcher app once the refreshed cache reaches the
		// chooser.
		waitFor(() -> apps.getAdapter().getCount() == 2);
	}

	static IntentFilter launcherFilter() {
		// MAIN action with the LAUNCHER category, so an activity given this filter counts as a
		// launchable app.
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		return filter;
	}
}
