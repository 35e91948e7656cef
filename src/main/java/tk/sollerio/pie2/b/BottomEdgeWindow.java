/*
 * Bottom strip that sets the menu's slop to its own height before each touch reaches EdgeWindow.
 */
package tk.sollerio.pie2.b;

import android.content.Context;
import android.view.MotionEvent;

public class BottomEdgeWindow extends EdgeWindow {
	final BottomEdgeManager manager;
	BottomEdgeWindow(final BottomEdgeManager controller, final Context context) {
		super(controller, context);
		manager = controller;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		// The menu must exist here, since setSlop is called before the base class would create it.
		if (manager.menuView == null) {
			manager.initMenu();
		}
		
		manager.menuView.setSlop(height);
		return super.onTouchEvent(event);
	}
}
