/*
 * A pull-to-refresh listener for the course ListView that calls
 * GeneralCourseActivity.loadData(true); CourseLoadCallback ends the refresh when the request
 * returns.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.widget.ListView;

import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;

/**
 * 课程列表下拉刷新
 */
public class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private GeneralCourseActivity activity;

    public PullRefreshListener(GeneralCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData(true);
    }
}
