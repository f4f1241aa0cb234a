/*
 * A pull-to-refresh listener for the home ScrollView that calls ServeFragment.loadDoctors;
 * DoctorsCallback ends the refresh animation on success or error.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.widget.ScrollView;

import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;

/**
 * 首页下拉刷新：重新加载医生、轮播与症状
 */
public class RefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private ServeFragment fragment;

    public RefreshListener(ServeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.loadDoctors();
    }
}
