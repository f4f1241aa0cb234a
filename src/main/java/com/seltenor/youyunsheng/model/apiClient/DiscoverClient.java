/*
 * Builds string parameter maps for video, headline and doctor requests and passes each one, with
 * the caller's listener, to HttpUtil.getAsync. One shared instance comes from getInstance. Every
 * method converts its int arguments to text before the call. Nothing is stored between calls
 * except the singleton.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.control.base.BaseClient;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.util.HashMap;

public class DiscoverClient extends BaseClient {

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static DiscoverClient discoverClient;

    private DiscoverClient() {

    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two separate instances.
     */
    public synchronized static DiscoverClient getInstance() {
        if (discoverClient == null) {
            discoverClient = new DiscoverClient();
        }
        return discoverClient;
    }


    /**
     * 获取视频列表
     *
     * @param context
     * @param loadingListener
     */
    public void getVideoList(Context context, int index, HttpUtil.LoadingListener loadingListener) {
        // index 2 is sent as the text "2"; getHeadlineList and getDoctorList send index the same
        // way.
        HashMap<String, String> map = new HashMap<>();
        map.put("index", index + "");

        LogUtils.d("------>getVideoList api:" + ApiConst.GET_VIDEO_LIST);

        HttpUtil.getAsync(context, ApiConst.GET_VIDEO_LIST, map, loadingListener);
    }

    /**
     * 获取视频详情
     *
     * @param context
     * @param id
     * @param userId
     * @param loadingListener
     */
    public void getVideoDetail(Context context, int id, int userId, HttpUtil.LoadingListener loadingListener) {
        // The id and userId pair, both as text, is the same shape getHeadlineDetail uses for its
        // own endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("userId", userId + "");

        LogUtils.d("------>getVideoDetail api:" + ApiConst.GET_VIDEO_DETAIL);
        LogUtils.d("------>getVideoDetail param:" + map.toString());

        HttpUtil.getAsync(context, ApiConst.GET_VIDEO_DETAIL, map, loadingListener);
    }

    /**
     * 视频收藏
     *
     * @param context
     * @param userId
     * @param videoId
     * @param loadingListener
     */
    public void collectVideo(Context context, int userId, int videoId, HttpUtil.LoadingListener loadingListener) {
        // The keys here are userId and videoId; collectHeadline sends a similar pair as infoId and
        // userId.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("videoId", videoId + "");

        LogUtils.d("------>collectVideo api:" + ApiConst.COLLECT_VIDEO);
        LogUtils.d("------>collectVideo param:" + map.toString());

        HttpUtil.getAsync(context, ApiConst.COLLECT_VIDEO, map, loadingListener);
    }

    /**
     * 获取资讯列表
     *
     * @param context
     * @param index
     * @param loadingListener
     */
    public void getHeadlineList(Context context, int index, HttpUtil.LoadingListener loadingListener) {
        // Only the index is sent, so every caller gets the same list for the same index regardless
        // of user.
        HashMap<String, String> map = new HashMap<>();
        map.put("index", index + "");

        LogUtils.d("------>headlineList api:" + ApiConst.HEADLINE_LIST);

        HttpUtil.getAsync(context, ApiConst.HEADLINE_LIST, map, loadingListener);
    }

    /**
     * 获取咨询详情
     *
     * @param context
     * @param id
     * @param userId
     * @param loadingListener
     */
    public void getHeadlineDetail(Context context, int id, int userId, HttpUtil.LoadingListener loadingListener) {
        // Mirrors getVideoDetail key for key; only the endpoint differs.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id + "");
        map.put("userId", userId + "");

        LogUtils.d("------>getHeadlineDetail api:" + ApiConst.GET_HEADLINE_DETAIL);
        LogUtils.d("------>getHeadlineDetail param:" + map.toString());

        HttpUtil.getAsync(context, ApiConst.GET_HEADLINE_DETAIL, map, loadingListener);
    }

    /**
     * 收藏资讯
     *
     * @param context
     * @param infoId
     * @param userId
     * @param loadingListener
     */
    public void collectHeadline(Context context, int infoId, int userId, HttpUtil.LoadingListener loadingListener) {
        // This logs under the collectVideo label but posts to ApiConst.COLLECT_HEADLINE.
        HashMap<String, String> map = new HashMap<>();
        map.put("infoId", infoId + "");
        map.put("userId", userId + "");

        LogUtils.d("------>collectVideo api:" + ApiConst.COLLECT_HEADLINE);
        LogUtils.d("------>collectVideo param:" + map.toString());

        HttpUtil.getAsync(context, ApiConst.COLLECT_HEADLINE, map, loadingListener);
    }

    /**
     * 获取医生列表
     *
     * @param context
     * @param index
     * @param loadingListener
     */
    public void getDoctorList(Context context, int index, HttpUtil.LoadingListener loadingListener) {
        // Same single-index shape as getVideoList and getHeadlineList.
        HashMap<String, String> map = new HashMap<>();
        map.put("index", index + "");

        LogUtils.d("------>getDoctorList api:" + ApiConst.GET_DOCTOR_LIST);

        HttpUtil.getAsync(context, ApiConst.GET_DOCTOR_LIST, map, loadingListener);
    }

    /**
     * @param context
     * @param doctorId
     * @param loadingListener
     */
    public void getDoctorDetail(Context context, int doctorId, HttpUtil.LoadingListener loadingListener) {
        HashMap<String, String> map = new HashMap<>();
        // The doctor id is sent under the key userId, so the request carries a single userId field
        // holding the doctor's id.
        map.put("userId", doctorId + "");

        LogUtils.d("------>getDoctorDetail param:" + map.toString());
        LogUtils.d("------>getDoctorDetail api:" + ApiConst.GET_DOCTOR_DETAIL);


        HttpUtil.getAsync(context, ApiConst.GET_DOCTOR_DETAIL, map, loadingListener);
    }
}
