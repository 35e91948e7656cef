package tk.sollerio.pie2.tiles;

import android.content.Context;

import tk.sollerio.pie2.PieUtils;
import tk.sollerio.pie2.a.b.TileClickListener;

/**
 * Reboots into recovery through su.
 */
class RebootRecoveryListener implements TileClickListener {

    final RebootRecoveryFactory parent;

    /**
     * Constructor.
     *
     * @param parent {@link RebootRecoveryFactory} that instantiated this {@link RebootRecoveryListener}
     */
    RebootRecoveryListener(RebootRecoveryFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        if (PieUtils.isRootRunning()) {
            try {
                // waitFor blocks the calling thread until su ends. A failure to run su is shown.
                Process sh = Runtime.getRuntime().exec(new String[]{"su", "-c", "reboot recovery"});
                sh.waitFor();
            } catch (Exception e) {
                PieUtils.showToast(ctx, "Reboot to recovery failed!");
            }
        } else {
            PieUtils.showRootWarning(ctx);
        }
    }
}
