/*
 * Runs the volume up action for a pie tile. It calls PieUtils.volumeUp only while root is running;
 * otherwise it shows the root warning.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class VolumeUpListener implements TileClickListener {

    /**
     * Creating factory, kept but not read by onClick.
     */
    final VolumeUpFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link VolumeUpFactory} that instantiated this {@link VolumeUpListener}
     */
    VolumeUpListener(VolumeUpFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.volumeUp();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
