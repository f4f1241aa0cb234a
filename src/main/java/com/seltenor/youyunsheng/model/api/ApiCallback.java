package com.seltenor.youyunsheng.model.api;

/**
 * model.api 服务的回调：onSuccess 得到 {success:true, content:…} 解析后的对象，否则 onError。
 */
public interface ApiCallback {
    void onSuccess(Object obj);

    void onError(MsgInfo error);
}
