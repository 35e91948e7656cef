package tk.sollerio.pie2.a.b;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * One wedge of the pie: an icon view on ring 1 (top items) or ring 2 (sub items). A click on the
 * view runs the item's action and plays its sound.
 */
public class PieItem implements View.OnClickListener {

	protected View view;
	private final Context context;
	private int ring;
	private float start;
	private float sweep;
	private Path path;
	private boolean highlighted;
	private PieCenter center;
	private Ringtone ringtone;
	private TileClickListener clickListener;
	private final List<PieItem> subItems = new ArrayList<PieItem>();

	/**
	 * A null icon makes an item with no view: it takes a slot and draws nothing.
	 */
	public PieItem(Context context, Drawable icon, int ring) {
		this.context = context;
		this.ring = ring;
		if (icon != null) {
			ImageView image = new ImageView(context);
			image.setImageDrawable(icon);
			setView(image);
		}
	}

	/**
	 * A top item showing iconResId over drawableResId (0 for no background).
	 */
	public PieItem(Context context, int drawableResId, int iconResId) {
		this.context = context;
		this.ring = 1;
		ImageView image = new ImageView(context);
		image.setImageResource(iconResId);
		if (drawableResId != 0) {
			image.setBackgroundResource(drawableResId);
		}
		setView(image);
	}

	private void setView(View v) {
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		v.setOnClickListener(this);
		view = v;
	}

	public View getView() {
		return view;
	}

	public int getRing() {
		return ring;
	}

	/**
	 * Angles in radians from the start of the half ring; the radii are the ring's bounds.
	 */
	public void setLayout(float start, float sweep, int inner, int outer) {
		this.start = start;
		this.sweep = sweep;
	}

	/**
	 * The wedge of the item's own ring, drawn rotated to its start angle.
	 */
	public void setPath(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}

	public float getStartAngle() {
		return start;
	}

	public float getEndAngle() {
		return start + sweep;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean hasCenter() {
		return center != null;
	}

	public PieCenter getCenter() {
		return center;
	}

	public void setRingtone(Ringtone ringtone) {
		this.ringtone = ringtone;
	}

	/**
	 * Sub items sit on the ring outside this item's.
	 */
	public void addSubItem(PieItem item) {
		item.ring = ring + 1;
		subItems.add(item);
	}

	List<PieItem> getSubItems() {
		return subItems;
	}

	public void setClickListener(TileClickListener listener) {
		clickListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (clickListener != null) {
			clickListener.onClick(context);
		}
		// The shortcut dialog's chime toggle, on unless switched off.
		if (ringtone != null && context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE)
				.getBoolean("pie_menu_chimes_toggle", true)) {
			ringtone.play();
		}
	}
}
