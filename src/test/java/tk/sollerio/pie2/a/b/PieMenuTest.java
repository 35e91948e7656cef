/*
 * Drives the pie overlay end to end under Robolectric. A settings screen bound to a running
 * service puts edge strips into the window manager. Synthetic touch events on a strip then open a
 * pie window, move through its top and sub items, and release to run one. Each test reads the pie
 * back from the shadow window manager and checks its state, what it draws, and which activity was
 * started. The helpers shared with the settings and service tests build that service and screen,
 * and storeShortcuts writes the shortcut layout before every test.
 */
package tk.sollerio.pie2.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tk.sollerio.pie2.PieSettingsTest.change;
import static tk.sollerio.pie2.PieSettingsTest.newService;
import static tk.sollerio.pie2.PieSettingsTest.openWithService;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tk.sollerio.pie2.PieSettings;
import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.b.BottomEdgeWindow;
import tk.sollerio.pie2.b.EdgeWindow;
import tk.sollerio.pie2.b.SideEdgeManager;
import tk.sollerio.pie2.b.SideEdgeWindow;
import tk.sollerio.pie2.service.PieServiceTest;

@RunWith(RobolectricTestRunner.class)
public class PieMenuTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Same preferences file the menus are built from; tests write it directly to set up top and
	 * sub shortcuts before a pie is made.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
	private final WindowManager wm = app.getSystemService(WindowManager.class);

	@Before
	public void storeShortcuts() {
		// Defaults go in first, so the override below replaces one key of a complete layout rather
		// than standing alone.
		PieUtils.setDefaultShortcuts(app);
		// Sub item 1 of the middle top item opens the settings: an action Robolectric records.
		prefs.edit().putString("sub_pie_shortcut_1_1", "PIE_SETTINGS").commit();
	}

	/**
	 * Builds a single-pointer event at raw (x, y) and hands it to the strip. It then drains the
	 * main looper so any window adds or removals the touch posts have happened before the caller
	 * asserts.
	 */
	private void touch(View strip, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		strip.dispatchTouchEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first pie view among all windows the shadow window manager holds, or null once
	 * the pie has been removed.
	 */
	private PieBaseView shownPie() {
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews())
			if (view instanceof PieBaseView) return (PieBaseView) view;
		return null;
	}

	/** The bottom strip, or the left one of the side strips. */
	private <T> T strip(Class<T> kind) {
		// A strip matches when it is of the asked kind; side strips must also have LEFT in their
		// gravity, so the right side strip is skipped. Returns null when nothing matches, as for
		// the bottom strip before it is switched on.
		for (EdgeWindow strip : PieServiceTest.strips())
			if (kind.isInstance(strip) && (kind != SideEdgeWindow.class || (params(strip).gravity & Gravity.LEFT) == Gravity.LEFT))
				return kind.cast(strip);
		return null;
	}

	private WindowManager.LayoutParams params(View strip) {
		return (WindowManager.LayoutParams) strip.getLayoutParams();
	}

	/**
	 * Consumes the next started activity, so a second call sees only starts made after the first.
	 * It passes when opened equals whether that start was the settings screen.
	 */
	private void assertSettingsOpened(boolean opened) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(opened, started != null && new ComponentName(app, PieSettings.class).equals(started.getComponent()));
	}

	/** Touches the strip at (x, y), moves onto the middle top item, then onto its second sub item. */
	private PieBaseView openAndSelect(View strip, float x, float y, float[] top, float[] sub) {
		// Each step asserts before the next, so a failure names the stage that broke. The press
		// attaches the pie, the first move highlights the middle top item and adds its sub items
		// to the drawn items, and the second move makes that item's second sub item current.
		touch(strip, MotionEvent.ACTION_DOWN, x, y);
		PieBaseView pie = shownPie();
		assertTrue(pie.getIsAttachedToWm());
		touch(strip, MotionEvent.ACTION_MOVE, top[0], top[1]);
		PieItem topItem = pie.currentItem;
		assertSame(pie.topItems.get(1), topItem);
		assertTrue(topItem.isHighlighted());
		assertTrue(pie.items.containsAll(topItem.getSubItems()));
		touch(strip, MotionEvent.ACTION_MOVE, sub[0], sub[1]);
		assertSame(topItem.getSubItems().get(1), pie.currentItem);
		return pie;
	}

	@Test
	public void sidePieRunsTheSubItemUnderTheReleaseAndNothingElsewhere() {
		openWithService(newService());
		// The sub point below works out at about (172, y + 153): radius 230, inside ring 2, at 2.3
		// rad (about 132 degrees) from up.
		SideEdgeWindow left = strip(SideEdgeWindow.class);
		// Raw screen coordinates: the left strip sits in the middle of the left edge.
		float y = wm.getDefaultDisplay().getHeight() / 2;
		// Ring 1 spans radii 80..180 and ring 2 180..280 around the left edge; the middle top item
		// points right, and its second sub item (of two) lies between 90 and 180 degrees from up.
		PieBaseView pie = openAndSelect(left, 5, y, new float[] { 130, y },
				new float[] { (float) (230 * Math.sin(2.3)), y - (float) (230 * Math.cos(2.3)) });
		// The release is at (0, 0), away from every ring, yet the settings open, so the item
		// current after the last move is what runs; the pie then leaves the window manager.
		touch(left, MotionEvent.ACTION_UP, 0, 0);
		assertSettingsOpened(true);
		assertFalse(pie.getIsAttachedToWm());
		assertNull(shownPie());

		// Second gesture: after the middle item is highlighted, the finger returns to x 20, inside
		// the inner radius, and lifts there; nothing starts and no pie stays on screen.
		touch(left, MotionEvent.ACTION_DOWN, 5, y);
		touch(left, MotionEvent.ACTION_MOVE, 130, y);
		touch(left, MotionEvent.ACTION_MOVE, 20, y);
		touch(left, MotionEvent.ACTION_UP, 20, y);
		assertSettingsOpened(false);
		assertNull(shownPie());
	}

	@Test
	public void bottomPieOpensOnceSwitchedOnAndRunsTheSubItem() {
		PieSettings settings = openWithService(newService());
		// The bottom strip exists only after bottomEdgeSwitch is turned on; idling lets it be
		// added before it is looked up.
		assertNull(strip(BottomEdgeWindow.class));
		assertTrue(change(settings, "bottomEdgeSwitch", true));
		shadowOf(Looper.getMainLooper()).idle();
		// At 2.2 rad, the sub point below lies about 135 right of and 186 above the strip's
		// centre, radius 230, in ring 2.
		BottomEdgeWindow bottom = strip(BottomEdgeWindow.class);
		// Raw screen coordinates: the bottom strip sits in the middle of the bottom edge.
		float x = wm.getDefaultDisplay().getWidth() / 2;
		float y = wm.getDefaultDisplay().getHeight() - 5;
		// Half rings open upwards; angles run from the left horizontal, with pi/16 left free at
		// each end, so the second of two sub items lies between 1.57 and 2.95.
		PieBaseView pie = openAndSelect(bottom, x, y, new float[] { x, y - 130 },
				new float[] { x - (float) (230 * Math.cos(2.2)), y - (float) (230 * Math.sin(2.2)) });
		// Bottom pies are ring views; the release at (0, 0) again runs the sub item chosen by the
		// last move.
		assertTrue(pie instanceof PieRingView);
		touch(bottom, MotionEvent.ACTION_UP, 0, 0);
		assertSettingsOpened(true);
		assertNull(shownPie());
	}

	@Test
	public void edgeSettingsReachTheRunningStripsAndNeedTheService() {
		PieSettings settings = openWithService(newService());
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Bottom on and right off leave the left side strip and the bottom strip, hence the count
		// of two below.
		assertTrue(change(settings, "bottomEdgeSwitch", true));
		assertTrue(change(settings, "rightEdgeSwitch", false));
		assertTrue(change(settings, "pieEdgeThickness", 30));
		assertTrue(change(settings, "pieEdgeHeightRatio", 80));
		assertTrue(change(settings, "pieEdgeGravity", "48"));
		assertTrue(change(settings, "verticalPieEdgeGravity", "5"));
		assertTrue(change(settings, "edgeColorPicker", 0xFF00FF00));

		List<EdgeWindow> strips = PieServiceTest.strips();
		assertEquals(2, strips.size());
		View side = strip(SideEdgeWindow.class);
		View bottom = strip(BottomEdgeWindow.class);
		// Thickness becomes the side strip's width and the bottom strip's height; the 80 percent
		// ratio applies to the long side, so a display 800 high gives a side strip 640 high.
		assertEquals(30, params(side).width);
		assertEquals(height * 80 / 100, params(side).height);
		assertEquals(Gravity.LEFT | Gravity.TOP, params(side).gravity);
		assertEquals(width * 80 / 100, params(bottom).width);
		assertEquals(30, params(bottom).height);
		assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params(bottom).gravity);
		// The picked colour reaches every running strip, not just one.
		for (EdgeWindow strip : strips)
			assertEquals(0xFF00FF00, ((ColorDrawable) strip.getBackground()).getColor());

		// Once startPref is switched off, change reports false for an edge setting.
		assertTrue(change(settings, "startPref", false));
		assertFalse(change(settings, "pieEdgeThickness", 10));
	}

	/** Each wedge the pie draws, in drawing order: its colour and the ring its outer edge reaches. */
	private static List<String> drawnWedges(PieBaseView pie) {
		// Draws into a plain canvas whose Robolectric shadow records each path together with its
		// paint.
		Canvas canvas = new Canvas();
		pie.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		List<String> wedges = new ArrayList<String>();
		for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++) {
			RectF bounds = new RectF();
			drawn.getDrawnPath(i).computeBounds(bounds, true);
			// Distance from the centre up to the top of the path's bounds, less the inner radius,
			// in whole ring steps, plus one. With inner radius 60 and step 120, a top 100 above
			// the centre gives (100 - 60) / 120 = 0, ring 1; a top 200 above gives 1, ring 2.
			int ring = (int) ((pie.center.y - bounds.top - pie.innerRadius) / pie.ringStep) + 1;
			wedges.add(Integer.toHexString(drawn.getDrawnPathPaint(i).getColor()) + " ring " + ring);
		}
		return wedges;
	}

	@Test
	public void pieLookReachesThePie() {
		PieSettings settings = openWithService(newService());
		// The outer radius setting shows up as the pie's ring step, as the asserts below check.
		assertTrue(change(settings, "pieInnerRadius", 60));
		assertTrue(change(settings, "pieOuterRadius", 120));
		// The three colours differ only in the low byte, so the hex strings from drawnWedges tell
		// each paint apart.
		assertTrue(change(settings, "pieTopMenuColor", 0xFF000001));
		assertTrue(change(settings, "pieSubMenuColor", 0xFF000002));
		assertTrue(change(settings, "pieMenuSelectedColor", 0xFF000003));
		assertTrue(change(settings, "pieMenuBackgroundSwitch", true));

		SideEdgeWindow left = strip(SideEdgeWindow.class);
		touch(left, MotionEvent.ACTION_DOWN, 5, 200);
		PieBaseView pie = shownPie();
		assertEquals(60, pie.innerRadius);
		assertEquals(120, pie.ringStep);
		assertEquals(0xFF000001, pie.normalPaint.getColor());
		assertEquals(0xFF000002, pie.subPaint.getColor());
		assertEquals(0xFF000003, pie.selectedPaint.getColor());
		// With the background switch on, the pie's background colour is not zero.
		assertTrue(((ColorDrawable) pie.getBackground()).getColor() != 0);
		// Before any move, only the three top wedges are drawn, all in the top colour and all in
		// ring 1.
		assertEquals(Arrays.asList("ff000001 ring 1", "ff000001 ring 1", "ff000001 ring 1"), drawnWedges(pie));
		touch(left, MotionEvent.ACTION_MOVE, 130, 200);
		// The selected top item is drawn last, after the other two and its two sub items; each
		// wedge stays in its own ring.
		assertEquals(Arrays.asList("ff000001 ring 1", "ff000001 ring 1", "ff000002 ring 2", "ff000002 ring 2",
				"ff000003 ring 1"), drawnWedges(pie));
	}

	@Test
	public void edgeTouchVibratesForThePeriodOnlyWhenSwitchedOn() {
		PieSettings settings = openWithService(newService());
		SideEdgeWindow left = strip(SideEdgeWindow.class);
		// Vibration is on without setting vibrateFlag, as the first press vibrates for the stored
		// 40 ms.
		assertTrue(change(settings, "vibratePeriod", 40));
		touch(left, MotionEvent.ACTION_DOWN, 5, 200);
		touch(left, MotionEvent.ACTION_UP, 5, 200);
		assertEquals(40, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

		assertTrue(change(settings, "vibrateFlag", false));
		assertTrue(change(settings, "vibratePeriod", 60));
		touch(left, MotionEvent.ACTION_DOWN, 5, 200);
		// Still 40, not 60: with vibrateFlag off, the press starts no new vibration.
		assertEquals(40, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void subItemsArePlacedSoTheirRangeReachesTheirTopItem() {
		// One sub item stored for each of the three top items.
		for (int i = 0; i < 3; i++)
			prefs.edit().putInt("sub_pie_shortcut_" + i + "_count", 1).commit();
		SideEdgeManager manager = new SideEdgeManager(app);
		manager.initMenu();
		// Each top item holds two sub slots, but only one gets a view: the first slot for the
		// first two top items, the second slot for the third.
		int[] expected = { 0, 0, 1 };
		for (int i = 0; i < 3; i++) {
			List<PieItem> subs = manager.menuView.topItems.get(i).getSubItems();
			assertEquals(2, subs.size());
			assertTrue(subs.get(expected[i]).getView() != null);
		}
	}

	@Test
	public void topShortcutOfAnUninstalledAppIsLeftOut() {
		// The package is never registered with the package manager, so this shortcut cannot
		// resolve; the menu keeps the other two top items.
		prefs.edit().putString("pie_shortcut_0", "APP_INFO_com.example.gone/.Main").commit();
		SideEdgeManager manager = new SideEdgeManager(app);
		manager.initMenu();
		assertEquals(2, manager.menuView.topItems.size());
	}

	@Test
	public void ringViewMapsTouchesAroundAnEdgeSnappedCenter() {
		PieRingView ring = new PieRingView(app);
		ring.setSlop(15);
		// y 10 lies within the slop of 15 from the top edge, so the centre snaps to y 0.
		ring.setCenter(100, 10);
		assertEquals(0, ring.center.y);
		// Rings under a top edge measure angles as mirrored ones above a bottom edge.
		PointF polar = ring.toPolar(50, 50);
		assertEquals(Math.PI / 4, polar.x, 1e-4);
		assertEquals(70.71, polar.y, 0.01);
		assertEquals(3 * Math.PI / 4, ring.toPolar(150, 50).x, 1e-4);

		// 500 is far from the top edge and stays; measured upward from this centre, (50, 450)
		// again gives pi/4 and a point straight up gives pi/2.
		ring.setCenter(100, 500);
		assertEquals(500, ring.center.y);
		assertEquals(Math.PI / 4, ring.toPolar(50, 450).x, 1e-4);
		assertEquals(Math.PI / 2, ring.toPolar(100, 300).x, 1e-4);
	}
}
