/*
 * Scrolls a list of strings vertically, with mCurrentSelected the row at the centre and mMoveLen
 * the part of the drag not yet turned into a row change. Move events add to mMoveLen, which steps
 * the selection each time it passes half a row and is then held within half a row. onDraw places
 * each row relative to the centre using that offset, and lifting the finger snaps the offset to
 * zero.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: shows five rows of its data with the selected one highlighted in the middle. A
 * vertical drag moves the selection; when the finger lifts on another row than before, onSelect
 * reports its text. setSelected changes the row without reporting it.
 */
public class HighLightWheelView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int VISIBLE_ROWS = 5;
    private static final int HIGHLIGHT_COLOR = 0xffe91e63;
    private static final int TEXT_COLOR = 0xff666666;

    /**
     * Read on every draw and touch, so it must not be set to null.
     */
    private List<String> mDataList = new ArrayList<String>();
    /**
     * May be out of range after setSelected or a shorter list; selectedIndex clamps it for drawing
     * and touch-down.
     */
    private int mCurrentSelected;
    private int mSelectedAtDown;
    /**
     * Drag offset in pixels, positive when the content moves down.
     */
    private float mMoveLen;
    private float mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public HighLightWheelView(Context context) {
        super(context);
    }

    public HighLightWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list is kept, not copied: refilling it later changes the rows shown. */
    public void setData(List<String> data) {
        mDataList = data;
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * No bounds check here; an out-of-range index is clamped when drawn and at the next
     * touch-down.
     */
    public void setSelected(int selected) {
        mCurrentSelected = selected;
        mMoveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    private int selectedIndex() {
        return Math.max(0, Math.min(mCurrentSelected, mDataList.size() - 1));
    }

    private float rowHeight() {
        // Five rows share the height: a 200 px tall view has 40 px rows.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 80 dp wide and 200 dp tall (five 40 dp rows); the parent's spec may
        // override either.
        setMeasuredDimension(resolveSize((int) (80 * density), widthMeasureSpec),
                resolveSize((int) (VISIBLE_ROWS * 40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        int selected = selectedIndex();
        mPaint.setTextAlign(Paint.Align.CENTER);
        // i runs from -3 to 3, one row beyond each visible edge, so a row sliding in during a drag
        // is already painted.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            // With 40 px rows and mMoveLen 10, the row after the selection (i = 1) is drawn 50 px
            // below the centre.
            float y = centerY + i * row + mMoveLen;
            // distance goes from 0 at the centre to 1 at three rows away: a row 60 px off centre
            // with 40 px rows gives 60 / 120 = 0.5, so the text is 19 px tall with alpha 165.
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE_ROWS / 2 + 1)));
            mPaint.setTextSize(row * (0.6f - 0.25f * distance));
            // Only the selected row gets the highlight colour, even while it is dragged off
            // centre.
            mPaint.setColor(i == 0 ? HIGHLIGHT_COLOR : TEXT_COLOR);
            mPaint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting the midpoint of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(mDataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
        mPaint.setColor(HIGHLIGHT_COLOR);
        mPaint.setAlpha(255);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, mPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        float row = rowHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Clamps a stale index first, so the move loops and the lift comparison work on a
                // valid row.
                mCurrentSelected = selectedIndex();
                mSelectedAtDown = mCurrentSelected;
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down brings the earlier rows to the middle.
                while (mMoveLen > row / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= row;
                }
                // Dragging up advances the selection; each step shifts the offset back by one row
                // so the picture does not jump.
                while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += row;
                }
                // At the first or last row the loops stop stepping, so this cap keeps the list
                // from being dragged past its ends.
                mMoveLen = Math.max(-row / 2, Math.min(row / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                // A tap, or a drag that ends on its starting row, reports nothing.
                if (mCurrentSelected != mSelectedAtDown && mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        // Returns true for every action so the view keeps receiving the whole gesture.
        return true;
    }
}
