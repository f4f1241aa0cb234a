/*
 * Receives the symptom groups for the person symptom page and puts them into the activity's
 * adapter; on failure it shows the error message in a toast.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomBean;

import java.util.List;

/**
 * 症状分组及已选症状
 */
public class PersonSymptomCallback implements ApiCallback {

    private PersonSymptomActivity activity;

    public PersonSymptomCallback(PersonSymptomActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj) {
        // The unchecked cast relies on the result being a list of ResultEntity; a null result
        // leaves the adapter's current items on screen.
        if (obj != null) {
            activity.adapter.setItems((List<SymptomBean.ResultEntity>) obj, true);
        }
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
