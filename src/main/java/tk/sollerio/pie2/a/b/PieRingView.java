/*
 * Lays out, draws and hit-tests a half-ring pie menu anchored at the top or bottom edge of the
 * view. setCenter fixes the anchor when a press lands near either edge. layoutItems then splits
 * each ring into equal wedges, which drawItem paints by rotating one shared path per ring. Touch
 * moves go through toPolar and the ring radii to select, release or hide items. For a top anchor
 * the vertical direction is mirrored in toPolar, layout and drawing.
 */
package tk.sollerio.pie2.a.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;

public class PieRingView extends PieBaseView {

    public PieRingView(Context context) {
        super(context);
    }

    /**
     * True once setCenter has pinned center.y to 0 for a press near the top; the menu then opens
     * downward.
     */
    private boolean isFlipped() {
        return center.y < edgeZone;
    }

    /**
     * Converts radians to degrees shifted by -180, so 0 gives -180 and pi/2 gives -90; drawItem
     * adds the 180 back when rotating.
     */
    protected float toDegrees(double rad) {
        return (float) (180 * rad / Math.PI - 180);
    }

    // Polar coordinates around the center: x holds the angle, y the distance.
    protected PointF toPolar(float x, float y) {
        PointF result = new PointF();
        // The angle stays pi/2 when dx is 0. This also covers a touch exactly on the center, where
        // the distance is 0 and asin is never reached.
        result.x = (float) Math.PI / 2;
        float dx = center.x - x;
        float dy = center.y - y;
        if (center.y < edgeZone)
            dy = -dy;
        result.y = (float) Math.sqrt(dx * dx + dy * dy);
        // Angles run from 0 at the left of the center, through pi/2 above it, to pi at its right.
        // A touch 100 px left at equal height gives dx 100, dy 0 and angle 0; 100 px right gives
        // pi.
        if (dx > 0)
            result.x = (float) Math.asin(dy / result.y);
        else if (dx < 0)
            result.x = (float) (Math.PI - Math.asin(dy / result.y));
        return result;
    }

    /**
     * Gives each item of a ring an equal wedge and places its view in it, in list order from left
     * to right. Rings are numbered from 1, so ringSizes is read at 1..ringCount. Each ring is
     * ringStep thick, with a 2 px margin at both radii.
     */
    @Override
    protected void layoutItems() {
        Iterator<PieItem> iter;
        // Leave a gap of pi/16 at each end of the half circle.
        float gap = 2.0f * 0.19634955f;
        int inner = innerRadius + 2;
        int outer = innerRadius + ringStep - 2;
        for (int i = 0; i < ringCount; i++) {
            int r = i + 1;
            // Width of one wedge is the half circle less both end gaps, shared evenly; 7 items
            // give (pi - pi/8) / 7 = pi/8.
            float offset = (float) (Math.PI - gap) / ringSizes[r];
            float delta = toDegrees(offset);
            // Built once per ring; every item of the ring gets this same path object, and drawItem
            // rotates it to the item's start angle.
            wedgePath = buildWedge(toDegrees(0) + 1, delta - 1, outer, inner, center);
            // t is the middle of the current wedge, starting half a wedge after the left end gap.
            float t = offset / 2 + 0.19634955f;
            iter = items.iterator();
            while (iter.hasNext()) {
                PieItem item = iter.next();
                if (item.getRing() == r) {
                    View v = item.getView();
                    if (v != null) {
                        v.measure(v.getLayoutParams().width, v.getLayoutParams().height);
                        int w = v.getMeasuredWidth();
                        int h = v.getMeasuredHeight();
                        // Views sit two thirds of the way out: inner 102, outer 178 gives 102 +
                        // 76*2/3 = 152.
                        int or = ((outer - inner) * 2 / 3) + inner;
                        // x is the offset above the center (below when flipped) and y the offset
                        // to its left. At t = pi/2 and radius 100, x is 100 and y is about 0, so
                        // the view is centered straight above.
                        int x = (int) (or * Math.sin(t));
                        int y = (int) (or * Math.cos(t));
                        int xp = center.x - y - w / 2;
                        int yp;
                        if (isFlipped())
                            yp = center.y + x - h / 2;
                        else
                            yp = center.y - x - h / 2;
                        v.layout(xp, yp, w + xp, h + yp);
                    }
                    // The start angle is the wedge's left edge; t advances only for items of this
                    // ring.
                    item.setLayout(t - (offset / 2), offset, inner, outer);
                    item.setPath(wedgePath);
                    t += offset;
                }
            }
            inner += ringStep;
            outer += ringStep;
        }
    }

    /**
     * A press above edgeZone anchors at y 0. Otherwise max with getHeight() pushes the anchor to
     * at least the view's bottom row, so in practice only x follows the finger.
     */
    protected void setCenter(int x, int y) {
        if (y < edgeZone)
            center.y = 0;
        else
            center.y = Math.max(getHeight(), y);
        center.x = x;
    }

    protected void drawItem(Canvas canvas, PieItem item) {
        View view = item.getView();
        if (view != null) {
            Paint paint = item.isHighlighted() ? selectedPaint : normalPaint;
            // Items not in topItems use subPaint unless highlighted.
            if (!topItems.contains(item))
                paint = item.isHighlighted() ? selectedPaint : subPaint;
            int state = canvas.save();
            // With center.y at 0, scaling about the canvas origin mirrors the wedge around the
            // center's row.
            if (isFlipped()) {
                canvas.scale(1.f, -1.f);
            }
            canvas.rotate(toDegrees(item.getStartAngle()) + 180.0f, center.x, center.y);
            canvas.drawPath(item.getPath(), paint);
            canvas.restoreToCount(state);
            view = item.getView();
            state = canvas.save();
            canvas.translate(view.getX(), view.getY());
            view.draw(canvas);
            canvas.restoreToCount(state);
        }
    }

    protected void onPointerChanged(PieCenter pieCenter, int xc, int yc, float degree) {
    }

    /**
     * Items are drawn before the pressed item (or else the current one), so its wedge paints over
     * its neighbours; the active center is drawn last.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        PieItem current = currentItem;
        if (shown) {
            if (showCenterIcon) {
                int x, y;
                final int w = centerIcon.getIntrinsicWidth();
                final int h = centerIcon.getIntrinsicHeight();
                x = center.x - w;
                y = center.y - h / 2;
                centerIcon.setBounds(x, y, x + w, y + h);
                int state = canvas.save();
                if (isFlipped())
                    canvas.scale(1.f, -1.f);
                // Rotating the icon's box, set just left of the center, by 90 degrees puts it
                // straight above the center, or below it when flipped.
                canvas.rotate(90.0f, center.x, center.y);
                centerIcon.draw(canvas);
                canvas.restoreToCount(state);
            }
            if (pressedItem != null) {
                current = pressedItem;
            }
            for (PieItem item : items)
                if (item != current) {
                    drawItem(canvas, item);
                }
            if (current != null)
                drawItem(canvas, current);
            if (activeCenter != null)
                activeCenter.draw(canvas);
        }
    }

    /**
     * Uses raw screen coordinates. It returns true only for an edge press or an up while shown;
     * moves and cancels report false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean handled = false;
        PieItem newItem = null;
        float evtX = evt.getRawX();
        float evtY = evt.getRawY();
        switch (evt.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (evtY > (getHeight() - edgeZone) || evtY < edgeZone) {
                setCenter((int) evtX, (int) evtY);
                setActive(true);
                handled = true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (shown) {
                boolean centerClicked = false;
                if (activeCenter != null)
                    centerClicked = activeCenter.onTouchEvent(evt);
                // Read before hideItems and setActive run, so the item under the finger can still
                // be clicked.
                PieItem current = currentItem;
                if (!locked) {
                    hideItems();
                }
                setActive(false);
                // An up taken by the active center clicks nothing; while locked, only the pressed
                // item is clicked.
                if (!centerClicked && current != null
                        && current.getView() != null &&
                        ((current == pressedItem || !locked)))
                    current.getView().performClick();
                handled = true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (shown)
                setActive(false);
            if (!locked) {
                hideItems();
                invalidate();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!locked) {
                PointF polar = toPolar(evtX, evtY);
                // The outer edge of the last ring plus 50 px: innerRadius 100, ringCount 2 and
                // ringStep 80 give 310.
                int deadZone = innerRadius + (ringCount * ringStep) + 50;
                boolean inCenter = false;
                if (activeCenter != null) {
                    inCenter = activeCenter.onTouchEvent(evt);
                }
                if (inCenter) {
                    invalidate();
                } else {
                    if (polar.y < innerRadius) {
                        if (pressedItem != null) {
                            clearPressed();
                        } else if (!locked) {
                            hideItems();
                            invalidate();
                        }
                    } else if (polar.y > deadZone) {
                        hideItems();
                        setActive(false);
                    } else {
                        newItem = findItem(polar);
                        // A null result from findItem keeps the previous selection.
                        if (currentItem != newItem) {
                            if (newItem != null) {
                                selectItem(newItem);
                                if (newItem.hasCenter() && newItem.getView() != null) {
                                    int viewX = newItem.getView().getLeft();
                                    int viewY = newItem.getView().getTop();
                                    // Reports the view's bottom-left corner when flipped, its
                                    // top-left otherwise, plus the wedge's middle angle.
                                    if (isFlipped())
                                        viewY += newItem.getView().getHeight();
                                    activeCenter = newItem.getCenter();
                                    onPointerChanged(activeCenter, viewX, viewY, (newItem
                                            .getStartAngle() + newItem.getEndAngle()) / 2);
                                }
                                invalidate();
                            }
                        }
                    }
                }
            }
            break;
        }
        return handled;
    }
}
