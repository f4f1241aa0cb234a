/*
 * Reacts to a case submission: on success it shows a toast, sends the save_user_case_success
 * broadcast and finishes the activity; on failure it toasts the error message and leaves the page
 * open.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.Intent;
import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

/**
 * 病例提交后通知医生页可以咨询，并关闭页面
 */
public class CaseSubmitCallback implements ApiCallback {

    private SymptomQuestionActivity activity;

    public CaseSubmitCallback(SymptomQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
        // The broadcast is sent before finish, so a listening page learns of the new case as this
        // one closes.
        activity.sendBroadcast(new Intent("save_user_case_success"));
        activity.finish();
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
