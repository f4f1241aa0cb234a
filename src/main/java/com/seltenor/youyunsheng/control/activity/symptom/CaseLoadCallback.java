/*
 * Handles the reply to a case lookup: when the result is a JSON object and the symptom field is
 * still empty, it puts the object's symptom value into that field.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.text.TextUtils;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

import org.json.JSONObject;

/**
 * 已有病例时把病症描述填入输入框
 */
public class CaseLoadCallback implements ApiCallback {

    private SymptomQuestionActivity activity;

    public CaseLoadCallback(SymptomQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Skipping a non-empty field keeps text the user typed before the reply came back; errors
        // are ignored and leave the field as it is.
        if (obj instanceof JSONObject && TextUtils.isEmpty(activity.symptomEdit.getText())) {
            activity.symptomEdit.setText(((JSONObject) obj).optString("symptom"));
        }
    }

    @Override
    public void onError(MsgInfo error) {
    }
}
