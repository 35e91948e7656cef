/*
 * Keeps a process-wide snapshot of launcher activities keyed by each item's component, so readers
 * get a whole map without locking. refreshApps asks the package manager for MAIN/LAUNCHER
 * activities, builds a fresh map from the AppItems that fromActivityInfo does not reject, and
 * swaps it in atomically. getCachedApps only reads whichever map is current.
 */
package tk.sollerio.pie2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class AppRegistry {

    /**
     * Starts as an empty map so getCachedApps returns a map, not null, before the first refresh.
     */
    private static AtomicReference cachedApps = new AtomicReference(Collections.emptyMap());

    public static Map getCachedApps() {
        return (Map) cachedApps.get();
    }

    public static boolean refreshApps(Context context) {
        final PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> ris = pm.queryIntentActivities(intent, 0);
        if (ris == null) {
            Log.e(PieUtils.TAG, "Unable to retrieve device applications!");
            return false;
        }
        // Read before the new map is built so that compareAndSet below can tell if another refresh
        // replaced the snapshot meanwhile.
        final Map oldList = (Map) cachedApps.get();
        final int size = ris.size();
        final Map newList = new HashMap(size);

        for (int i = 0; i < size; i++) {
            final ResolveInfo ri = ris.get(i);
            final AppItem item = AppItem.fromActivityInfo(ri.activityInfo, context);
            if (item != null) {
                newList.put(item.component, item);
            }
        }
        // False when another thread swapped the map after oldList was read; this thread's map is
        // then dropped and the other one stays.
        return cachedApps.compareAndSet(oldList, newList);
    }
}
