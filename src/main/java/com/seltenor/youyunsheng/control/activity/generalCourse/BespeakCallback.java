/*
 * An ApiCallback for a course booking. It shows a success toast or the server's error message with
 * the stored context and changes no view state either way.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.content.Context;
import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

/**
 * 预约课程结果
 */
public class BespeakCallback implements ApiCallback {

    private Context context;

    public BespeakCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object obj) {
        Toast.makeText(context, "预约成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
