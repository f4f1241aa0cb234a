/*
 * An ApiCallback for the course list in GeneralCourseActivity. It passes the returned items to
 * adapter.addItems, shows the empty view based on the resulting count and ends the list refresh;
 * on error it shows a toast and ends the refresh.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;
import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseListBean;

import java.util.List;

/**
 * 课程列表加载结果
 */
public class CourseLoadCallback implements ApiCallback {

    private GeneralCourseActivity activity;

    public CourseLoadCallback(GeneralCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj) {
        if (obj != null) {
            activity.adapter.addItems((List<CourseListBean.Result>) obj, true);
        }
        // Evaluated even when obj is null, so the empty view reflects whatever the adapter already
        // holds: 0 items shows it, 3 items hide it.
        activity.emptyView.setVisibility(activity.adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onError(MsgInfo error) {
        // The empty view is not touched on error, so it keeps its previous state.
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
        activity.listView.onRefreshComplete();
    }
}
