/*
 * Static helpers shared by the pie service and the settings screen. They cover icon loading,
 * finding and storing the home launcher in the "tk.sollerio.pie.prefs" file, the default shortcut
 * layout, intent launchers, vibration, and key presses sent through a long-lived root shell. The
 * root shell is process-wide state: requestRoot starts an "su" process and keeps its stdin as
 * rootOutput, runRootCommands writes lines to it, and releaseRoot closes and destroys it. The
 * recent-apps toggle calls a hidden status bar service through reflection handles resolved at
 * class load and resolved again on demand.
 */
package tk.sollerio.pie2;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import tk.sollerio.pie2.tiles.PrefKind;
import tk.sollerio.pie2.util.PieShortcutDialog;

@SuppressLint("NewApi")
public class PieUtils {
    public static final String TAG = PieUtils.class.getName();
    /**
     * Read by vibrate() and written by the settings change listener; atomics let different threads
     * share the values.
     */
    public static final AtomicBoolean vibrateEnabled = new AtomicBoolean(true);
    /**
     * Duration in milliseconds passed to Vibrator.vibrate(long); 25 by default.
     */
    public static final AtomicInteger vibratePeriod = new AtomicInteger(25);

    /**
     * Null when no root shell is held; requestRoot and releaseRoot set and clear it together with
     * rootOutput.
     */
    private static volatile Process rootProcess; // process variable for holding the Android root process
    /**
     * Writes go to the su process's stdin, one command per line; null whenever no live shell is
     * held.
     */
    private static DataOutputStream rootOutput; // output stream to write root commands to
    /**
     * This and statusBarService are filled in by initStatusBarService and stay null if the
     * reflection fails.
     */
    private static Method toggleRecentAppsMethod;
    private static Object statusBarService;
    /**
     * Package that openHomeApp targets; null until initHomePackage, setHomePackage or the settings
     * listener sets it.
     */
    static String homePackage;

    static {
        // Resolves the reflection handles once at class load; a failure is only logged and leaves
        // them null for toggleRecentApps to retry.
        initStatusBarService();
    }

    /**
     * Loads the activity's own icon from its application's resources. It falls back to the
     * platform default activity icon when those resources can't be found or the activity declares
     * no icon (resource id 0).
     */
    public static Drawable getActivityIcon(final ActivityInfo activityInfo, final PackageManager pm) {
        Resources resources = null;
        try {
            resources = pm.getResourcesForApplication(activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        if (resources != null) {
            final int iconId = activityInfo.getIconResource();
            if (iconId != 0) {
                return loadIcon(resources, iconId, pm);
            }
        }
        return pm.getDefaultActivityIcon();
    }

    /**
     * Asks for the extra-high-density variant first. If that call fails for any reason, it tries
     * the default density, and only a missing resource at that point gives the default activity
     * icon.
     */
    public static Drawable loadIcon(final Resources resources, final int iconId, final PackageManager pm) {
        Drawable icon;
        try {
            icon = resources.getDrawableForDensity(iconId, DisplayMetrics.DENSITY_XHIGH);
        } catch (Exception ignore) {
            try {
                icon = resources.getDrawable(iconId);
            } catch (Resources.NotFoundException ignore2) {
                icon = pm.getDefaultActivityIcon();
            }
        }
        return icon;
    }

    /**
     * Builds a MAIN intent carrying every given category, so only activities matching all of them
     * are returned; with no categories, only the MAIN action is matched.
     */
    public static List queryActivities(final Context context, final String... categories) {
        // define intent properties
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // fill in categories
        for (final String category : categories) {
            intent.addCategory(category);
        }
        // find all activities that match category properties above
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * If either handle is null, invoke throws NullPointerException, which triggers one
     * re-resolution and a second attempt. Any other failure, including failure of that second
     * attempt, is only logged.
     */
    public static void toggleRecentApps() {
        try {
            try {
                toggleRecentAppsMethod.invoke(statusBarService);
            } catch (NullPointerException ignore) {
                initStatusBarService();
                toggleRecentAppsMethod.invoke(statusBarService);
            }
        } catch (final Exception e) {
            Log.e(TAG, "No Luck", e);
        }
    }

    /**
     * Fills homePackage only while it is still null. It first tries the stored "homeDesktopList"
     * value; otherwise it finds the installed home apps, takes the first package among the map's
     * values, and commits it so later calls use the stored value.
     */
    public static void initHomePackage(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        if (homePackage == null) {
            // try to get cached home package
            homePackage = settings.getString("homeDesktopList", null);
            if (homePackage == null) {
                // fail -> discover home packages
                final Map nameAndPackage = getHomeApps(context);
                // HashMap values have no defined order, so when several home apps exist, which one
                // is picked cannot be predicted.
                final CharSequence[] entryValues = (CharSequence[]) nameAndPackage.values().toArray(new CharSequence[0]);
                homePackage = entryValues[0].toString();
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("homeDesktopList", homePackage);
                edit.commit();
            }
        }
    }

    public static void showToast(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Each command is written as its own newline-terminated line and flushed at once so the shell
     * runs it straight away. If rootOutput is null or a write fails, the exception is logged and
     * the remaining commands are skipped.
     */
    static void runRootCommands(final String... cmds) {
        try {
            for (final String cmd : cmds) {
                rootOutput.writeBytes(cmd.concat("\n"));
                rootOutput.flush();
            }
        } catch (final Exception e) {
            Log.e(TAG, "Error occurred while running command ".concat(Arrays.toString(cmds)));
        }
    }

    public static void pressPower() {
        // Like the other key helpers below, this sends one "input keyevent" line to the root
        // shell, so it acts only while a shell opened by requestRoot is alive.
        runRootCommands("input keyevent 26");
    }

    public static void vibrate(final Context context) {
        if (vibrateEnabled.get()) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibratePeriod.get());
        }
    }

    public static void setHomePackage(final Context context, final String packageName) {
        context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE).edit().putString("homeDesktopList", packageName).commit();
        homePackage = packageName;
    }

    /**
     * Returns the edge height as a percentage of the display height. If the old absolute
     * "pieEdgeHeight" key exists, it is removed, converted and stored as "pieEdgeHeightRatio", so
     * the conversion runs once. Otherwise the stored ratio is returned, or 50 if none is stored.
     */
    public static int getEdgeHeightRatio(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        if (!settings.contains("pieEdgeHeight")) {
            return settings.getInt("pieEdgeHeightRatio", 50);
        } else {
            // migrate the old absolute height to a percentage of the display height
            int height = settings.getInt("pieEdgeHeight", 500);
            settings.edit().remove("pieEdgeHeight").commit();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int maxHeight = wm.getDefaultDisplay().getHeight();
            // The height is clamped to the display height before scaling, so the ratio is at most
            // 100. With integer division, 500 px on a 1280 px display gives 500*100/1280 = 39, and
            // 1500 px gives 100.
            height = Math.min(height, maxHeight) * 100 / maxHeight;
            settings.edit().putInt("pieEdgeHeightRatio", height).commit();
            return height;
        }
    }

    public static void playPause() {
        runRootCommands("input keyevent 85");
    }

    /**
     * Maps each home-category activity's label to its package, skipping entries with no activity
     * info or package and skipping this app itself. A null label falls back to the package name,
     * and when two apps share a label only the last one seen is kept.
     */
    public static Map getHomeApps(final Context context) {
        final List<ResolveInfo> activities = queryActivities(context, Intent.CATEGORY_HOME);
        final PackageManager pm = context.getPackageManager();
        final String myPackage = context.getPackageName();
        final Map map = new HashMap(activities.size());
        for (final ResolveInfo info : activities) {
            final ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo == null) {
                continue;
            }
            final String pkg = activityInfo.packageName;
            if (pkg == null || pkg.equals(myPackage)) {
                continue;
            }
            CharSequence appName = activityInfo.loadLabel(pm);
            if (appName == null) {
                appName = pkg;
            }
            // keep track of these results
            map.put(appName, pkg);
        }
        return map;
    }

    public static void pressBack() {
        runRootCommands("input keyevent 4");
    }

    public static void pressMenu() {
        runRootCommands("input keyevent 82");
    }

    /**
     * Shows the toast only while "showMessageDialog" is true or has never been stored.
     */
    public static void showRootWarning(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        if (settings.getBoolean("showMessageDialog", true)) {
            showToast(context, "Root permission is needed for this feature!");
        }
    }

    public static void volumeUp() {
        runRootCommands("input keyevent 24");
    }

    /**
     * Writes a layout of three top-level shortcuts, each with two sub-entries. Sub-entry keys come
     * from PieShortcutDialog.subCountKey and subPrefix, with the entry's index appended to the
     * prefix, so "0" and "1" here. One commit at the end writes all entries together.
     */
    public static void setDefaultShortcuts(final Context context) {
        SharedPreferences.Editor editor;
        final SharedPreferences settings = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt("pie_shortcut_count", 3);

        editor.putString("pie_shortcut_0", PrefKind.POWER_OFF.name());
        editor.putInt(PieShortcutDialog.subCountKey("pie_shortcut_0"), 2);
        String subPrefix = PieShortcutDialog.subPrefix("pie_shortcut_0");
        editor.putString(subPrefix.concat("0"), PrefKind.MARKET.name());
        editor.putString(subPrefix.concat("1"), PrefKind.SEARCH.name());

        editor.putString("pie_shortcut_1", PrefKind.RECENT.name());
        editor.putInt(PieShortcutDialog.subCountKey("pie_shortcut_1"), 2);
        subPrefix = PieShortcutDialog.subPrefix("pie_shortcut_1");
        editor.putString(subPrefix.concat("0"), PrefKind.MENU.name());
        editor.putString(subPrefix.concat("1"), PrefKind.BACK.name());

        editor.putString("pie_shortcut_2", PrefKind.HOME.name());
        editor.putInt(PieShortcutDialog.subCountKey("pie_shortcut_2"), 2);
        subPrefix = PieShortcutDialog.subPrefix("pie_shortcut_2");
        editor.putString(subPrefix.concat("0"), PrefKind.SYSTEM_SETTINGS.name());
        editor.putString(subPrefix.concat("1"), PrefKind.PREVIOUS_APP.name());

        editor.commit();
    }

    public static void volumeDown() {
        runRootCommands("input keyevent 25");
    }

    /**
     * True once "pie_shortcut_count" has been stored, which setDefaultShortcuts does.
     */
    public static boolean hasShortcuts(final Context context) {
        final SharedPreferences settings = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        return settings.contains("pie_shortcut_count");
    }

    public static void nextTrack() {
        runRootCommands("input keyevent 87");
    }

    /**
     * Restricting the HOME intent to homePackage opens that launcher directly. NEW_TASK is
     * required when the context is not an activity.
     */
    public static void openHomeApp(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME)
                .setPackage(homePackage)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    public static void previousTrack() {
        runRootCommands("input keyevent 88");
    }

    public static void openSettings(final Context context) {
        final Intent intent = new Intent(context, PieSettings.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        context.startActivity(intent);
    }

    /**
     * Starts a long-lived "su" process only when checkRootAccess succeeds and no shell is already
     * running. If exitValue returns, su has already exited and is discarded. If exitValue throws
     * IllegalThreadStateException, the process is alive and its stdin is kept for runRootCommands.
     * Any other exception clears both fields.
     */
    public static void requestRoot() {
        Log.i(TAG, "Requesting root priviledges");
        try {
            if (checkRootAccess() && !isRootRunning()) {
                final ProcessBuilder builder = new ProcessBuilder("su").redirectErrorStream(true);
                rootProcess = builder.start();
                try {
                    final int exitCode = rootProcess.exitValue();
                    Log.d(TAG, "Root process terminated (".concat(String.valueOf(exitCode)).concat(")."));
                    // looks like we lost it
                    rootProcess.destroy();
                    rootProcess = null;
                    rootOutput = null;
                } catch (IllegalThreadStateException ignore) {
                    // we're good, keep a reference to the stream
                    rootOutput = new DataOutputStream(rootProcess.getOutputStream());
                }
            }
        } catch (final Exception e) {
            Log.e(TAG, "Unable to obtain root priviledges...");
            rootProcess = null;
            rootOutput = null;
        }
    }

    /**
     * Launches a fixed explicit component in a new task; if that component is not installed,
     * startActivity throws ActivityNotFoundException, which is not caught here.
     */
    public static void openMarket(final Context context) {
        final Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.MainActivity"));
        context.startActivity(intent);
    }

    /**
     * Closing the shell's stdin ends its input so su can exit, and waitFor blocks until it does.
     * destroy and the field resets run even if the wait failed, so no handle to the old process is
     * kept.
     */
    public static void releaseRoot() {
        Log.d(TAG, "Releasing root priviledges/process");
        if (rootProcess != null) {
            try {
                // our way of saying 'exit'
                rootOutput.close();
                rootProcess.waitFor();
            } catch (final Exception e) {
                Log.e(TAG, "Error occurred while waiting for root process to complete.", e);
            }
            rootProcess.destroy();
            rootProcess = null;
            rootOutput = null;
        }
    }

    public static void openSystemSettings(final Context context) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        intent.addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startSearch(final Context context) {
        ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).startSearch(null, false, null, null, true);
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is still running, so that
     * exception is the sign of a live shell. A returned exit code, or no process at all, means
     * false.
     */
    public static boolean isRootRunning() {
        boolean running = false;
        if (rootProcess != null) {
            try {
                final int exitCode = rootProcess.exitValue();
                Log.d(TAG, "Root process exit value: " + exitCode);
            } catch (final IllegalThreadStateException exitRoot) {
                // we're good, that's what we're aiming for
                running = true;
            }
        }
        return running;
    }

    /**
     * With a shell already held, this only reports whether that shell is alive. Otherwise it runs
     * a throwaway su with its stdin closed at once and treats exit code 0 as granted. A checked
     * exception while starting or waiting counts as denied, while runtime exceptions are rethrown
     * to the caller.
     */
    public static boolean checkRootAccess() {
        // check to see if we have/need an open root process running
        if (rootProcess != null) {
            // found one, look into it
            return isRootRunning();
        }

        // no previous process, create a new one
        Process process;
        boolean access = true;
        try {
            final ProcessBuilder builder = new ProcessBuilder("su").redirectErrorStream(true);
            process = builder.start();
            final DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.close();

            // wait for process to complete (0 == access granted)
            if (process.waitFor() != 0) {
                access = false;
            }
        } catch (final RuntimeException runEx) {
            throw runEx;
        } catch (final Exception e) {
            Log.e(TAG, "Unable to check for root access");
            access = false;
        }
        return access;
    }

    /**
     * Uses reflection to fetch the "statusbar" binder from the hidden ServiceManager. It turns
     * that binder into a proxy through asInterface on the first nested class that getClasses()
     * returns, then looks up its no-argument toggleRecentApps. statusBarService is assigned before
     * the method lookup, so a failed lookup can leave it set while toggleRecentAppsMethod stays
     * null.
     */
    private static void initStatusBarService() {
        Class serviceManager;
        IBinder iBinder;
        Class stub;
        Object statusbar;
        Class statusbarClass;
        try {
            serviceManager = Class.forName("android.os.ServiceManager");
            iBinder = (IBinder) serviceManager.getMethod("getService", String.class).invoke(serviceManager, "statusbar");
            stub = Class.forName("com.android.internal.statusbar.IStatusBarService");
            statusbarClass = stub.getClasses()[0];
            statusbar = statusbarClass.getMethod("asInterface", IBinder.class).invoke(null, iBinder);
            statusBarService = statusbar;
            toggleRecentAppsMethod = statusbarClass.getMethod("toggleRecentApps");
        } catch (final Exception e) {
            Log.e(TAG, "No Luck", e);
        }
    }

}
