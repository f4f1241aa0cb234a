/*
 * Sends doctor, topic and video-comment requests with its own loopj AsyncHttpClient instead of
 * HttpUtil. It passes the caller's TextHttpResponseHandler straight through, so callers read the
 * raw text and check success_code themselves. The GET methods put string params on the query
 * string. sendComment and collectVideo go through post, which sends the map as a UTF-8 JSON body.
 * All requests share the one client held by the singleton from getInstance.
 */
package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltenor.youyunsheng.config.ApiConst;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 收费医生与视频评论接口（loopj，应答 {success_code:1, message, result}），处理方自行读取原文。
 */
public class CommentRepository {

    /**
     * Single shared instance; null until getInstance is first called.
     */
    private static CommentRepository commentRepository;
    /**
     * loopj 1.4.8 runs every request in the one HttpContext it holds, where two requests at once can
     * read each other's connection (ConnectionShutdownException); each request gets its own context
     * over that one.
     */
    private final AsyncHttpClient client = new AsyncHttpClient() {
        // A BasicHttpContext built over the shared context reads through to it for attributes it
        // lacks. Attributes set during this request stay in the new context, so concurrent
        // requests do not see each other's.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    private CommentRepository() {
    }

    /**
     * Synchronized so that concurrent first calls create only one repository, and so only one
     * client.
     */
    public synchronized static CommentRepository getInstance() {
        if (commentRepository == null) {
            commentRepository = new CommentRepository();
        }
        return commentRepository;
    }

    /**
     * 医生详情；result 为 NewDoctorDetailBean.ResultEntity
     */
    public void getDoctorDetail(Context context, int userId, int doctorId, TextHttpResponseHandler handler) {
        // The ids are turned into strings before they are added as query params.
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("doctorId", doctorId + "");
        client.get(context, ApiConst.CHARGE_DOCTOR_DETAIL, params, handler);
    }

    /**
     * 收费服务详情；result {id, title, content, doctor_name, doctor_position}
     */
    public void getTopicDetail(Context context, int topicId, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("topicId", topicId + "");
        client.get(context, ApiConst.CHARGE_TOPIC_DETAIL, params, handler);
    }

    /**
     * Requests the video's detail; the handler receives the raw reply text.
     */
    public void getVideoDetail(Context context, int videoId, int userId, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("videoId", videoId + "");
        params.put("userId", userId + "");
        client.get(context, ApiConst.VIDEO_COMMENT_DETAIL, params, handler);
    }

    /**
     * result 为评论数组，page 从 0 起
     */
    public void getVideoComments(Context context, int userId, int videoId, int page, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId + "");
        params.put("videoId", videoId + "");
        params.put("page", page + "");
        client.get(context, ApiConst.VIDEO_COMMENT_LIST, params, handler);
    }

    /**
     * replyType 1 评论视频（replyTargetId 为视频 id），2 回复评论（为评论 id）；result 为新评论
     */
    public void sendComment(Context context, int userId, String content, int replyType, int replyTargetId, int videoId,
                            TextHttpResponseHandler handler) {
        // Replying to comment 42 under video 7 sends replyType 2, replyTargetId 42 and videoId 7.
        // Commenting directly on video 7 sends replyType 1, replyTargetId 7 and videoId 7.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("content", content);
        map.put("replyType", replyType);
        map.put("replyTargetId", replyTargetId);
        map.put("videoId", videoId);
        post(context, ApiConst.VIDEO_COMMENT_CREATE, map, handler);
    }

    /**
     * Posted as a JSON body with both ids as numbers.
     */
    public void collectVideo(Context context, int userId, int videoId, TextHttpResponseHandler handler) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("videoId", videoId);
        post(context, ApiConst.VIDEO_COMMENT_COLLECT, map, handler);
    }

    /**
     * new JSONObject(map) keeps Integer values as JSON numbers. The body is encoded as UTF-8, so
     * non-ASCII comment text is sent intact, and it is labelled application/json.
     */
    private void post(Context context, String url, HashMap<String, Object> map, TextHttpResponseHandler handler) {
        client.post(context, url, new StringEntity(new JSONObject(map).toString(), "UTF-8"), "application/json", handler);
    }
}
