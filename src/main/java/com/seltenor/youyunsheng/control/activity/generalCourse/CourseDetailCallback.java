/*
 * Fills GeneralCourseLiveActivity from a course-detail response. It ends pull-to-refresh, stores
 * the doctor id, and shows the doctor's avatar, name and position along with the viewer count,
 * time range, title and content. It loads the live URL into the WebView only when the URL changed,
 * and hands the goods to the adapter.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;

/**
 * 直播课程详情：医生、课程、直播地址与商品
 */
public class CourseDetailCallback implements ApiCallback {

    private GeneralCourseLiveActivity activity;

    public CourseDetailCallback(GeneralCourseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        CourseDetailBean.Result course = (CourseDetailBean.Result) obj;
        // Called before the null check, so the refresh always stops, even for a null result.
        activity.refreshScroll.onRefreshComplete();
        if (course == null) {
            return;
        }
        // Stored on the activity so its other handlers can use the doctor id of the latest load.
        activity.doctorId = course.getDoctorId();
        // A null or empty face URL falls back to the default doctor image, so a refresh never
        // leaves an earlier avatar showing.
        if (course.getFace() != null && !course.getFace().equals("")) {
            ImageLoader.getInstance().displayImage(course.getFace(), activity.doctorImage);
        } else {
            activity.doctorImage.setImageResource(R.mipmap.icon_doctor_img_default);
        }
        activity.doctorName.setText(course.getName());
        activity.doctorIdentity.setText(course.getPosition());
        // For example, a viewCount of 35 shows as "35人", and the next line joins start and end
        // with a dash, as in "19:00-20:00".
        activity.viewCountText.setText(course.getViewCount() + "人");
        activity.timeText.setText(course.getStartTime() + "-" + course.getEndTime());
        activity.titleText.setText(course.getTitle());
        activity.contentText.setText(course.getContent());

        // 刷新时直播地址未变则不重新加载
        if (course.getLiveUrl() != null && !course.getLiveUrl().equals(activity.webView.getUrl())) {
            activity.webView.loadUrl(course.getLiveUrl());
        }
        // A null goods list leaves the adapter's current items in place.
        if (course.getGoods() != null) {
            activity.goodsAdapter.setGoods(course.getGoods(), true);
        }
    }

    @Override
    public void onError(MsgInfo error) {
        activity.refreshScroll.onRefreshComplete();
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
