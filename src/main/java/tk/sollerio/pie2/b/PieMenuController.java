package tk.sollerio.pie2.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import tk.sollerio.pie2.tiles.ActionKeys;
import tk.sollerio.pie2.tiles.TileFactory;
import tk.sollerio.pie2.a.b.PieItem;
import tk.sollerio.pie2.a.b.PieMenuView;
import tk.sollerio.pie2.util.PieShortcutDialog;

/**
 * Responsibility: Manage the logic behind the PieMenu: initialize and bind to a
 * {@link PieMenuView}, hold a menu and set default menu
 * properties, setup UI.
 */
public abstract class PieMenuController extends PieMenuView {

    public PieMenuController(Context context) {
        super(context);
    }

    /**
     * Find where a sub-menu starts so that it contains the target position.
     *
     * @param pos Target position lies inside the new sub-menu.
     * @param size Size of the containing set.
     * @param subsetSize Size of the sub set.
     * @return Start position of the new sub-menu in the containing set.
     * @throws IllegalArgumentException
     */
    private int findSubsetStart(int pos, int size, int subsetSize)
            throws IllegalArgumentException {
        if (subsetSize > size) {
            throw new IllegalArgumentException(
                    "Size of subset is greater than containing set.");
        }
        if (pos < 0 || pos >= size) {
            throw new IllegalArgumentException("Target position is "
                    + "outside of the containing set bounds.");
        }
        // Last possible start position of the subset within the set.
        final int total = size - subsetSize;
        assert total >= 0;
        // The first start position whose subset reaches pos is used.
        for (int i = 0; i <= total; i++) {
            // The result equals max(0, pos - subsetSize + 1). It never exceeds total because pos <
            // size. Example: pos 2, size 3, subsetSize 2 gives 1.
            if (i + subsetSize > pos) {
                return i;
            }
        }
        // The impossible has happened.
        throw new IllegalStateException("The impossible happened... "
                + "Not able to find a valid start index for the sub menu.");
    }

    @Override
    public void initMenu() {
        super.initMenu();
    }
 
    /**
     * Null is accepted and ignored.
     */
    protected void removeEdgeView(EdgeWindow edgeView) {
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        if(edgeView != null)
        wm.removeView(edgeView);

    }
   
	public void setBackgroundEnabled(boolean enabled) {
		if(menuView == null)
			initMenu();
		menuView.setUseBackground(enabled);
	}

	/**
	 * Prepare parameters for the {@link WindowManager}.
	 * 
	 * @param width
	 *            of the view
	 * @param height
	 *            of the view
	 * @param location
	 *            gravity of the view
	 * @return suitable parameters for {@code WindowManager}
	 */
	protected WindowManager.LayoutParams createLayoutParams(int width, int height, int location) {
		// System alert overlay. NOT_FOCUSABLE keeps key input with the window below, and
		// NOT_TOUCH_MODAL passes touches outside this window to the windows behind it.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				width, height, 
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_DITHER
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
				PixelFormat.TRANSLUCENT);
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
		params.gravity = location;
		return params;
	}

    /**
     * Add items from preferences.
     */
	@Override
	protected void loadShortcuts() {
	    final PieItem emptyRoot = createPlaceholder();
	    final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);

	    // Three shortcuts when nothing is stored.
	    final int count = prefs.getInt("pie_shortcut_count", 3);
	    final List<PieItem> shortcuts = new ArrayList<PieItem>(count);

	    for (int i = 0; i < count; i++) {
	        final String key = "pie_shortcut_" + i;
	        final String value = prefs.getString(key, PieShortcutDialog.defaultActionValue);
	        final TileFactory factory = ActionKeys.fromStorageKey(context, value);
	        // A shortcut whose stored value yields no factory is left out, like a sub below.
	        if (factory == null) continue;
	        // Clamped so one shortcut plus its subs never exceed count, the subset size passed
	        // below.
	        int subCount = Math.min(
	                prefs.getInt(PieShortcutDialog.subCountKey(key), 0), count - 1);

	        // Every sub list starts with count - 1 references to the same placeholder.
	        final List<PieItem> subs = new ArrayList<PieItem>(count - 1);
	        for (int l = 0; l < count - 1; l++) {
	            subs.add(emptyRoot);
	        }
	        // Insert subitems at deterministic positions.
	        int subStart = findSubsetStart(i, count, subCount + 1);
	        for (int k = 0; k < subCount; k++) {
	            final String subKey = PieShortcutDialog.subPrefix(key) + k;
	            final String subValue = prefs.getString(subKey, PieShortcutDialog.defaultActionValue);
	            final TileFactory subFactory = ActionKeys.fromStorageKey(context, subValue);
	            // A sub whose stored value yields no factory is skipped, and the placeholders keep
	            // its slot.
	            if (subFactory != null) {
	                final PieItem subItem = subFactory.createTile(context);
	                final String subSound = prefs.getString(PieShortcutDialog.soundKey(subKey), null);
	                if (subSound != null) {
	                    final Uri uri = Uri.parse(subSound);
	                    subItem.setRingtone(RingtoneManager.getRingtone(context, uri));
	                } else {
	                    // No stored sound means no ringtone for the item.
	                    subItem.setRingtone(null);
	                }
	                // Replaces a placeholder, so the list keeps count - 1 slots.
	                // Example: count 3, i 0, one sub gives [s0, placeholder].
	                subs.set(k + subStart, subItem);
	            }
	        }
	        final PieItem shortcut = factory.createTile(context);
	        final String sound = prefs.getString(PieShortcutDialog.soundKey(key), null);
	        if (sound != null) {
	            final Uri uri = Uri.parse(sound);
	            shortcut.setRingtone(RingtoneManager.getRingtone(context, uri));
	        } else {
	            shortcut.setRingtone(null);
	        }
	        // Add sub into shortcut
	        for (PieItem sub : subs) {
	            shortcut.addSubItem(sub);
	        }
	        shortcuts.add(shortcut);
	    }

	    // Items reach the menu only after all shortcuts are built, in index order.
	    for (PieItem shortcut : shortcuts) {
	        menuView.addItem(shortcut);
	    }
	}

	@Override
	public boolean isSupported() {
		return true;
	}
	
	public void setRadius(int radius) {
		// Each setter creates the menu on first use.
		if(menuView == null)
			initMenu() ;
		menuView.setRadius(radius);
	}
	
	public void setRadiusInc(int radiusInc)	{
		if(menuView == null)
			initMenu() ;
		menuView.setRadiusInc(radiusInc);
	}

	public void setNormalColor(int normalColor) {
		if(menuView == null)
			initMenu() ;
		menuView.setNormalColor(normalColor);
	}
	
	public void setSubColor(int subColor) {		
		if(menuView == null)
			initMenu() ;
		menuView.setSubColor(subColor);
	}
	
	public void setSelectedColor(int selectedColor) {
		if(menuView == null)
			initMenu() ;
		menuView.setSelectedColor(selectedColor);
	}
}
