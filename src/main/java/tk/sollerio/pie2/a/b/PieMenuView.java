package tk.sollerio.pie2.a.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

/**
 * Holds the pie view of one controller and gives it the stored look and shortcuts.
 */
public abstract class PieMenuView {

	public PieBaseView menuView;
	protected final Context context;

	public PieMenuView(Context context) {
		this.context = context;
	}

	/**
	 * The side pie.
	 */
	public void initMenu() {
		setMenuView(new PieBaseView(context));
	}

	/**
	 * Defaults are the ones the settings screen shows.
	 */
	protected void setMenuView(PieBaseView view) {
		final SharedPreferences prefs = context.getSharedPreferences("tk.sollerio.pie.prefs", Context.MODE_PRIVATE);
		view.setRadius(prefs.getInt("pieInnerRadius", 80));
		view.setRadiusInc(prefs.getInt("pieOuterRadius", 100));
		view.setNormalColor(prefs.getInt("pieTopMenuColor", 0xF02A96BC));
		view.setSubColor(prefs.getInt("pieSubMenuColor", 0xF01BA64A));
		view.setSelectedColor(prefs.getInt("pieMenuSelectedColor", 0xF0FF7A53));
		view.setUseBackground(prefs.getBoolean("pieMenuBackgroundSwitch", false));
		menuView = view;
		loadShortcuts();
	}

	protected abstract void loadShortcuts();

	public abstract boolean isSupported();

	protected PieItem createPlaceholder() {
		return new PieItem(context, (Drawable) null, 2);
	}
}
