package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Opens the app's settings; needs no root, unlike the RootAction listeners.
 */
class PlainActionEListener implements TileClickListener {

    final PlainActionEFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlainActionEFactory} that instantiated this {@link PlainActionEListener}
     */
    PlainActionEListener(PlainActionEFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        PieUtils.openAppSettings(ctx);
    }
}
