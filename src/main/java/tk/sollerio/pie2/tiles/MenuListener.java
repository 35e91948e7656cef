/*
 * Runs the menu key action for a pie tile. It calls PieUtils.pressMenu only while root is running;
 * otherwise it shows the root warning.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class MenuListener implements TileClickListener {

    /**
     * Back link to the creating factory; onClick does not use it.
     */
    final MenuFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link MenuFactory} that instantiated this {@link MenuListener}
     */
    MenuListener(MenuFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.pressMenu();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
