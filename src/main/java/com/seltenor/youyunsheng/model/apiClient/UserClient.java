/*
 * Sends user-related requests to the server, such as profile, messages, favourites, login and
 * settings, and returns nothing itself; each result goes to the caller's HttpUtil.LoadingListener.
 * Read-style calls put every value into a string map and pass it to HttpUtil.getAsync as query
 * parameters. Write-style calls put values into an object map, wrap it in a JSONObject and pass
 * that to HttpUtil.post, and modifyUser also passes a map of files. versionUpdate uses
 * HttpUtil.getSync, and shareApp puts its values into the URL path instead of parameters. All
 * endpoints come from ApiConst, and every method except shareApp logs its endpoint.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.control.base.BaseClient;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserClient extends BaseClient {
    private static UserClient userClient;

    /**
     * Synchronized, so concurrent first calls still get one shared instance; the client holds no
     * request state, so that instance can be reused for every call.
     */
    public static synchronized UserClient getInstance() {
        if (userClient == null) {
            userClient = new UserClient();
        }
        return userClient;
    }

    private UserClient() {

    }

    //查看用户发表的主题
    public void userPublishTopic(Context context, int userId, int index, HttpUtil.LoadingListener loadingListener) {
        // Numbers are turned into text with + "" because the GET map holds strings; index is
        // passed through as given, with no range check, for the server to use when choosing which
        // page of results to return.
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        parmas.put("index", index + "");
        LogUtils.d("------>userPublishTopic api:" + ApiConst.USER_PUBLISH_TOPIC);
        LogUtils.d("------>userPublishTopic param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.USER_PUBLISH_TOPIC, parmas, loadingListener);
    }

    //查看用户回复的主题
    public void userReplyTopic(Context context, int userId, int index, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        parmas.put("index", index + "");
        LogUtils.d("------>userReplyTopic api:" + ApiConst.USER_REPLY_TOPIC);
        LogUtils.d("------>userReplyTopic param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.USER_REPLY_TOPIC, parmas, loadingListener);
    }

    //查看用户收藏的视频
    public void userCollectVideo(Context context, int userId, int index, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        parmas.put("index", index + "");
        LogUtils.d("------>userCollectVideo api:" + ApiConst.USER_COLLECT_VIDEO);
        LogUtils.d("------>userCollectVideo param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.USER_COLLECT_VIDEO, parmas, loadingListener);
    }

    //查看用户收藏的头条
    public void userCollectHeadline(Context context, int userId, int index, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        parmas.put("index", index + "");
        LogUtils.d("------>userCollectHeadline api:" + ApiConst.USER_COLLECT_HEADLINE);
        LogUtils.d("------>userCollectHeadline param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.USER_COLLECT_HEADLINE, parmas, loadingListener);
    }

    //获取用户信息
    public void userInfo(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        LogUtils.d("------>userInfo api:" + ApiConst.USER_INFO);
        LogUtils.d("------>userInfo param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.USER_INFO, parmas, loadingListener);
    }

    //获取邀请码
    public void getInvitationCode(Context context, String mobile, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        // Concatenation means a null mobile is sent as the text null rather than being left out.
        parmas.put("mobile", mobile + "");
        LogUtils.d("------>getInvitationCode api:" + ApiConst.GET_INVITATION_CODE);
        LogUtils.d("------>getInvitationCode param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.GET_INVITATION_CODE, parmas, loadingListener);
    }

    //登录
    public void logIn(Context context, String mobile, int code, String beInviteCode, HttpUtil.LoadingListener loadingListener) {
        // An object map keeps code as a JSON number, while mobile and beInviteCode stay strings.
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("mobile", mobile);
        parmas.put("code", code);
        parmas.put("beInviteCode", beInviteCode);
        JSONObject jsonObject = new JSONObject(parmas);
        LogUtils.d("------>logIn api:" + ApiConst.LOG_IN);
        // only the parameter names are logged, the values contain the login code
        LogUtils.d("------>logIn param:" + parmas.keySet());
        HttpUtil.post(context, ApiConst.LOG_IN, jsonObject, loadingListener);
    }

    //修改用户信息
    public void modifyUser(Context context, int userId, String faceUrl, String userName, HttpUtil.LoadingListener loadingListener) {
        // faceUrl is not put in the JSON body; it can only travel as a file part in the map built
        // below.
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("userId", userId);
        parmas.put("userName", userName);
        JSONObject jsonObject = new JSONObject(parmas);
        Map<String, File> file = new HashMap<String, File>();
        // faceUrl must not be null, since startsWith is called on it here and again below.
        LogUtils.d("--->faceurl true " + faceUrl.startsWith("http"));
        // A value starting with http is not uploaded, and neither is a local path that does not
        // exist; in both cases an empty file map is posted, while an existing path such as
        // /sdcard/a.jpg is sent under the part name faceUrl.
        if (!faceUrl.startsWith("http")) {
            File f = new File(faceUrl);
            if (f.exists()) {
                file.put("faceUrl", f);
            }
        }
        LogUtils.d("----->modifyUser api：" + ApiConst.MODIFY_USER);
        LogUtils.d("----->modifyUser param：" + jsonObject);
        HttpUtil.post(context, ApiConst.MODIFY_USER, jsonObject, file, loadingListener);
    }

    //查看用户基本信息
    public void userBaseInfo(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        LogUtils.d("------>userBaseInfo api:" + ApiConst.USER_BASEINFO);
        LogUtils.d("------>userBaseInfo param:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.USER_BASEINFO, parmas, loadingListener);
    }

    //保存用户建议
    public void saveSuggestion(Context context, int userId, String content, HttpUtil.LoadingListener loadingListener) {
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("userId", userId);
        parmas.put("content", content);
        JSONObject jsonObject = new JSONObject(parmas);
        LogUtils.d("------>saveSuggestion api:" + ApiConst.SAVE_SUGGESTION);
        LogUtils.d("------>saveSuggestion param:" + jsonObject);
        HttpUtil.post(context, ApiConst.SAVE_SUGGESTION, jsonObject, loadingListener);
    }

    //版本升级
    public void versionUpdate(Context context, String v, HttpUtil.LoadingListener loadingListener) {
        // Only the endpoint is logged here, not the parameters, and the request goes through
        // getSync rather than the getAsync used by the other GET calls.
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("v", v);
        LogUtils.d("------>versionUpdate api:" + ApiConst.VERSION_UPDATE);
        HttpUtil.getSync(context, ApiConst.VERSION_UPDATE, parmas, loadingListener);
    }

    //保存用户信息
    public void saveUserInfo(Context context, int userId, String dueDate, String height, String birthday, String initWeight, String nowWeight, HttpUtil.LoadingListener loadingListener) {
        // Besides userId, every value is a string passed through as given, so dates and weights
        // must already be in whatever format the server expects.
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("userId", userId);
        parmas.put("dueDate", dueDate);
        parmas.put("height", height);
        parmas.put("birthday", birthday);
        parmas.put("initWeight", initWeight);
        parmas.put("nowWeight", nowWeight);
        JSONObject jsonObject = new JSONObject(parmas);
        LogUtils.d("------>saveUserInfo api:" + ApiConst.SAVE_USER_INFO);
        LogUtils.d("------>saveUserInfo param:" + jsonObject.toString());
        HttpUtil.post(context, ApiConst.SAVE_USER_INFO, jsonObject, loadingListener);
    }

    //获取圈子消息
    public void getCircleMessage(Context context, int userId, int index, HttpUtil.LoadingListener loadingListener) {
        // index is passed through as given, with no range check, for the server to use when
        // choosing which page of circle messages to return.
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        parmas.put("index", index + "");
        LogUtils.d("------>getCircleMessage api:" + ApiConst.GET_CIRCLE_MESSAGE);
        LogUtils.d("------>getCircleMessage parmas:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.GET_CIRCLE_MESSAGE, parmas, loadingListener);
    }

    //获取系统消息
    public void getSystemMessage(Context context, int userId, int index, HttpUtil.LoadingListener loadingListener) {
        // Same parameters and paging as getCircleMessage, but sent to the system message endpoint.
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        parmas.put("index", index + "");
        LogUtils.d("------>getSystemMessage api:" + ApiConst.GET_SYSTEM_MESSAGE);
        LogUtils.d("------>getSystemMessage parmas:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.GET_SYSTEM_MESSAGE, parmas, loadingListener);
    }

    //获取未读消息条数
    public void getMessageCount(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        parmas.put("userId", userId + "");
        LogUtils.d("------>getMessageCount api:" + ApiConst.GET_MESSAGE_COUNT);
        LogUtils.d("------>getMessageCount parmas:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.GET_MESSAGE_COUNT, parmas, loadingListener);
    }

    //保存用户消息推送的ID
    public void saveClientId(Context context, int userId, String clientId, HttpUtil.LoadingListener loadingListener) {
        // The other values go into the body as given; os goes in as a string, not a number.
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("userId", userId);
        parmas.put("clientId", clientId);
        // os is always the fixed text "1" for this client, whatever the caller passes.
        parmas.put("os", "1");
        JSONObject jsonObject = new JSONObject(parmas);
        LogUtils.d("------>saveClientId api:" + ApiConst.SAVE_CLIENT_ID);
        LogUtils.d("------>saveClientId param:" + jsonObject);
        HttpUtil.post(context, ApiConst.SAVE_CLIENT_ID, jsonObject, loadingListener);
    }

    //保存用户确定孕计划的表单数据
    public void savePlanData(Context context, int userId, String geneticHistory, String symptoms, String disease, String sport, String sportHours, String diet, String workHours, HttpUtil.LoadingListener loadingListener) {
        // Every form field except userId is a string passed through unchanged, so any encoding of
        // the choices is up to the caller.
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("userId", userId);
        parmas.put("geneticHistory", geneticHistory);
        parmas.put("symptoms", symptoms);
        parmas.put("disease", disease);
        parmas.put("sport", sport);
        parmas.put("sportHours", sportHours);
        parmas.put("diet", diet);
        parmas.put("workHours", workHours);
        JSONObject jsonObject = new JSONObject(parmas);
        LogUtils.d("------>savePlanData api:" + ApiConst.SAVE_PLAN_DATA);
        LogUtils.d("------>savePlanData param:" + jsonObject);
        HttpUtil.post(context, ApiConst.SAVE_PLAN_DATA, jsonObject, loadingListener);
    }

    //获取聊天信息
    public void getChatInfo(Context context, String userIds, HttpUtil.LoadingListener loadingListener) {
        Map<String, String> parmas = new HashMap<String, String>();
        // userIds is sent as one string, so the caller must join several ids into the format the
        // server reads.
        parmas.put("userIds", userIds + "");
        LogUtils.d("------>getChatInfo api:" + ApiConst.GET_CHAT_INFO);
        LogUtils.d("------>getChatInfo parmas:" + parmas.toString());
        HttpUtil.getAsync(context, ApiConst.GET_CHAT_INFO, parmas, loadingListener);
    }
    //分享链接
    public void shareApp(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        // Values go in the path, not in parameters: with userId 42 the URL is SHARE_APP followed
        // by 1/42, and the parameter map is null.
        String url = ApiConst.SHARE_APP + "1/"+userId ;
        HttpUtil.getAsync(context, url, null, loadingListener);
    }
}
