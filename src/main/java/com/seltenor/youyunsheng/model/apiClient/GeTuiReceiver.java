/*
 * Handles push broadcasts, keeps only message-data ones that carry a payload, and hands the
 * payload text and the context to GeTuiService.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;

/**
 * 个推透传消息：把消息内容交给 GeTuiService 处理
 */
public class GeTuiReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.getInt(PushConsts.CMD_ACTION) == PushConsts.GET_MSG_DATA) {
            byte[] payload = bundle.getByteArray("payload");
            if (payload != null) {
                // The bytes are decoded with the default charset, which is UTF-8 on Android.
                GeTuiService.getInstance().dealwithAction(new String(payload), context);
            }
        }
    }
}
