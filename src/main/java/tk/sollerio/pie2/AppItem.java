/*
 * Wraps one launchable activity as a pie tile. The factory methods look up its label and icon
 * through the PackageManager, scale the icon to the app-drawer size and build a MAIN/LAUNCHER
 * intent for the component. createTile pairs the scaled icon with an AppLaunchListener that starts
 * that intent. Items sort by label. equals and hashCode compare the label and the class name of
 * the launch component, so setComponent must have run before either is used.
 */
package tk.sollerio.pie2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

import tk.sollerio.pie2.a.b.PieItem;
import tk.sollerio.pie2.tiles.TileFactory;

public class AppItem implements Comparable, TileFactory {

	/**
	 * Written only through setComponent, which rebuilds launchIntent at the same time.
	 */
	ComponentName component;
	Intent launchIntent;
	String label;
	protected Drawable icon;

	/**
	 * If getActivityInfo fails, only the icon is fetched through getActivityIcon and label stays
	 * null. If that lookup also fails, null is returned, so callers must check for it.
	 */
	public static AppItem fromComponent(ComponentName cmp, Context context) {
		PackageManager pm = context.getPackageManager();
		AppItem app = new AppItem();
		ActivityInfo info;
		Drawable appIcon;
		try {
			info = pm.getActivityInfo(cmp, 0);
			app.label = info.loadLabel(pm).toString();
			appIcon = PieUtils.getActivityIcon(info, pm);
		} catch (PackageManager.NameNotFoundException nnfe) {
			try {
				appIcon = pm.getActivityIcon(cmp);
			} catch (PackageManager.NameNotFoundException nnfeInner) {
				return null;
			}
		}
		app.setScaledIcon(context.getResources(), appIcon);
		app.setComponent(cmp);
		return app;
	}

	/**
	 * There is no fallback here: the label and icon both come straight from the given info.
	 */
	public static AppItem fromActivityInfo(ActivityInfo info, Context context) {
		PackageManager pm = context.getPackageManager();
		AppItem app = new AppItem();
		app.label = info.loadLabel(pm).toString();
		Drawable appIcon = PieUtils.getActivityIcon(info, pm);
		app.setScaledIcon(context.getResources(), appIcon);
		app.setComponent(new ComponentName(info.packageName, info.name));
		return app;
	}

	/**
	 * String.compareTo is case-sensitive and orders by character code, so "Zebra" sorts before
	 * "apple".
	 */
	public int compareLabel(AppItem another) {
		return this.label.compareTo(another.label);
	}

	public ComponentName getComponent() {
		return this.component;
	}

	/**
	 * Each call builds a new PieItem, all sharing the same icon Drawable.
	 */
	@Override
	public PieItem createTile(Context context) {
		PieItem item = new PieItem(context, this.icon, 1);
		item.setClickListener(new AppLaunchListener(this));
		return item;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because AppLaunchListener starts the intent from any
	 * Context, not only an Activity. RESET_TASK_IF_NEEDED brings an existing task back to its
	 * root, as a launcher does.
	 */
	final void setComponent(ComponentName component) {
		this.component = component;
		this.launchIntent = new Intent("android.intent.action.MAIN");
		this.launchIntent.addCategory("android.intent.category.LAUNCHER");
		this.launchIntent.setComponent(component);

		this.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	}

	/**
	 * srcWidth and srcHeight are read before a PaintDrawable is resized, so the check below
	 * compares against its old intrinsic size.
	 */
	public void setScaledIcon(Resources res, Drawable rawIcon)
	{
		Drawable outIcon = rawIcon;
		int width = (int)res.getDimension(R.dimen.appDrawerWidth);
		int height = (int)res.getDimension(R.dimen.appDrawerHeight);
		int srcWidth = rawIcon.getIntrinsicWidth();
		int srcHeight = rawIcon.getIntrinsicHeight();
		if ((rawIcon instanceof PaintDrawable)) {
			PaintDrawable painter = (PaintDrawable)rawIcon;
			painter.setIntrinsicWidth(width);
			painter.setIntrinsicHeight(height);
		}
		// The icon is redrawn only when the target size is positive and differs from the source.
		// The aspect ratio is kept: a 96x48 source with a 72x72 target gives ratio 2.0 and a 72x36
		// bitmap, while a square source keeps 72x72.
		if ((width > 0) && (height > 0) && ((width != srcWidth) || (height != srcHeight))) {
			float ratio = (float) srcWidth / srcHeight;

			if (srcWidth > srcHeight) {
				height = (int)(width / ratio);
			} else if (srcHeight > srcWidth) {
				width = (int)(height * ratio);
			}
			// Opaque icons use RGB_565, with no alpha and 2 bytes per pixel. All other icons use
			// ARGB_8888.
			Bitmap.Config c = rawIcon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
			Bitmap thumb = Bitmap.createBitmap(width, height, c);
			Canvas canvas = new Canvas(thumb);
			// Clears the dither flag on everything drawn into the thumbnail.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, 0));

			// The drawable's bounds are changed only to draw it into the bitmap, then put back, so
			// anything else drawing the same drawable sees the same bounds as before.
			Rect oldBounds = new Rect();
			oldBounds.set(rawIcon.getBounds());
			rawIcon.setBounds(0, 0, width, height);
			rawIcon.draw(canvas);
			rawIcon.setBounds(oldBounds);
			outIcon = new BitmapDrawable(res, thumb);
		}
		// If no scaling was needed, the raw drawable is stored unchanged.
		this.icon = outIcon;
	}

	@Override
	public String getKey() {
		// This is null for items built by the fallback path of fromComponent.
		return this.label;
	}

	@Override
	public int compareTo(Object another) {
		// Passing anything that is not an AppItem throws ClassCastException.
		return compareLabel((AppItem)another);
	}

	/**
	 * A null label equals only another null label. Only the class name of the component is
	 * compared, not its package.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof AppItem)) return false;

		AppItem appItem = (AppItem)o;

		if (this.label != null) {
			if (!this.label.equals(appItem.label)) return false;  
		} 
		else {
			if (appItem.label != null) return false;
		}

		return this.launchIntent.getComponent().getClassName().equals(appItem.launchIntent.getComponent().getClassName());
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, combined as 31 * labelHash + classNameHash, so equal
		// items hash alike.
		int result = this.label != null ? this.label.hashCode() : 0;
		String str = this.launchIntent.getComponent().getClassName();
		result = 31 * result + (str != null ? str.hashCode() : 0);
		return result;
	}
}
