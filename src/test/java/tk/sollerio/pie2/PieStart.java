/*
 * Walks one launch from end to end. The launcher intent creates PieSettings, and the service
 * intent the screen started is popped from the shadow application and used to create and start
 * PieService. The main looper is idled before anything is read. The output is the screen title,
 * then each preference with its current value indented by nesting, then each edge strip window's
 * size, gravity and colour. PieSettingsTest reuses addHomeApp to install launchers.
 */
package tk.sollerio.pie2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tk.sollerio.pie2.b.EdgeWindow;
import tk.sollerio.pie2.service.PieService;
import tk.sollerio.pie2.util.SeekBarPreference;

/**
 * Starts the app in Robolectric as a device would: a home launcher installed, PieSettings created
 * by the launcher, the PieService it started created; prints the screen and the overlay strips.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PieStart {

	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		// The host's part: a home launcher, as any device has one.
		addHomeApp("com.example.launcher");

		PieSettings settings = Robolectric.buildActivity(PieSettings.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		Intent started = shadowOf(app).getNextStartedService();
		// PieService is built with exactly the intent the screen sent. startCommand(0, 1) delivers
		// it with no flags as start id 1.
		Robolectric.buildService(PieService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + settings.getTitle());
		print(settings.getPreferenceScreen(), "");
		System.out.println("== overlay windows");
		WindowManager wm = (WindowManager) app.getSystemService(WindowManager.class);
		// Only views added through the window manager are listed, and of those only EdgeWindow
		// strips. The colour cast below expects each strip's background to be a ColorDrawable.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			if (!(view instanceof EdgeWindow)) continue;
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
			// %08X prints the ARGB colour as eight uppercase hex digits, alpha first; for example,
			// opaque red prints as #FFFF0000. Gravity is printed in hex as well.
			System.out.printf("%s %dx%d gravity=0x%x colour=#%08X%n", view.getClass().getSimpleName(),
					params.width, params.height, params.gravity, ((ColorDrawable) view.getBackground()).getColor());
		}
	}

	/**
	 * Installs an activity of the given package that answers the HOME intent, as a launcher does.
	 */
	public static void addHomeApp(String pkg) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ComponentName home = new ComponentName(pkg, pkg + ".Home");
		// Registers the activity only if it is absent, then adds a filter for MAIN with HOME and
		// DEFAULT. DEFAULT is needed because implicit activity intents match only filters that
		// include it.
		shadowOf(pm).addActivityIfNotPresent(home);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(home, filter);
	}

	@SuppressWarnings("deprecation")
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference pref = group.getPreference(i);
			String value = "";
			// Checkboxes print their state and lists print their value and entry. Seek bars, and
			// keys ending in Color or Picker, print their raw stored value.
			if (pref instanceof CheckBoxPreference) value = String.valueOf(((CheckBoxPreference) pref).isChecked());
			else if (pref instanceof ListPreference) value = ((ListPreference) pref).getValue() + " " + ((ListPreference) pref).getEntry();
			else if (pref instanceof SeekBarPreference || String.valueOf(pref.getKey()).matches(".*(Color|Picker)"))
				value = String.valueOf(pref.getSharedPreferences().getAll().get(pref.getKey())).replace("null", "(default)");
			if (pref.getSummary() != null) value += " (" + pref.getSummary() + ")";
			// A preference without a key prints only its title.
			System.out.println(indent + pref.getTitle() + (pref.getKey() == null ? "" : " [" + pref.getKey() + "] " + value));
			// Groups recurse with two more spaces of indent, so the output shows the nesting.
			if (pref instanceof PreferenceGroup) print((PreferenceGroup) pref, indent + "  ");
		}
	}
}
