/*
 * Pie tile whose icon follows the system auto-rotate setting. The setting is read again on every
 * getView call. The tile shows the rotation off icon while auto-rotate is on, and the on icon
 * while it is off. This marks the state RotationClickListener would switch to.
 */
package tk.sollerio.pie2.tiles;

import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import tk.sollerio.pie2.R;
import tk.sollerio.pie2.a.b.PieItem;

class RotationTile extends PieItem {

    final RotationFactory parent;

    private final Context context;

    /**
     * Constructor.
     *
     * @param parent {@link RotationFactory} that created this tile
     * @param ctx context used to read the auto-rotate setting
     */
    RotationTile(RotationFactory parent, Context context, int drawableResId, int iconResId, Context ctx) {
        super(context, drawableResId, iconResId);
        this.parent = parent;
        this.context = ctx;
    }

    private boolean isAutoRotateOn() {

        // Reads the setting the same way RotationClickListener does: a missing value is 0, and
        // only 1 counts as on.
        int mode = Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);

        return (mode == 1);
    }

    @Override
    public View getView() {
        // Without an ImageView the view is returned unchanged and no icon is set.
        if (view != null && view instanceof ImageView) {

            if (isAutoRotateOn())
                ((ImageView) view).setImageResource(R.drawable.ic_notify_rotation_off_normal);
            else ((ImageView) view).setImageResource(R.drawable.ic_notify_rotation_on_normal);
        }
        return view;
    }
}
