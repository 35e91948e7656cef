package tk.sollerio.pie2.a.b;

import android.content.Context;

/**
 * Action run when a pie item is clicked.
 */
public interface TileClickListener {

	void onClick(Context context);
}
