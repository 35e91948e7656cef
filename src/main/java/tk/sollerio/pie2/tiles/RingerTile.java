/*
 * Pie tile whose icon follows the live ringer mode. getView reads the mode from AudioManager on
 * every call. It shows volume up while the ringer is vibrate or silent, and mute while it is
 * normal. That icon marks the mode RingerClickListener would switch to next.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

class RingerTile extends PieItem {

    final RingerFactory parent;

    private final Context context;

    /**
     * Constructor.
     *
     * @param parent {@link RingerFactory} that created this tile
     * @param ctx context used to read the ringer mode
     */
    RingerTile(RingerFactory parent, Context context, int drawableResId, int iconResId, Context ctx) {
        super(context, drawableResId, iconResId);
        this.parent = parent;
        this.context = ctx;
    }

    @Override
    public View getView() {
        // With no view yet, or with a view that is not an ImageView, the view is returned as it is
        // and no icon is set.
        if (view != null && view instanceof ImageView) {

            AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int before = aManager.getRingerMode();
            if (before == AudioManager.RINGER_MODE_VIBRATE || before == AudioManager.RINGER_MODE_SILENT) {
                ((ImageView) view).setImageResource(R.drawable.ic_action_volume_up);
            } else ((ImageView) view).setImageResource(R.drawable.ic_action_volume_mute);
        }
        return view;
    }
}
