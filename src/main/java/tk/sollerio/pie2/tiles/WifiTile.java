/*
 * Pie tile whose icon follows the current wifi state. WifiManager is asked again on each getView
 * call. The tile shows the no network icon while wifi is on and the full signal icon while it is
 * off. This matches the next state WifiClickListener would set.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

class WifiTile extends PieItem {

    final WifiFactory parent;

    private final Context context;

    /**
     * Constructor.
     *
     * @param parent {@link WifiFactory} that created this tile
     * @param ctx context used to read the wifi state
     */
    WifiTile(WifiFactory parent, Context context, int drawableResId, int iconResId, Context ctx) {
        super(context, drawableResId, iconResId);
        this.parent = parent;
        this.context = ctx;
    }

    private boolean isWifiOn() {

        WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wManager.isWifiEnabled();

    }

    @Override
    public View getView() {
        // A missing view, or one that is not an ImageView, is returned unchanged and no icon is
        // set.
        if (view != null && view instanceof ImageView) {

            if (isWifiOn())
                ((ImageView) view).setImageResource(R.drawable.ic_qs_wifi_no_network);
            else ((ImageView) view).setImageResource(R.drawable.ic_qs_wifi_4);
        }
        return view;
    }
}
