/*
 * Runs the volume down action for a pie tile. It calls PieUtils.volumeDown only while root is
 * running; without root it only shows the root warning.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class VolumeDownListener implements TileClickListener {

    /**
     * Creating factory, kept but not read by onClick.
     */
    final VolumeDownFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link VolumeDownFactory} that instantiated this {@link VolumeDownListener}
     */
    VolumeDownListener(VolumeDownFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.volumeDown();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
