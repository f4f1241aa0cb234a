/*
 * Draws its rows itself. The adapter builds the row views, rowViews keeps one per slot for reuse
 * across frames, and onDraw measures, lays out and draws each row at its offset from the center
 * row before painting the gradient shadows and centerDrawable on top. Touch moves add to
 * scrollingOffset; each half row crossed steps currentItem through setCurrentItem, which notifies
 * the listeners, and a release snaps the offset back to zero. In cyclic mode indices wrap modulo
 * the item count; otherwise the wheel stops at the first and last items.
 */
package com.seltenor.youyunsheng.view.openSourceView.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltenor.youyunsheng.view.openSourceView.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows visibleItems rows of its adapter with the current item in the middle under the
 * foreground. Dragging moves the current item row by row; each change, by drag or by
 * setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem;
    /**
     * The row height is the view height divided by this count, so it also decides how many rows
     * fit.
     */
    private int visibleItems = 5;
    private boolean isCyclic;
    private Drawable centerDrawable;
    private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<View> rowViews = new ArrayList<View>();
    /**
     * The pixel shift of the drawn rows from rest; onTouchEvent keeps it within half a row.
     */
    private float scrollingOffset;
    private float lastTouchedY;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The cached row views came from the old adapter; clearing them makes the new adapter
        // build fresh rows.
        rowViews.clear();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        centerDrawable = getResources().getDrawable(resource);
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps any integer into range. With a count of 5, index -1 gives (-1 % 5 + 5) % 5 =
            // 4, and index 7 gives 2.
            index = (index % count + count) % count;
        }
        // Setting the same index sends no notification, and the listeners run before the redraw is
        // requested.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float rowHeight() {
        // Float division makes the rows tile the height exactly: a 200 px view with 5 rows gives
        // 40.
        return getHeight() / (float) visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are at least 40 dp, or the first item's natural height if that is larger; other
        // items are not measured.
        int rowHeight = (int) (40 * getResources().getDisplayMetrics().density);
        if (itemCount() > 0) {
            View row = viewAdapter.getItem(0, null, null);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            rowHeight = Math.max(rowHeight, row.getMeasuredHeight());
        }
        // resolveSize lets an exact or at-most height from the parent override rows ×
        // visibleItems.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemCount();
        float row = rowHeight();
        // The top of the middle row: a height of 200 with 40 px rows gives 80.
        float centerTop = (getHeight() - row) / 2;
        // One extra row is drawn beyond each side of the visible range, so rows sliding in during
        // a drag are already present. With visibleItems 5, k runs from -3 to 3, which is seven
        // slots.
        int half = visibleItems / 2 + 1;
        for (int k = -half; k <= half && count > 0; k++) {
            int index = currentItem + k;
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Slot k + half runs from 0 to 2 × half and stays fixed for a screen position, so each
            // position reuses its own view while the item it shows changes.
            View rowView = rowView(k + half, index);
            // The rows are not children of any view group, so they get no layout pass unless they
            // are measured and laid out here at full width and exact row height on every frame.
            rowView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) row, MeasureSpec.EXACTLY));
            rowView.layout(0, 0, getWidth(), (int) row);
            canvas.save();
            // Row k is drawn k rows away from the center, moved by the current drag offset.
            canvas.translate(0, centerTop + k * row + scrollingOffset);
            rowView.draw(canvas);
            canvas.restore();
        }
        // The shadows cover 1.5 rows at the top and bottom and are drawn after the rows so they
        // fade over them.
        int shadowHeight = (int) (1.5 * row);
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        top.setBounds(0, 0, getWidth(), shadowHeight);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottom.draw(canvas);
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, (int) centerTop, getWidth(), (int) (centerTop + row));
            centerDrawable.draw(canvas);
        }
    }

    private View rowView(int slot, int index) {
        while (rowViews.size() <= slot) {
            rowViews.add(null);
        }
        // When the slot is still null, the adapter creates a new view; otherwise it refills the
        // cached one.
        View view = viewAdapter.getItem(index, rowViews.get(slot), null);
        rowViews.set(slot, view);
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemCount() == 0) {
            return false;
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops ancestors such as scroll containers from taking over the vertical
                    // drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastTouchedY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollingOffset += event.getY() - lastTouchedY;
                lastTouchedY = event.getY();
                // Dragging down brings the earlier items to the middle.
                while (scrollingOffset > row / 2 && (isCyclic || currentItem > 0)) {
                    // Each step takes one row off the offset so the drawn position stays
                    // continuous: with 40 px rows an offset of 25 becomes -15 and the current
                    // index drops by one.
                    scrollingOffset -= row;
                    setCurrentItem(currentItem - 1);
                }
                // A finger moving up advances the index, and the loop handles a single move that
                // covers several rows.
                while (scrollingOffset < -row / 2 && (isCyclic || currentItem < itemCount() - 1)) {
                    scrollingOffset += row;
                    setCurrentItem(currentItem + 1);
                }
                // At the ends of a non-cyclic wheel the loops stop stepping, so this clamp keeps
                // the offset within half a row instead of letting it grow past the first or last
                // item.
                scrollingOffset = Math.max(-row / 2, Math.min(row / 2, scrollingOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the rows snap back to center without animation, and the current item
                // stays where the drag left it.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
