package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Home key through root. Without root running, only a warning is shown and no key is sent.
 */
class RootActionHListener implements TileClickListener {

    final RootActionHFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link RootActionHFactory} that instantiated this {@link RootActionHListener}
     */
    RootActionHListener(RootActionHFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.pressHome();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
