/*
 * Places the header and footer loading views inside the ListView as header and footer rows, so
 * they scroll with the list, and the base class still sizes them through their layout params. Pull
 * readiness is judged from the positions of the list's first and last visible children. The class
 * is its own list's scroll listener: onScroll records whether the last data row is on screen, and
 * onScrollStateChanged calls the listener when scrolling comes to rest there.
 */
package com.seltenor.youyunsheng.view.openSourceView.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新列表. The loading views are the list's own first and last rows, so list position 0 is
 * the refresh header. Scrolling to rest on the last row calls the OnLastItemVisibleListener.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The list reports scrolling to this object. Calling setOnScrollListener on the list again
        // would replace it and stop the last-item callback.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected void addLoadingViews(ListView listView) {
        // The rows live inside the list, so they need AbsListView params; the base class's
        // setLoadingHeight then changes only their height.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Passing false as isSelectable keeps the loading rows from being selected or clicked as
        // items.
        listView.addHeaderView(mHeaderView, null, false);
        listView.addFooterView(mFooterView, null, false);
        // Replaces the base layout completely, so the LinearLayout holds only the list, filling
        // it.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        // An empty list counts as resting at both edges.
        if (list.getChildCount() == 0) {
            return true;
        }
        // At the top, the first child must be position 0 (the header row) and its top must not be
        // scrolled above the top padding.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        int count = list.getChildCount();
        if (count == 0) {
            return true;
        }
        // getCount includes the header and footer rows, so the last position is the footer row.
        // Example: 10 data rows give a count of 12, so the last visible position must be at least
        // 11 and that child's bottom must lie within the bottom padding.
        return list.getLastVisiblePosition() >= list.getCount() - 1
                && list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /**
     * Example: a total of 12 rows (header, 10 data rows, footer), with first visible 5 and 6
     * visible, gives 11 ≥ 11, so the flag is true.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer row is the last one, so the last data row is at totalItemCount - 2.
        mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires each time scrolling comes to rest while the last data row is visible, so one
        // position can trigger it more than once.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
            mOnLastItemVisibleListener.onLastItemVisible();
        }
    }
}
