/*
 * Sends case, reading-collection and video-message requests through HttpUtil and reports each
 * outcome to an ApiCallback through a ContentListener, which unpacks the {success, content} reply.
 * Callers get the single instance from getInstance. The methods keep no state between calls, so
 * they can be called in any order.
 */
package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.model.javaBean.MeaageBean.CircleMessageBean;
import com.seltenor.youyunsheng.model.javaBean.mineBean.CollectListBean;
import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 病例、阅读收藏与视频消息接口（应答 {success, content}）。
 */
public class CaseApi {

    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static CaseApi caseApi;

    /**
     * Adds no methods to ApiCallback; the methods below accept any ApiCallback.
     */
    public interface CaseCallback extends ApiCallback {
    }

    private CaseApi() {
    }

    /**
     * Synchronized so that two threads making the first call at once cannot create two instances.
     */
    public synchronized static CaseApi getInstance() {
        if (caseApi == null) {
            caseApi = new CaseApi();
        }
        return caseApi;
    }

    /**
     * 提交病例，图片为 filedata1..N；obj 为 content 的 JSONObject {symptom, imgUrls[]}
     */
    public void createCase(Context context, String token, String symptom, ArrayList<String> photoPaths, ApiCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("symptom", symptom);
        HashMap<String, File> files = new HashMap<>();
        // Numbering starts at 1, so three paths give filedata1, filedata2 and filedata3. An empty
        // list sends no files but still posts the token and symptom.
        for (int i = 0; i < photoPaths.size(); i++) {
            files.put("filedata" + (i + 1), new File(photoPaths.get(i)));
        }
        // Because the type is null, ContentListener hands over content unparsed, here as a
        // JSONObject.
        HttpUtil.post(context, ApiConst.CASE_CREATE, new JSONObject(map), files, new ContentListener(callback, null, false));
    }

    /**
     * 阅读收藏（分页）；obj 为 CollectListBean
     */
    public void getCollectList(Context context, int page, int userId, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("index", page + "");
        // whole is true, so the entire reply, not just content, is parsed into CollectListBean.
        HttpUtil.getAsync(context, ApiConst.COLLECT_LIST, map, new ContentListener(callback, CollectListBean.class, true));
    }

    /**
     * 视频消息（分页）；obj 为 CircleMessageBean.Result
     */
    public void requestVideoMessages(Context context, int userId, int page, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("index", page + "");
        // whole is false, so only content is parsed into CircleMessageBean.Result.
        HttpUtil.getAsync(context, ApiConst.VIDEO_MESSAGE, map, new ContentListener(callback, CircleMessageBean.Result.class, false));
    }
}
