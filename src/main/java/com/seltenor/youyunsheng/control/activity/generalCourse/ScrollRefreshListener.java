/*
 * A pull-to-refresh listener for the course detail ScrollView that reloads through loadDetail;
 * DetailLoadCallback stops the refresh on success or on error.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.widget.ScrollView;

import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;

/**
 * 课程详情下拉刷新
 */
public class ScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private GeneralCourseDetailActivity activity;

    public ScrollRefreshListener(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        activity.loadDetail();
    }
}
