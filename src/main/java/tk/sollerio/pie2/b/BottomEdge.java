/*
 * Lists the bottom edge with the Gravity value that places its strip.
 */
package tk.sollerio.pie2.b;

import android.view.Gravity;

/**All bottom edge types. */
public enum BottomEdge {
	BOTTOM(Gravity.BOTTOM);
	private int gravity;

	BottomEdge(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}
}
