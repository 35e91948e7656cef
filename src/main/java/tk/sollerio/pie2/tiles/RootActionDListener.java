package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Previous track through root. Without root running, only a warning is shown and no key is sent.
 */
class RootActionDListener implements TileClickListener {

    final RootActionDFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link RootActionDFactory} that instantiated this {@link RootActionDListener}
     */
    RootActionDListener(RootActionDFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.previousTrack();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
