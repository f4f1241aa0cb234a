/*
 * Adds a checked flag to a TextView and feeds it into the drawable state, so state-list drawables
 * and colours can style the checked look.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 评论点赞: a TextView with a checked state (android:state_checked in its drawables).
 */
public class CommentPariseCheckedView extends TextView implements Checkable {

    /**
     * Merged into the drawable state only while checked; onCreateDrawableState reserves one slot
     * for it.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean mChecked;

    public CommentPariseCheckedView(Context context) {
        super(context);
    }

    public CommentPariseCheckedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, so repeated calls with the same value trigger no
        // drawable update.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for one extra slot so mergeDrawableStates has room for state_checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
