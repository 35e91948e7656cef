/*
 * Toggles the ringer between normal and silent each time the tile is clicked.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.media.AudioManager;

import tk.sollerio.pie2.a.b.TileClickListener;

class RingerClickListener implements TileClickListener {

    final RingerFactory parent;

    /**
     * Constructor
     *
     * @param parent {@link RingerFactory} that instantiated this {@link RingerClickListener}
     */
    RingerClickListener(RingerFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        AudioManager aManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int before = aManager.getRingerMode();

        // Vibrate counts as quiet, like silent, so both go to normal, while normal goes to silent.
        // For example, vibrate becomes normal, then silent, then normal again. Vibrate is never
        // set here.
        if (before == AudioManager.RINGER_MODE_VIBRATE || before == AudioManager.RINGER_MODE_SILENT) {
            aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        } else aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }
}
