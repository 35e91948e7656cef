/*
 * Runs the back key action for a pie tile. On each click it checks that root is running and then
 * calls PieUtils.pressBack; without root it only shows the root warning.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class BackListener implements TileClickListener {

    /**
     * The factory that built this listener; onClick never reads it.
     */
    final BackFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link BackFactory} that instantiated this {@link BackListener}
     */
    BackListener(BackFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.pressBack();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
