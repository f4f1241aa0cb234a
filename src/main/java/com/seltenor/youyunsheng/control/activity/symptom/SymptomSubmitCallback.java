/*
 * After the person symptom save, on success it shows a toast, broadcasts save_symptom_success and
 * closes the page; on failure it toasts the error and keeps the page open with the user's choices.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.Intent;
import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

/**
 * 症状保存后通知首页刷新并关闭页面
 */
public class SymptomSubmitCallback implements ApiCallback {

    private PersonSymptomActivity activity;

    public SymptomSubmitCallback(PersonSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
        activity.sendBroadcast(new Intent("save_symptom_success"));
        activity.finish();
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
