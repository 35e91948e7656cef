/*
 * Flips the system auto-rotate setting each time the tile is clicked.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.provider.Settings;

import tk.sollerio.pie2.a.b.TileClickListener;

class RotationClickListener implements TileClickListener {

    final RotationFactory parent;

    /**
     * Constructor
     *
     * @param parent {@link RotationFactory} that instantiated this {@link RotationClickListener}
     */
    RotationClickListener(RotationFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        // A missing setting reads as 0, that is off, so in that case the first click writes 1.
        int mode = Settings.System.getInt(ctx.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);

        // Only 1 counts as on and is set to 0; any other value, 0 or not, is replaced with 1.
        if (mode == 1)
            Settings.System.putInt(ctx.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 0);
        else
            Settings.System.putInt(ctx.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION, 1);

    }


}
