/*
 * Starts PieService when a broadcast arrives, unless the stored startPref is false; with no stored
 * value, the default of true makes it start.
 */
package tk.sollerio.pie2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import tk.sollerio.pie2.service.PieService;

public class BootLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is the same preference file that PieService reads, so both agree on startPref.
        SharedPreferences preferences = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
        // Start if preference was set
        if (preferences.getBoolean("startPref", true)) {
            context.startService(new Intent(context, PieService.class));
        }
    }
    
}
