/*
 * Requests the health-course list, a course's detail and a course booking through HttpUtil.
 * ContentListener unpacks each {success, content} reply for the callback. The single instance
 * comes from getInstance.
 */
package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseListBean;
import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 健康课堂接口（应答 {success, content}）。
 */
public class CourseApi {

    /**
     * Shared instance, created on first use.
     */
    private static CourseApi courseApi;

    private CourseApi() {
    }

    /**
     * Synchronized so that concurrent first calls get the same object.
     */
    public synchronized static CourseApi getInstance() {
        if (courseApi == null) {
            courseApi = new CourseApi();
        }
        return courseApi;
    }

    /**
     * 课程列表；obj 为 List&lt;CourseListBean.Result&gt;
     */
    public void getCourseList(Context context, ApiCallback callback) {
        // No query parameters are sent; the map argument is null.
        HttpUtil.getAsync(context, ApiConst.COURSE_LIST, null, new ContentListener(callback, CourseListBean.Result.class, false));
    }

    /**
     * 课程详情；obj 为 CourseDetailBean.Result
     */
    public void getCourseDetail(Context context, int userId, int courseId, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("id", courseId + "");
        // courseId is sent under the key "id".
        HttpUtil.getAsync(context, ApiConst.COURSE_DETAIL, map, new ContentListener(callback, CourseDetailBean.Result.class, false));
    }

    /**
     * 预约课程；obj 为 Integer isBespeak（1）
     */
    public void bespeakCourse(Context context, int userId, int courseId, ApiCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("courseId", courseId);
        // userId and courseId are posted as JSON numbers. The null type hands content over
        // unparsed.
        HttpUtil.post(context, ApiConst.COURSE_BESPEAK, new JSONObject(map), new ContentListener(callback, null, false));
    }
}
