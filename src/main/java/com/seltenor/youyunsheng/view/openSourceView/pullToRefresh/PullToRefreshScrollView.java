/*
 * Wraps a ScrollView whose fillViewport setting stretches its content to at least the viewport
 * height. addView sends every child except the scroll view and the two loading views into the
 * scroll view, so the base class's own addView calls still put the three parts in the
 * LinearLayout. Pull readiness comes from the scroll position at either end.
 */
package com.seltenor.youyunsheng.view.openSourceView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView: the layout's child views go into the inner ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        // Children inflated from XML belong in the scroll view, not beside it.
        ScrollView scrollView = getRefreshableView();
        // getRefreshableView is null until the base constructor stores the scroll view, and
        // anything added before then goes to the LinearLayout.
        if (scrollView != null && child != scrollView && child != mHeaderView && child != mFooterView) {
            // The index is not passed on; a ScrollView accepts only one child, so the layout may
            // give this view at most one child of its own.
            scrollView.addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        // A missing child counts as resting at the end. Otherwise the end is reached once scrolled
        // by the child height minus the view height: a 1500 px child in a 1000 px view needs a
        // scrollY of at least 500.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}
