/*
 * Runs the previous track action for a pie tile. It calls PieUtils.previousTrack only while root
 * is running; without root it shows the root warning and does nothing else.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class PreviousTrackListener implements TileClickListener {

    /**
     * Creating factory, kept but not read by onClick.
     */
    final PreviousTrackFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PreviousTrackFactory} that instantiated this {@link PreviousTrackListener}
     */
    PreviousTrackListener(PreviousTrackFactory parent) {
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
