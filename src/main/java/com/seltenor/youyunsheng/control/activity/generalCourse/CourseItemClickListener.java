/*
 * Handles clicks on the course list: it casts the clicked item to CourseListBean.Result and opens
 * GeneralCourseDetailActivity for its id.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;
import android.widget.AdapterView;

import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseListBean;

/**
 * 点击课程，打开课程详情
 */
public class CourseItemClickListener implements AdapterView.OnItemClickListener {

    private GeneralCourseActivity activity;

    public CourseItemClickListener(GeneralCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseListBean.Result course = (CourseListBean.Result) parent.getItemAtPosition(position);
        // A null item is ignored instead of opening a detail page with no id.
        if (course != null) {
            GeneralCourseDetailActivity.start(activity, course.getId());
        }
    }
}
