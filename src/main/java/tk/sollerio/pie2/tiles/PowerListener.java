package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Power key through root. Without root running, only a warning is shown and no key is sent.
 */
class PowerListener implements TileClickListener {

    final PowerFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PowerFactory} that instantiated this {@link PowerListener}
     */
    PowerListener(PowerFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.pressPower();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
