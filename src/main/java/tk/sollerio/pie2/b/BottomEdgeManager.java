/*
 * Keeps at most one touch strip along the bottom of the screen as a system-alert window, and opens
 * a ring menu from it. applySwitch or setEdgeEnabled adds or removes the strip. The setters and
 * reloadLayout resize it, using the value passed in and reading the others from the shared
 * preferences.
 */
package tk.sollerio.pie2.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.WindowManager;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.PieRingView;

public class BottomEdgeManager extends PieMenuController { 
	/**
	 * Null while the strip is off; set and cleared together with adding and removing its window.
	 */
	protected EdgeWindow bottomWindow;

    public BottomEdgeManager(Context context) {
        super(context);
    }
     
    /**
     * The strip is the height-ratio percent of the display width wide and thickness tall; ratio 50
     * on a 1080 px display gives 540 by 15 px.
     */
    private EdgeWindow createBottomWindow(BottomEdge edge) {
		if(menuView == null)
			setMenuView(new PieRingView(context));
		
		final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int color = prefs.getInt("edgeColorPicker", 0x3FCECEFF);
        // Stored as a string, so a non-numeric value makes Integer.valueOf throw
        // NumberFormatException; OR-ed with BOTTOM it centers the strip by default.
        int gravity = Integer.valueOf(prefs.getString("verticalPieEdgeGravity", Integer.toString(Gravity.CENTER)));
	    int thickness = prefs.getInt("pieEdgeThickness", 15);
	    int heightRatio = PieUtils.getEdgeHeightRatio(context);
        int viewWidth = heightRatio * wm.getDefaultDisplay().getWidth() / 100;

        EdgeWindow edgeView = new BottomEdgeWindow(this, context);
        edgeView.setColor(color);
        final WindowManager.LayoutParams params = createLayoutParams(
                viewWidth, thickness, edge.getGravity() | gravity);
        wm.addView(edgeView, params);
        return edgeView;
	}
    
	@Override
	public void initMenu() {
		// Each call installs a fresh PieRingView without running the base initMenu.
		super.setMenuView(new PieRingView(context));
	}

    /**
     * The new thickness is applied with the stored gravity and ratio but is not saved.
     */
    public void setThickness(int thickness) {
        final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        int gravity = Integer.valueOf(prefs.getString("verticalPieEdgeGravity", Integer.toString(Gravity.CENTER)));
        int heightRatio = prefs.getInt("pieEdgeHeightRatio", 50);
		updateLayout(thickness, heightRatio, gravity);
    }

    /**
     * Does nothing while the strip is off.
     */
    protected void updateLayout(int thickness, int heightRatio, int gravity) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int viewWidth = wm.getDefaultDisplay().getWidth() * heightRatio / 100;
        WindowManager.LayoutParams params;
		if(bottomWindow != null) {
			params = createLayoutParams(viewWidth, thickness,
					BottomEdge.BOTTOM.getGravity() | gravity);
            wm.updateViewLayout(bottomWindow, params);
        }
    } 

    /**
     * Enabling twice keeps the first window; disabling twice removes it once.
     */
    public void setEdgeEnabled(BottomEdge edge, boolean enabled) {
    	switch(edge) {
    	case BOTTOM:
			if(enabled) {
				if(bottomWindow == null) {
					bottomWindow = createBottomWindow(BottomEdge.BOTTOM);
				}
			} else {
				if(bottomWindow != null) {
					removeEdgeView(bottomWindow);
					bottomWindow = null;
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
        int gravity = Integer.valueOf(prefs.getString("verticalPieEdgeGravity", Integer.toString(Gravity.CENTER)));
    	int thickness = prefs.getInt("pieEdgeThickness", 15);
		updateLayout(thickness, heightRatio, gravity);
    }
	
    /**
     * A strip created later takes its colour from the preferences instead.
     */
    public void setColor(int color) {
    	if(bottomWindow != null)
			bottomWindow.setColor(color);
    }

    /**
     * removeEdgeView ignores null, so this also works when the strip is already off.
     */
    public void removeBottom() {
    	removeEdgeView(bottomWindow);
    	bottomWindow = null;
    }

    /**
     * The bottom strip stays off unless the preference turns it on.
     */
    public void applySwitch() {
    	final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
    	boolean enabled = prefs.getBoolean("bottomEdgeSwitch", false);
		setEdgeEnabled(BottomEdge.BOTTOM, enabled);
    }

    public void reloadLayout() {
        final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        int gravity = Integer.valueOf(
        		prefs.getString("verticalPieEdgeGravity", Integer.toString(Gravity.CENTER)));
        int heightRatio = prefs.getInt("pieEdgeHeightRatio", 50);
		int thickness = prefs.getInt("pieEdgeThickness", 15);
		updateLayout(thickness, heightRatio, gravity);
    }
}
