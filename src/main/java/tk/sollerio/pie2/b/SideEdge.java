/*
 * Lists the left and right edges with the Gravity value that places each strip.
 */
package tk.sollerio.pie2.b;

import android.view.Gravity;

/**All side edge types. */
public enum SideEdge {
	RIGHT(Gravity.RIGHT), LEFT(Gravity.LEFT);

	private int gravity;

	SideEdge(int gravity) {
		this.gravity = gravity;
	}

	public int getGravity() {
		return gravity;
	}
}
