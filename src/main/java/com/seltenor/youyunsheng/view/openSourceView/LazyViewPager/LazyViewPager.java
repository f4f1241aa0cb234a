/*
 * Hosts one page at a time from a PagerAdapter. populate has the adapter instantiate mCurItem and
 * keeps the returned key in mCurObject. destroyCurrent hands that key back through destroyItem and
 * clears it, with each adapter call wrapped in startUpdate and finishUpdate. Page changes come
 * only from setAdapter or setCurrentItem, and each one destroys the old page before building the
 * new one.
 */
package com.seltenor.youyunsheng.view.openSourceView.LazyViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的ViewPager: only the current page is instantiated; changing the page destroys the old
 * one and instantiates the new one, so no neighbour page is built ahead of time.
 */
public class LazyViewPager extends ViewGroup {

    private PagerAdapter mAdapter;
    private int mCurItem;
    /**
     * Null while no page exists; destroyCurrent and setCurrentItem test it to see whether a page
     * is live.
     */
    private Object mCurObject;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        // Destroys the old page through the old adapter before the field is replaced.
        destroyCurrent();
        mAdapter = adapter;
        mCurItem = 0;
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // Out-of-range requests are clamped: item 9 with 4 pages shows page 3.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        // Selecting the page already shown does nothing, but if no page exists (mCurObject null)
        // it is built.
        if (item == mCurItem && mCurObject != null) {
            return;
        }
        destroyCurrent();
        mCurItem = item;
        populate();
    }

    private void destroyCurrent() {
        if (mAdapter != null && mCurObject != null) {
            mAdapter.startUpdate(this);
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mAdapter.finishUpdate(this);
            mCurObject = null;
        }
    }

    private void populate() {
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mAdapter.startUpdate(this);
        // Under the PagerAdapter contract, instantiateItem adds the page view to this container;
        // only the returned key is kept, and measure and layout then size the view.
        mCurObject = mAdapter.instantiateItem(this, mCurItem);
        mAdapter.setPrimaryItem(this, mCurItem, mCurObject);
        mAdapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every child gets exactly the inner size: 400 px wide with 16 px padding on each side
        // gives children 368 px.
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child is placed at the top-left padding corner, so the one live page fills the
            // inner area.
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
