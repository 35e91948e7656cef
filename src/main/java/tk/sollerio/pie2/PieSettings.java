/*
 * Settings screen that loads stored values into each preference widget, attaches shared change and
 * click listeners, and starts or stops PieService to match startPref. onCreate inflates the XML
 * before initPreferences looks the widgets up by key. onResume refills the home launcher list.
 * onStart reapplies startPref, and onStop only unbinds, leaving a started service running.
 * serviceBound is checked before binding and unbinding, and unbinding resets it.
 */
package tk.sollerio.pie2;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tk.sollerio.pie2.service.PieBinder;
import tk.sollerio.pie2.service.PieService;
import tk.sollerio.pie2.util.PieShortcutDialog;
import tk.sollerio.pie2.util.SeekBarPreference;

public class PieSettings extends PreferenceActivity {

	protected AtomicBoolean serviceBound = new AtomicBoolean(false);

	protected PieBinder serviceHandle;

	/**
	 * The same connection object is kept because unbindService must receive the instance that was
	 * passed to bindService.
	 */
	private final ServiceConnection serviceConnection = new PieServiceConnection(this);

	/**
	 * One listener instance serves every preference that reports changes.
	 */
	final Preference.OnPreferenceChangeListener preferenceListener = new PieSettingsChangeListener(this);

	@SuppressWarnings("deprecation")
	private void initPreferences() {

		PreferenceManager manager = getPreferenceManager();
		// The name and mode are set before getSharedPreferences, so the widgets read the same
		// private file that onStart and onActivityResult open by name.
		manager.setSharedPreferencesName("tk.sollerio.pie.prefs");
		manager.setSharedPreferencesMode(Context.MODE_PRIVATE);
		SharedPreferences prefs = manager.getSharedPreferences();

		// Default shortcuts are written only when none exist, so shortcuts the user already set
		// are kept.
		if (!PieUtils.hasShortcuts(getApplicationContext())) {
			if (PieUtils.isRootRunning()) {
				PieUtils.setDefaultShortcuts(getApplicationContext());
			} else {
				PieUtils.setDefaultShortcuts(getApplicationContext());
			}
		}

		CheckBoxPreference runningCheck = (CheckBoxPreference)findPreference("startPref");
		runningCheck.setOnPreferenceChangeListener(preferenceListener);
		// startPref defaults to true, so the service starts on first launch.
		boolean isChecked = prefs.getBoolean("startPref", true);
		runningCheck.setChecked(isChecked);
		if (isChecked) {
			startPieService();
		} else {
			stopPieService();
		}

		CheckBoxPreference foregroundFlagCheck = (CheckBoxPreference)findPreference("foregroundFlag");
		foregroundFlagCheck.setOnPreferenceChangeListener(preferenceListener);
		foregroundFlagCheck.setChecked(prefs.getBoolean("foregroundFlag", false));

		CheckBoxPreference vibrateCheck = (CheckBoxPreference)findPreference("vibrateFlag");
		vibrateCheck.setOnPreferenceChangeListener(preferenceListener);
		boolean vibrateChecked = prefs.getBoolean("vibrateFlag", true);
		vibrateCheck.setChecked(vibrateChecked);
		// Vibration settings are copied into shared atomic fields in PieUtils for use outside this
		// screen.
		PieUtils.vibrateEnabled.set(vibrateChecked);

		SeekBarPreference periodSeek = (SeekBarPreference)findPreference("vibratePeriod");
		periodSeek.setOnPreferenceChangeListener(preferenceListener);
		int period = prefs.getInt("vibratePeriod", 25);
		// Seek bars get the stored value as their default, for example 25 for the vibration period
		// if nothing is stored.
		periodSeek.setDefaultValue(period);
		PieUtils.vibratePeriod.set(period);

		CheckBoxPreference leftCheck = (CheckBoxPreference)findPreference("leftEdgeSwitch");
		leftCheck.setOnPreferenceChangeListener(preferenceListener);
		leftCheck.setChecked(prefs.getBoolean("leftEdgeSwitch", true));

		CheckBoxPreference rightCheck = (CheckBoxPreference)findPreference("rightEdgeSwitch");
		rightCheck.setOnPreferenceChangeListener(preferenceListener);
		rightCheck.setChecked(prefs.getBoolean("rightEdgeSwitch", true));

		CheckBoxPreference bottomCheck = (CheckBoxPreference)findPreference("bottomEdgeSwitch");
		bottomCheck.setOnPreferenceChangeListener(preferenceListener);
		bottomCheck.setChecked(prefs.getBoolean("bottomEdgeSwitch", false));

		SeekBarPreference thicknessSeek = (SeekBarPreference)findPreference("pieEdgeThickness");
		thicknessSeek.setOnPreferenceChangeListener(preferenceListener);
		thicknessSeek.setDefaultValue(prefs.getInt("pieEdgeThickness", 15));

		SeekBarPreference heightSeek = (SeekBarPreference)findPreference("pieEdgeHeightRatio");
		heightSeek.setOnPreferenceChangeListener(preferenceListener);
		heightSeek.setDefaultValue(PieUtils.getEdgeHeightRatio(getApplicationContext()));

		ListPreference horizontalGravityList = (ListPreference)findPreference("pieEdgeGravity");
		horizontalGravityList.setOnPreferenceChangeListener(preferenceListener);
		// Gravity is stored as a string, because ListPreference values are strings. The default
		// Gravity.CENTER is stored as "17".
		horizontalGravityList.setValue(prefs.getString("pieEdgeGravity", Integer.toString(Gravity.CENTER)));

		ListPreference verticalGravityList = (ListPreference)findPreference("verticalPieEdgeGravity");
		verticalGravityList.setOnPreferenceChangeListener(preferenceListener);
		verticalGravityList.setValue(prefs.getString("verticalPieEdgeGravity", String.valueOf(Gravity.CENTER)));

		Preference edgeColorPicker = findPreference("edgeColorPicker");
		// Each colour listener receives prefs so it can store the chosen colour.
		edgeColorPicker.setOnPreferenceClickListener(new EdgeColorClickListener(this, prefs));

		CheckBoxPreference pieBackgroundCheck = (CheckBoxPreference)findPreference("pieMenuBackgroundSwitch");
		pieBackgroundCheck.setOnPreferenceChangeListener(preferenceListener);
		pieBackgroundCheck.setChecked(prefs.getBoolean("pieMenuBackgroundSwitch", false));

		SeekBarPreference pieInnerSeek = (SeekBarPreference)findPreference("pieInnerRadius");
		pieInnerSeek.setOnPreferenceChangeListener(preferenceListener);
		pieInnerSeek.setDefaultValue(prefs.getInt("pieInnerRadius", 80));

		SeekBarPreference pieOuterSeek = (SeekBarPreference)findPreference("pieOuterRadius");
		pieOuterSeek.setOnPreferenceChangeListener(preferenceListener);
		pieOuterSeek.setDefaultValue(prefs.getInt("pieOuterRadius", 100));

		Preference topMenuColor = findPreference("pieTopMenuColor");
		topMenuColor.setOnPreferenceClickListener(new TopMenuColorClickListener(this, prefs));

		Preference subMenuColor = findPreference("pieSubMenuColor");
		subMenuColor.setOnPreferenceClickListener(new SubMenuColorClickListener(this, prefs));

		Preference selectedColor = findPreference("pieMenuSelectedColor");
		selectedColor.setOnPreferenceClickListener(new SelectedColorClickListener(this, prefs));

		Preference shortcutsPref = findPreference("customPieShortcutsPref");
		shortcutsPref.setOnPreferenceClickListener(new ShortcutPrefClickListener(this, shortcutsPref));

		// The app's own version name becomes the summary. If the lookup fails, only a log entry is
		// written.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			findPreference("pie_version_pref").setSummary(version);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PieSettings", "Exception occurred.", e);
		}
	}

	/**
	 * Runs on each resume, so launchers installed or removed while the screen was hidden show up.
	 * Keys are the labels shown, and values are the stored class names.
	 */
	@SuppressWarnings("deprecation")
	private void initHomeDesktopList() {
		Context context = getApplicationContext();

		PreferenceManager manager = getPreferenceManager();
		manager.setSharedPreferencesName("tk.sollerio.pie.prefs");
		manager.setSharedPreferencesMode(Context.MODE_PRIVATE);
		SharedPreferences prefs = manager.getSharedPreferences();

		ListPreference homeDesktopList = (ListPreference)findPreference("homeDesktopList");

		Map<CharSequence, CharSequence> activities = PieUtils.getHomeApps(context);
		if (activities.size() == 0) {
			// With no other launcher the exception ends the activity instead of showing an empty
			// list.
			throw new IllegalStateException("You must have another home launcher to use Pie Control.");
		}

		// Entries and values line up by index because keySet and values of one map iterate in the
		// same order.
		homeDesktopList.setEntries(activities.keySet().toArray(new CharSequence[0]));
		CharSequence[] name = activities.values().toArray(new CharSequence[0]);
		homeDesktopList.setEntryValues(name);
		homeDesktopList.setOnPreferenceChangeListener(preferenceListener);

		String preferredClass = prefs.getString("homeDesktopList", null);
		// If nothing is stored, or the stored launcher is no longer listed, the first listed
		// launcher is chosen. That choice is passed to PieUtils and shown in the list.
		if ((preferredClass == null) || (!activities.containsValue(preferredClass)))
			preferredClass = name[0].toString();

		PieUtils.setHomePackage(context, preferredClass);
		homeDesktopList.setValue(preferredClass);
	}

	protected void startPieService() {
		Intent service = new Intent(getApplicationContext(), PieService.class);
		// startService keeps the service running on its own. Binding then connects to it, and
		// BIND_AUTO_CREATE creates it if needed.
		startService(service);
		bindPieService(service);
	}

	protected void bindPieService(Intent service) {
		if (!this.serviceBound.get()) bindService(service, this.serviceConnection, BIND_AUTO_CREATE);
	}

	protected void stopPieService() {
		// Unbinding comes first because a service still bound with BIND_AUTO_CREATE is not
		// destroyed by stopService alone.
		unbindPieService();
		stopService(new Intent(getApplicationContext(), PieService.class));
	}

	protected void unbindPieService() {
		if (this.serviceBound.get()) {
			unbindService(this.serviceConnection);
			this.serviceBound.compareAndSet(true, false);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == -11) {}
			else {
				// The request code maps back to the shortcut binding that opened the ringtone
				// picker.
				String bindingKey = PieShortcutDialog.soundKeysByRequest.get(requestCode);
				if (bindingKey != null) {
					String soundKey = PieShortcutDialog.soundKey(bindingKey);
					SharedPreferences.Editor prefEditor = getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE).edit();
					Uri uri = (Uri)data.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
					// A null picked URI means no sound was chosen, so the stored sound is removed.
					// commit writes synchronously.
					if (uri == null) prefEditor.remove(soundKey).commit();
					else prefEditor.putString(soundKey, uri.toString()).commit();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be inflated before initPreferences, because findPreference only
		// finds keys already in the hierarchy.
		addPreferencesFromResource(R.xml.preferences);
		PieUtils.requestRoot();

		initPreferences();
	}

	public void onResume() {
		super.onResume();

		initHomeDesktopList();

		// This broadcast closes system dialogs such as the notification shade.
		sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
	}

	protected void onStart() {
		super.onStart();

		// The stored startPref is read again each time the screen becomes visible.
		if (getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE).getBoolean("startPref", true)) startPieService();
		else {
			stopPieService();
		}
	}

	protected void onStop() {
		super.onStop();

		// Only the binding is released here, so a started service keeps running while the screen
		// is hidden.
		unbindPieService();
	}
}
