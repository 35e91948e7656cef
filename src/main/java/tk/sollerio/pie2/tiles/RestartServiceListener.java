/*
 * Restarts PieService from a pie tile in two steps. onClick stops the service at once. It then
 * hands a DelayedServiceStarter to a new thread, which starts the service again after its pause.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.content.Intent;

import tk.sollerio.pie2.PieApp;
import tk.sollerio.pie2.a.b.TileClickListener;
import tk.sollerio.pie2.service.PieService;

class RestartServiceListener implements TileClickListener {

    final RestartServiceFactory parent;

    /**
     * Constructor
     *
     * @param parent {@link RestartServiceFactory} that instantiated this {@link RestartServiceListener}
     */
    RestartServiceListener(RestartServiceFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {
        Intent intent = new Intent(PieApp.getContext(),PieService.class);
        ctx.stopService(intent);
        // The new thread keeps the starter's sleep off the calling thread. Each click makes one
        // stop and one new thread.
        Thread t = new Thread(new DelayedServiceStarter(this, ctx));
        t.start();
    }
}
