/*
 * Forwards any broadcast it receives, whatever its action, to PieService as a CACHE_UPDATE_ACTION
 * start, so the service refreshes its app cache.
 */
package tk.sollerio.pie2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tk.sollerio.pie2.service.PieService;
import tk.sollerio.pie2.util.PieActions;

public class PackageEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Onward to PieService 
		context.startService(new Intent(context, PieService.class).setAction(PieActions.CACHE_UPDATE_ACTION));
	}

}
