package tk.sollerio.pie2.tiles;

import android.content.ComponentName;
import android.content.Context;

import tk.sollerio.pie2.AppItem;

/**
 * Storage keys for pie actions.
 */
public final class ActionKeys {

    /**
     * Get the storage key string of a {@link TileFactory}.
     *
     * @param factory queried
     * @return storage key
     */
    public static String toStorageKey(TileFactory factory) {
        // Built-in actions are stored by their PrefKind constant name.
        if (factory instanceof PrefKind) {
            return ((PrefKind)factory).name();
        }
        else if (factory instanceof AppItem) {
            StringBuilder sb = new StringBuilder();
            // App entries become the prefix plus the flattened component, e.g.
            // "APP_INFO_pkg/.Main".
            sb.append("APP_INFO_");
            AppItem appItem = (AppItem)factory;
            sb.append(appItem.getComponent().flattenToString());
            return sb.toString();
        }
        // Any other factory type has no key, so callers get null.
        return null;
    }

    /**
     * Get the {@link TileFactory} corresponding to a storage key string.
     *
     * @param ctx context
     * @param key storage key
     * @return item
     */
    public static TileFactory fromStorageKey(Context ctx, String key) {
        // A null key throws here. This check must come before valueOf, which would throw on app
        // keys.
        if (key.startsWith("APP_INFO_")) {
            // custom application
            ComponentName cn = ComponentName.unflattenFromString(
                    key.replace("APP_INFO_", ""));
            // Must be the reverse of toStorageKey, so the prefix and format have to match there.
            return AppItem.fromComponent(cn, ctx);
        }
        else {
            // built-in action
            return PrefKind.valueOf(key);
        }

    }

}
