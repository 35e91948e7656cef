/*
 * Side strip that sets the menu's slop to its own width before each touch reaches EdgeWindow.
 */
package tk.sollerio.pie2.b;

import android.content.Context;
import android.view.MotionEvent;

public class SideEdgeWindow extends EdgeWindow {
	final SideEdgeManager manager;

	SideEdgeWindow(final SideEdgeManager controller, Context context) {

		super(controller, context);
		manager = controller;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int width = getWidth();
		// The menu must exist here, since setSlop is called before the base class would create it.
		if (manager.menuView == null) {
			manager.initMenu();
		}

		manager.menuView.setSlop(width);

		return super.onTouchEvent(event);
	}
}
