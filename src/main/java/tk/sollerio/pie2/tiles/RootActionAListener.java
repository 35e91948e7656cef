package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Play/pause through root. Without root running, only a warning is shown and no key is sent.
 */
class RootActionAListener implements TileClickListener {

    final RootActionAFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link RootActionAFactory} that instantiated this {@link RootActionAListener}
     */
    RootActionAListener(RootActionAFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.playPause();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
