package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Kills system_server through su with busybox.
 */
class RestartSystemServerListener implements TileClickListener {

    final RestartSystemServerFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link RestartSystemServerFactory} that instantiated this {@link RestartSystemServerListener}
     */
    RestartSystemServerListener(RestartSystemServerFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            try {
                // This needs busybox on the device. waitFor blocks until su ends, and a failure
                // to run su is shown.
                Process sh = Runtime.getRuntime().exec(new String[]{"su", "-c", "busybox killall system_server"});
                sh.waitFor();
            } catch (Exception e) {
                PieUtils.showToast(ctx, "Restart of the system server failed!");
            }
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
