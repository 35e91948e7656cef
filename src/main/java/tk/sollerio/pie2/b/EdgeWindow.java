/*
 * Coloured touch strip that opens the controller's menu. Each touch closes system dialogs, and a
 * press first adds menuView as a translucent system-alert window. After that every event is passed
 * to menuView while it is attached.
 */
package tk.sollerio.pie2.b;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import tk.sollerio.pie2.PieUtils;

public abstract class EdgeWindow extends LinearLayout {
	final PieMenuController controller;
	EdgeWindow(final PieMenuController controller, final Context context) {
		super(context);
		this.controller = controller;
	} 

	public void setColor(int color) {
		setBackgroundColor(color);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final Context context = getContext(); 
		// Sent on every event, not only on the press.
		context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		if (controller.menuView == null) {
			controller.initMenu();
		}

    	if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            PieUtils.vibrate(context);
            // This constructor leaves width and height at MATCH_PARENT, so the menu window covers
            // the screen.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            		WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_DITHER
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL 
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, 
    				PixelFormat.TRANSLUCENT);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.addView(controller.menuView, params);
            controller.menuView.setIsAttachedToWm(true);
    	}
    	// Until the menu is attached, events are consumed without reaching it.
    	return controller.menuView.getIsAttachedToWm() ? controller.menuView.onTouchEvent(event) : true;
	}
}
