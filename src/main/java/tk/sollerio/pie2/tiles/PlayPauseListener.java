/*
 * Runs the play and pause action for a pie tile. Each click calls PieUtils.playPause while root is
 * running, and shows the root warning otherwise.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

class PlayPauseListener implements TileClickListener {

    /**
     * Creating factory, kept but not read by onClick.
     */
    final PlayPauseFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link PlayPauseFactory} that instantiated this {@link PlayPauseListener}
     */
    PlayPauseListener(PlayPauseFactory parent) {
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
