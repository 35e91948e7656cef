package tk.sollerio.pie2.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie menu laid out as concentric half rings around a center pinned to the left or right screen
 * edge where the touch began. Ring 1 holds the top items, ring 2 the sub items of the selected one.
 */
public class PieBaseView extends View {

    protected final Point center = new Point();
    // A touch that starts this close to the edge opens the menu: the strip's thickness.
    protected int edgeZone;
    protected int innerRadius;
    protected int ringStep;
    protected int ringCount;
    // Item count of each ring, indexed by ring number 1..ringCount.
    protected int[] ringSizes = new int[1];
    protected Path wedgePath;
    // Items shown now: the top items, then the selected one's sub items.
    protected final List<PieItem> items = new ArrayList<PieItem>();
    // The top-level items, those that own sub items.
    protected final List<PieItem> topItems = new ArrayList<PieItem>();
    protected final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean shown;
    protected boolean showCenterIcon;
    protected Drawable centerIcon;
    protected PieItem currentItem;
    protected PieItem pressedItem;
    protected PieCenter activeCenter;
    protected boolean locked;
    private boolean attachedToWm;

    public PieBaseView(Context context) {
        super(context);
    }

    private boolean isRight() {
        return center.x > edgeZone;
    }

    /**
     * Angle 0 points up, so the wedge drawing starts at -90.
     */
    protected float toDegrees(double rad) {
        return (float) (180 * rad / Math.PI - 90);
    }

    // Polar coordinates around the center: x holds the angle from straight up, y the distance.
    protected PointF toPolar(float x, float y) {
        PointF result = new PointF();
        float dx = x - center.x;
        // Mirrored on the right edge, so both sides count angles into the screen.
        if (isRight())
            dx = -dx;
        float dy = center.y - y;
        result.y = (float) Math.sqrt(dx * dx + dy * dy);
        result.x = (float) Math.atan2(dx, dy);
        return result;
    }

    protected Path buildWedge(float startDeg, float endDeg, int outer, int inner, Point center) {
        RectF outerBox = new RectF(center.x - outer, center.y - outer, center.x + outer, center.y + outer);
        RectF innerBox = new RectF(center.x - inner, center.y - inner, center.x + inner, center.y + inner);
        Path path = new Path();
        path.arcTo(outerBox, startDeg, endDeg - startDeg, true);
        path.arcTo(innerBox, endDeg, startDeg - endDeg);
        path.close();
        return path;
    }

    private void countRings() {
        ringCount = 0;
        for (PieItem item : items)
            ringCount = Math.max(ringCount, item.getRing());
        ringSizes = new int[ringCount + 1];
        for (PieItem item : items)
            ringSizes[item.getRing()]++;
    }

    protected void layoutItems() {
        int inner = innerRadius + 2;
        int outer = innerRadius + ringStep - 2;
        for (int r = 1; r <= ringCount; r++) {
            float sweep = (float) Math.PI / ringSizes[r];
            wedgePath = buildWedge(toDegrees(0) + 1, toDegrees(sweep) - 1, outer, inner, center);
            float t = 0;
            for (PieItem item : items) {
                if (item.getRing() == r) {
                    View v = item.getView();
                    if (v != null) {
                        v.measure(v.getLayoutParams().width, v.getLayoutParams().height);
                        int w = v.getMeasuredWidth();
                        int h = v.getMeasuredHeight();
                        int or = (inner + outer) / 2;
                        int dx = (int) (or * Math.sin(t + sweep / 2));
                        int xp = (isRight() ? center.x - dx : center.x + dx) - w / 2;
                        int yp = center.y - (int) (or * Math.cos(t + sweep / 2)) - h / 2;
                        v.layout(xp, yp, xp + w, yp + h);
                    }
                    item.setLayout(t, sweep, inner, outer);
                    item.setPath(wedgePath);
                    t += sweep;
                }
            }
            inner += ringStep;
            outer += ringStep;
        }
    }

    protected PieItem findItem(PointF polar) {
        int ring = (int) ((polar.y - innerRadius) / ringStep) + 1;
        for (PieItem item : items) {
            if (item.getRing() == ring && polar.x >= item.getStartAngle() && polar.x < item.getEndAngle())
                return item;
        }
        return null;
    }

    /**
     * A top item replaces the sub ring with its own sub items.
     */
    protected void selectItem(PieItem item) {
        if (currentItem != null)
            currentItem.setHighlighted(false);
        if (topItems.contains(item)) {
            items.retainAll(topItems);
            items.addAll(item.getSubItems());
            countRings();
            layoutItems();
        }
        item.setHighlighted(true);
        currentItem = item;
    }

    protected void clearPressed() {
        pressedItem = null;
    }

    /**
     * Drops the selection and the sub ring.
     */
    protected void hideItems() {
        if (currentItem != null)
            currentItem.setHighlighted(false);
        currentItem = null;
        activeCenter = null;
        items.retainAll(topItems);
        countRings();
    }

    /**
     * Closing also takes the view out of the window manager; EdgeWindow adds it again at the next
     * touch.
     */
    protected void setActive(boolean active) {
        shown = active;
        if (active) {
            countRings();
            layoutItems();
        } else if (attachedToWm) {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);
            attachedToWm = false;
        }
        invalidate();
    }

    protected void setCenter(int x, int y) {
        center.x = x < edgeZone ? 0 : Math.max(getWidth(), x);
        center.y = y;
    }

    protected void drawItem(Canvas canvas, PieItem item) {
        View view = item.getView();
        if (view != null) {
            Paint paint = item.isHighlighted() ? selectedPaint : topItems.contains(item) ? normalPaint : subPaint;
            int state = canvas.save();
            if (isRight())
                canvas.scale(-1.f, 1.f, center.x, center.y);
            canvas.rotate(toDegrees(item.getStartAngle()) + 90.0f, center.x, center.y);
            canvas.drawPath(item.getPath(), paint);
            canvas.restoreToCount(state);
            state = canvas.save();
            canvas.translate(view.getX(), view.getY());
            view.draw(canvas);
            canvas.restoreToCount(state);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shown) {
            // The current item is drawn last so it paints over its neighbours.
            for (PieItem item : items)
                if (item != currentItem)
                    drawItem(canvas, item);
            if (currentItem != null)
                drawItem(canvas, currentItem);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Raw screen coordinates, like the center.
        float x = evt.getRawX();
        float y = evt.getRawY();
        switch (evt.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (x < edgeZone || x > getWidth() - edgeZone) {
                setCenter((int) x, (int) y);
                setActive(true);
                return true;
            }
            return false;
        case MotionEvent.ACTION_MOVE:
            PointF polar = toPolar(x, y);
            if (polar.y < innerRadius) {
                hideItems();
            } else if (polar.y > innerRadius + ringCount * ringStep + 50) {
                // Past the outermost ring the menu closes.
                hideItems();
                setActive(false);
            } else {
                PieItem item = findItem(polar);
                if (item != null && item != currentItem)
                    selectItem(item);
            }
            invalidate();
            return true;
        case MotionEvent.ACTION_UP:
            if (shown) {
                PieItem current = currentItem;
                hideItems();
                setActive(false);
                if (current != null && current.getView() != null)
                    current.getView().performClick();
                return true;
            }
            return false;
        case MotionEvent.ACTION_CANCEL:
            hideItems();
            setActive(false);
            return false;
        }
        return false;
    }

    public void addItem(PieItem item) {
        items.add(item);
        topItems.add(item);
    }

    public void setSlop(int slop) {
        edgeZone = slop;
    }

    public void setIsAttachedToWm(boolean attached) {
        attachedToWm = attached;
    }

    public boolean getIsAttachedToWm() {
        return attachedToWm;
    }

    /**
     * Dims the screen behind the pie while it is shown.
     */
    public void setUseBackground(boolean useBackground) {
        setBackgroundColor(useBackground ? 0x80000000 : 0);
    }

    public void setRadius(int radius) {
        innerRadius = radius;
    }

    public void setRadiusInc(int radiusInc) {
        ringStep = radiusInc;
    }

    public void setNormalColor(int color) {
        normalPaint.setColor(color);
    }

    public void setSubColor(int color) {
        subPaint.setColor(color);
    }

    public void setSelectedColor(int color) {
        selectedPaint.setColor(color);
    }
}
