/*
 * Fills ChooseChargeActivity's service adapter with the doctor's priced services from the API, or
 * shows the API error as a toast.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ChooseServeBean;

import java.util.List;

/**
 * 医生的收费服务列表
 */
public class ServePriceCallback implements ApiCallback {

    private ChooseChargeActivity activity;

    public ServePriceCallback(ChooseChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object obj) {
        // A null result leaves the current list in place; a non-null one must be a list of
        // ChooseServeBean.ResultEntity, as the unchecked cast requires.
        if (obj != null) {
            activity.serveAdapter.updateItems((List<ChooseServeBean.ResultEntity>) obj, true);
        }
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
