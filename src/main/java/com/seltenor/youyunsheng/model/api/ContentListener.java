/*
 * Adapts HttpUtil's loading events to an ApiCallback. A reply with success true becomes onSuccess
 * with the parsed content; every other outcome becomes onError with a MsgInfo. onLoadingStart and
 * onLoadingFinish do nothing.
 */
package com.seltenor.youyunsheng.model.api;

import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取 {success, content, message} 应答：whole 时整个应答解析为 type，否则 content 解析为 type
 * （数组为 List），type 为 null 时原样交出 content（JSONObject、String、数字或 null）。
 */
class ContentListener implements HttpUtil.LoadingListener {
    private final ApiCallback callback;
    private final Class<?> type;
    private final boolean whole;

    ContentListener(ApiCallback callback, Class<?> type, boolean whole) {
        this.callback = callback;
        this.type = type;
        this.whole = whole;
    }

    @Override
    public void onLoadingStart() {
    }

    @Override
    public void onLoadingSuccess(int statusCode, JSONObject response) {
        // optBoolean gives false when success is missing, so such replies are treated as errors
        // too.
        if (response == null || !response.optBoolean("success")) {
            callback.onError(new MsgInfo(statusCode, response == null ? null : response.optString("message")));
            return;
        }
        // isNull also catches JSONObject.NULL, so a JSON null content reaches the callback as Java
        // null.
        Object content = response.isNull("content") ? null : response.opt("content");
        if (whole) {
            content = FastJsonUtil.parseJsonToBean(response.toString(), type);
        } else if (type != null && content instanceof JSONArray) {
            // For example, content [{…},{…}] with a bean type gives a list of two beans.
            content = FastJsonUtil.parseJsonToList(content.toString(), type);
        } else if (type != null && content != null) {
            content = FastJsonUtil.parseJsonToBean(content.toString(), type);
        }
        callback.onSuccess(content);
    }

    @Override
    public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        // Without an error body, the message is the exception's text, or "null" if e is null.
        callback.onError(new MsgInfo(statusCode, errorResponse != null ? errorResponse.optString("message") : e + ""));
    }

    @Override
    public void onLoadingNoNetWork() {
        // Code 0 marks the no-network case.
        callback.onError(new MsgInfo(0, "网络未连接"));
    }

    @Override
    public void onLoadingFinish() {
    }
}
