/*
 * Builds request parameters for channel and topic calls and hands each request, with the caller's
 * listener, to HttpUtil. One shared instance comes from getInstance. getCircleType passes a string
 * map to HttpUtil.getAsync. Every other method wraps an object map in a JSONObject and sends it
 * through HttpUtil.post. publishTopic also shrinks oversized images and attaches them as file
 * parts. Apart from the singleton, no state is kept between calls, so the methods can be called in
 * any order.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.control.base.BaseClient;
import com.seltenor.youyunsheng.utils.BitmapUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleClient extends BaseClient {

    /**
     * Created on the first getInstance call and reused after that; only getInstance writes it.
     */
    private static CircleClient circleClient;

    private CircleClient() {

    }

    /**
     * Because the method is synchronized on the class, two threads calling at the same time cannot
     * both see null and each create an instance.
     */
    public synchronized static CircleClient getInstance() {
        if (circleClient == null) {
            circleClient = new CircleClient();
        }
        return circleClient;
    }


    /**
     * 获取发布呀频道类型
     *
     * @param context
     * @param userId
     * @param loadListener
     */
    public void getCircleType(Context context, int userId, HttpUtil.LoadingListener loadListener) {
        // Unlike the JSON methods, numbers are turned into text here, so userId 42 goes out as
        // "42".
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");

        LogUtils.d("------>getCircleType api:" + ApiConst.GET_CIRCLE_TYPE);

        HttpUtil.getAsync(context, ApiConst.GET_CIRCLE_TYPE, map, loadListener);
    }

    /**
     * 根据频道id获取话题列表
     *
     * @param context
     * @param loadListener
     */
    public void getTopicList(Context context, int userId, int circleType, int start, HttpUtil.LoadingListener loadListener) {
        // Values keep their Java types in the JSON, so userId 3, channelId 2 and start 0 become
        // numeric fields rather than strings.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("channelId", circleType);
        map.put("start", start);
        // Here type is always ApiConst.CIRCLE_TOPIC_TYPE, while getTopicDetali sends a literal 0
        // under the same key.
        map.put("type", ApiConst.CIRCLE_TOPIC_TYPE);
        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>getCircleAll api:" + ApiConst.GET_CIRCLE_TYPE);
        LogUtils.d("------>getCircleAll param:" + jsonObject);

        HttpUtil.post(context, ApiConst.GET_CIRCLE_ALL, jsonObject, loadListener);
    }

    /**
     * 获取话题详情
     *
     * @param context
     * @param topicId
     * @param userId
     * @param loadListener
     */
    public void getTopicDetali(Context context, int topicId, int userId, int start, HttpUtil.LoadingListener loadListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("topicId", topicId);
        // Detail requests always send type 0, whatever topic is asked for.
        map.put("type", 0);
        map.put("userId", userId);
        map.put("start", start);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>getTopicDetali api:" + ApiConst.GET_TOPIC_DETAIL);
        LogUtils.d("------>getTopicDetali param:" + jsonObject);

        HttpUtil.post(context, ApiConst.GET_TOPIC_DETAIL, jsonObject, loadListener);
    }


    /**
     * 话题点赞
     *
     * @param context
     * @param userId
     * @param topicId
     * @param loadListener
     */
    public void topicParise(Context context, int userId, int topicId, HttpUtil.LoadingListener loadListener) {
        // Carries only the two ids; for example, userId 5 and topicId 12 give a JSON object with
        // numeric fields userId 5 and topicId 12.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("topicId", topicId);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>topicPraise api:" + ApiConst.TOPIC_PRAISE);
        LogUtils.d("------>topicPraise param:" + jsonObject);

        HttpUtil.post(context, ApiConst.TOPIC_PRAISE, jsonObject, loadListener);
    }

    /**
     * 评论点赞
     *
     * @param context
     * @param userId
     * @param commentId
     * @param loadListener
     */
    public void commentParise(Context context, int userId, int commentId, HttpUtil.LoadingListener loadListener) {
        // Same two-field shape as topicParise, but the second key is commentId instead of topicId.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("commentId", commentId);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>commentParise api:" + ApiConst.COMMENT_PRAISE);
        LogUtils.d("------>commentParise param:" + jsonObject);

        HttpUtil.post(context, ApiConst.COMMENT_PRAISE, jsonObject, loadListener);
    }


    /**
     * 评论回复
     *
     * @param context
     * @param userId
     * @param commentObject
     * @param content
     * @param parentId
     * @param topicId
     * @param loadListener
     */
    public void topicCommentReply(Context context, int userId, String content, int commentObject, int parentId, int topicId, HttpUtil.LoadingListener loadListener) {
        // Callers pass content third and commentObject fourth. All three ids (commentObject,
        // parentId, topicId) go out as numbers, and content goes out as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("content", content);
        // source is fixed at 1, the same value publishTopic sends.
        map.put("source", 1);
        map.put("parentId", parentId);
        map.put("topicId", topicId);
        map.put("commentObject", commentObject);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>topicCommentReply api:" + ApiConst.TOPIC_COMMENT_REPLY);
        LogUtils.d("------>topicCommentReply param:" + jsonObject);

        HttpUtil.post(context, ApiConst.TOPIC_COMMENT_REPLY, jsonObject, loadListener);
    }

    /**
     * 发布呀话题
     *
     * @param context
     * @param userId
     * @param content
     * @param loadListener
     */
    public void publishTopic(Context context, int userId, int circleType, String title, String content, List<String> filePath, HttpUtil.LoadingListener loadListener) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("channelId", circleType);
        map.put("title", title);
        map.put("content", content);
        map.put("source", 1);
        // The JSON holds only text fields and ids; the images travel separately as the file map
        // built below.
        JSONObject jsonObject = new JSONObject(map);

        // Each path whose BitmapUtil.getBitmapSize is greater than ApiConst.MAX_SIZE is replaced
        // by the path BitmapUtil.zoomImage returns. Paths at or below the limit are kept
        // unchanged, and list order is preserved. A null filePath leaves this list empty.
        ArrayList<String> tempFilePath = new ArrayList<>();
        if (filePath != null) {
            for (int i = 0; i < filePath.size(); i++) {
                if (ApiConst.MAX_SIZE < BitmapUtil.getBitmapSize(filePath.get(i))) {
                    tempFilePath.add(BitmapUtil.zoomImage(filePath.get(i), ApiConst.MAX_SIZE));
                } else {
                    tempFilePath.add(filePath.get(i));
                }
            }
        }

        // Parts are keyed filedata1, filedata2 and so on, following list order; three images give
        // filedata1 to filedata3. With no images, an empty map is still passed to HttpUtil.post.
        Map<String, File> file = new HashMap<>();
        for (int i = 0; i < tempFilePath.size(); i++) {
            file.put("filedata" + (i + 1), new File(tempFilePath.get(i)));
        }

        LogUtils.d("------>publishTopic api:" + ApiConst.PUBLISH_TOPIC);
        LogUtils.d("------>publishTopic param:" + jsonObject);

        HttpUtil.post(context, ApiConst.PUBLISH_TOPIC, jsonObject, file, loadListener);
    }
}
