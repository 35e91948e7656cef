/*
 * Starts PieService again after a fixed pause, on the thread it is run on. RestartServiceListener
 * stops the service and then runs this starter on a new thread.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.content.Intent;

import tk.sollerio.pie2.PieApp;
import tk.sollerio.pie2.service.PieService;

class DelayedServiceStarter implements Runnable
{

    final RestartServiceListener parent;
    private final Context context;

    DelayedServiceStarter(RestartServiceListener parent, Context ctx) {
        this.parent = parent;
        this.context = ctx;

    }

    @Override
    public void run() {
        try {
            // Sleeps 3000 ms on the worker thread, so the click handler that made this thread is
            // never held up.
            Thread.sleep(3000);
            // The intent names the service through the app context, but the start goes through the
            // context handed in.
            Intent intent = new Intent(PieApp.getContext(),PieService.class);
            context.startService(intent);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
