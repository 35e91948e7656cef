/*
 * Runs the next track action for a pie tile. It calls PieUtils.nextTrack only after the root check
 * passes; without root the user gets the root warning.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class NextTrackListener implements TileClickListener {

    /**
     * Creating factory, kept but not read by onClick.
     */
    final NextTrackFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link NextTrackFactory} that instantiated this {@link NextTrackListener}
     */
    NextTrackListener(NextTrackFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            PieUtils.nextTrack();
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
