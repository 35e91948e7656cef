/*
 * Keeps up to two touch strips, one per screen side, as system-alert windows that share one
 * menuView. applySwitches or setEdgeEnabled adds or removes each strip. The setters and
 * reloadLayout resize both existing strips, using the value passed in and reading the others from
 * the shared preferences.
 */
package tk.sollerio.pie2.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.WindowManager;

import tk.sollerio.pie2.PieUtils;

public class SideEdgeManager extends PieMenuController {
	/**
	 * Each field is null while its strip is off, and is set or cleared together with its window.
	 */
	protected EdgeWindow leftWindow;
	protected EdgeWindow rightWindow;
	
    public SideEdgeManager(Context context) {
        super(context);
    }

	/**
	 * The strip is thickness wide and the height-ratio percent of the display height tall; ratio
	 * 50 on a 1920 px display gives 15 by 960 px.
	 */
	private EdgeWindow createEdgeWindow(SideEdge edge) {
		if(menuView == null)
			initMenu();
		
		final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int color = prefs.getInt("edgeColorPicker", 0x3FCECEFF);
	    // Read from its own string key, so a non-numeric value makes Integer.valueOf throw
	    // NumberFormatException; OR-ed with the side gravity it centers the strip vertically by
	    // default.
	    int gravity = Integer.valueOf(prefs.getString("pieEdgeGravity", Integer.toString(Gravity.CENTER)));
	    int thickness = prefs.getInt("pieEdgeThickness", 15);
	    int heightRatio = PieUtils.getEdgeHeightRatio(context);
	    int viewHeight = heightRatio * wm.getDefaultDisplay().getHeight() / 100;
	    
		EdgeWindow edgeView = new SideEdgeWindow(this, context);
        edgeView.setColor(color);
        final WindowManager.LayoutParams params = createLayoutParams(thickness, viewHeight,
        		edge.getGravity() | gravity);
        wm.addView(edgeView, params);
		return edgeView;
	}
    
    /**
     * The new thickness is applied with the stored gravity and ratio but is not saved.
     */
    public void setThickness(int thickness) {
        final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        int gravity = Integer.valueOf(prefs.getString("pieEdgeGravity", Integer.toString(Gravity.CENTER)));
        int heightRatio = prefs.getInt("pieEdgeHeightRatio", 50);
		updateLayout(thickness, heightRatio, gravity);
    }

    /**
     * Both sides share size and the extra gravity but keep their own LEFT or RIGHT gravity; a side
     * that is off is skipped.
     */
    protected void updateLayout(int thickness, int heightRatio, int gravity) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int viewHeight = wm.getDefaultDisplay().getHeight() * heightRatio / 100;
        WindowManager.LayoutParams params;
		if(leftWindow != null) {
			params = createLayoutParams(thickness, viewHeight, SideEdge.LEFT.getGravity() | gravity);
            wm.updateViewLayout(leftWindow, params);
        }
        if(rightWindow != null) {
		    params = createLayoutParams(thickness, viewHeight, SideEdge.RIGHT.getGravity() | gravity);
            wm.updateViewLayout(rightWindow, params);
        }
    }

    /**
     * Each side is handled on its own: enabling twice keeps the first window, and disabling twice
     * removes it once.
     */
    public void setEdgeEnabled(SideEdge edge, boolean enabled) {
    	switch(edge) {
    	case LEFT:
			if(enabled) {
				if(leftWindow == null) {
					leftWindow = createEdgeWindow(SideEdge.LEFT);
				}
			} else {
				if(leftWindow != null) {
					removeEdgeView(leftWindow);
					leftWindow = null;
				}
			}
    		break;
    	case RIGHT:
			if(enabled) {
				if(rightWindow == null) {
					rightWindow = createEdgeWindow(SideEdge.RIGHT);
				}
			} else {
				if(rightWindow != null) {
					removeEdgeView(rightWindow);
					rightWindow = null;
				}
			}
    		break;
    	}
    }

    public void setGravity(int gravity) {
        final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        int heightRatio = prefs.getInt("pieEdgeHeightRatio", 50);
    	int thickness = prefs.getInt("pieEdgeThickness", 15);
		updateLayout(thickness, heightRatio, gravity);
    }

    public void setHeightRatio(int heightRatio) {
        final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        int gravity = Integer.valueOf(prefs.getString("pieEdgeGravity", Integer.toString(Gravity.CENTER)));
    	int thickness = prefs.getInt("pieEdgeThickness", 15);
		updateLayout(thickness, heightRatio, gravity);
    }
	
    /**
     * Strips created later read the colour from preferences.
     */
    public void setColor(int color) {
		if(leftWindow != null)
			leftWindow.setColor(color);
		if(rightWindow != null)
			rightWindow.setColor(color);
    }

    /**
     * Both fields are cleared even for a side that was already off, as removeEdgeView ignores
     * null.
     */
    public void removeEdges() {
    	removeEdgeView(leftWindow);
    	leftWindow = null;
    	removeEdgeView(rightWindow);
    	rightWindow = null;
    }

    /**
     * Both sides are on unless the preferences turn them off.
     */
    public void applySwitches() {
    	final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
    	boolean enabled = prefs.getBoolean("leftEdgeSwitch", true);
		setEdgeEnabled(SideEdge.LEFT, enabled);
    	enabled = prefs.getBoolean("rightEdgeSwitch", true);
		setEdgeEnabled(SideEdge.RIGHT, enabled);
    }

    /**
     * Reapplies all three stored layout values to whichever strips exist.
     */
    public void reloadLayout() {
        final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        int gravity = Integer.valueOf(
        		prefs.getString("pieEdgeGravity", Integer.toString(Gravity.CENTER)));
        int heightRatio = prefs.getInt("pieEdgeHeightRatio", 50);
		int thickness = prefs.getInt("pieEdgeThickness", 15);
		updateLayout(thickness, heightRatio, gravity);
    }
}
