/*
 * Checks three standalone rules under Robolectric. PieUtils.getEdgeHeightRatio turns a stored
 * pixel height into a percentage of the display. AppItem.setScaledIcon fits an icon to the drawer
 * width. ValueBar measures itself taller than its indicator.
 */
package tk.sollerio.pie2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.WindowManager;

import com.larswerkman.colorpicker.ValueBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the strips, the app lists and the value bar rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void legacyEdgeHeightBecomesAShareOfTheDisplayOnce() {
		SharedPreferences prefs = app.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		int displayHeight = app.getSystemService(WindowManager.class).getDefaultDisplay().getHeight();
		// Half the display height stored under the legacy key must read back as 50. After that,
		// the legacy key is gone and 50 is stored under pieEdgeHeightRatio.
		prefs.edit().putInt("pieEdgeHeight", displayHeight / 2).commit();
		assertEquals(50, PieUtils.getEdgeHeightRatio(app));
		assertFalse(prefs.contains("pieEdgeHeight"));
		assertEquals(50, prefs.getInt("pieEdgeHeightRatio", 0));

		// Taller than the display is clamped to all of it.
		prefs.edit().putInt("pieEdgeHeight", displayHeight * 2).commit();
		// Twice the display height would be 200 percent, so it must read back as 100.
		assertEquals(100, PieUtils.getEdgeHeightRatio(app));
	}

	@Test
	public void appIconsAreScaledToTheDrawerSizeKeepingTheirAspect() {
		int size = (int) app.getResources().getDimension(R.dimen.appDrawerWidth);
		ShapeDrawable wide = new ShapeDrawable();
		// An icon four drawer widths wide by two high is scaled so its width equals the drawer
		// size, and its height follows at half of that.
		wide.setIntrinsicWidth(size * 4);
		wide.setIntrinsicHeight(size * 2);
		AppItem item = new AppItem();
		item.setScaledIcon(app.getResources(), wide);
		Drawable icon = item.icon;
		assertEquals(size, icon.getIntrinsicWidth());
		assertEquals(size / 2, icon.getIntrinsicHeight());
	}

	@Test
	public void valueBarIsTallerThanItsIndicator() {
		ValueBar bar = new ValueBar(app);
		// Unspecified specs leave the bar free to choose its own height.
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		bar.measure(unspecified, unspecified);
		// The indicator's radius is 8 dp; its border is drawn around it.
		assertTrue(bar.getMeasuredHeight() > 16 * Resources.getSystem().getDisplayMetrics().density);
	}
}
