package tk.sollerio.pie2.a.b;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Icon drawn in the middle of the pie while its item is selected.
 */
public class PieCenter {

	private final Drawable icon;

	public PieCenter(Drawable icon) {
		this.icon = icon;
	}

	public void draw(Canvas canvas) {
		icon.draw(canvas);
	}

	/**
	 * Whether the touch, in raw screen coordinates like the pie's center, falls on the icon.
	 */
	public boolean onTouchEvent(MotionEvent evt) {
		return icon.getBounds().contains((int) evt.getRawX(), (int) evt.getRawY());
	}
}
