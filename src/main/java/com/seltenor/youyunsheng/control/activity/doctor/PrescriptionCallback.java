/*
 * An ApiCallback for submitting a prescription from CreatePrescriptionActivity. Success shows a
 * toast and finishes that activity; an error shows the server message and leaves the page open so
 * the user can edit and submit again.
 */
package com.seltenor.youyunsheng.control.activity.doctor;

import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

/**
 * 处方提交结果：成功后关闭页面
 */
public class PrescriptionCallback implements ApiCallback {

    private CreatePrescriptionActivity activity;

    public PrescriptionCallback(CreatePrescriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        Toast.makeText(activity, "处方已提交", Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
