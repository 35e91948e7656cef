/*
 * Turns wifi off when it is on, and on when it is off, on each tile click.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.net.wifi.WifiManager;

import tk.sollerio.pie2.a.b.TileClickListener;

class WifiClickListener implements TileClickListener {

    final WifiFactory parent;

    /**
     * Constructor
     *
     * @param parent {@link WifiFactory} that instantiated this {@link WifiClickListener}
     */
    WifiClickListener(WifiFactory parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(Context ctx) {

        WifiManager wManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        boolean wifiEnabled = wManager.isWifiEnabled();
        // The new state is the inverse of the state read just before. The boolean returned by
        // setWifiEnabled is not checked.
        wManager.setWifiEnabled(!wifiEnabled);
    }
}
