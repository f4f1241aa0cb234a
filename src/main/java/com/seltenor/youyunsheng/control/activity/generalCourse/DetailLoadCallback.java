/*
 * Fills GeneralCourseDetailActivity from a course-detail response. It ends pull-to-refresh and
 * shows the doctor's avatar, position, expertise, education and achievements along with the viewer
 * count, time, title and content. It stores the share URL, text and image on the activity, reloads
 * the live WebView only when the URL changed, and passes the goods to the commodity adapter.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;

/**
 * 课程详情：医生、课程、分享内容、直播地址与商品
 */
public class DetailLoadCallback implements ApiCallback {

    private GeneralCourseDetailActivity activity;

    public DetailLoadCallback(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        CourseDetailBean.Result course = (CourseDetailBean.Result) obj;
        // Stopped before the null check, so a null result still ends the refresh.
        activity.refreshLayout.onRefreshComplete();
        if (course == null) {
            return;
        }
        // A null or empty face URL falls back to the default doctor image.
        if (course.getFace() != null && !course.getFace().equals("")) {
            ImageLoader.getInstance().displayImage(course.getFace(), activity.doctorAvatar);
        } else {
            activity.doctorAvatar.setImageResource(R.mipmap.icon_doctor_img_default);
        }
        activity.doctorNameView.setText(course.getName());
        activity.doctorIdentityView.setText(course.getPosition());
        activity.specialtyView.setText(course.getExpertise());
        activity.educationView.setText(course.getEducation());
        activity.achievementView.setText(course.getAchievement());
        activity.countView.setText(course.getViewCount() + "人");
        // Start and end are joined with a dash, so "19:00" and "20:00" give "19:00-20:00"; the
        // line above turns a viewCount of 120 into "120人".
        activity.timeView.setText(course.getStartTime() + "-" + course.getEndTime());
        activity.titleView.setText(course.getTitle());
        activity.contentView.setText(course.getContent());

        // Kept on the activity for the share actions, and overwritten on each successful load, so
        // sharing always uses the latest values.
        activity.shareUrl = course.getShareUrl();
        activity.shareContent = course.getShareContent();
        activity.shareImageUrl = course.getShareImg();

        // 刷新时直播地址未变则不重新加载
        if (course.getLiveUrl() != null && !course.getLiveUrl().equals(activity.webView.getUrl())) {
            activity.webView.loadUrl(course.getLiveUrl());
        }
        // A null goods list keeps the adapter's existing items.
        if (course.getGoods() != null) {
            activity.commodityAdapter.addItems(course.getGoods(), true);
        }
    }

    @Override
    public void onError(MsgInfo error) {
        activity.refreshLayout.onRefreshComplete();
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
