/*
 * Records the settings screen's binding to the pie service. On connect it stores the binder in
 * settings.serviceHandle, and on disconnect it clears it. settings.serviceBound guards both steps,
 * so the handle is set only on a false-to-true change and cleared only on true-to-false. A
 * callback out of that order is logged and leaves both fields as they are.
 */
package tk.sollerio.pie2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import tk.sollerio.pie2.service.PieBinder;

class PieServiceConnection implements ServiceConnection {

    final PieSettings settings;

    PieServiceConnection(PieSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onServiceConnected(final ComponentName name, final IBinder binder) {
        if (settings.serviceBound.compareAndSet(false, true)) {
            // we've just bound to the service, keep its binder
            settings.serviceHandle = (PieBinder) binder;
        } else {
            Log.e(PieSettings.class.getSimpleName(), "Unable to set service binder! Flag 'mBound' is not 'false'.");
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        if (settings.serviceBound.compareAndSet(true, false)) {
            settings.serviceHandle = null;
        } else {
            Log.e(PieSettings.class.getSimpleName(), "Unable to reset service binder. Flag 'mBound' is not 'true'.");
        }
    }
}
