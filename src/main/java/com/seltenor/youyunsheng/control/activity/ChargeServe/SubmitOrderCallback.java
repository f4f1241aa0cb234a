/*
 * Runs after an order is created: stores its title and price on ChooseChargeActivity, then opens
 * PayActivity with the order id, those values and the doctor id.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

import org.json.JSONObject;

/**
 * 下单成功后去支付
 */
public class SubmitOrderCallback implements ApiCallback {

    private ChooseChargeActivity activity;

    public SubmitOrderCallback(ChooseChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        JSONObject order = (JSONObject) obj;
        // optString returns an empty string for a missing key, so a partial order still opens the
        // payment screen, with blank values.
        activity.serveTitle = order.optString("title");
        activity.servePrice = order.optString("price");
        PayActivity.start(activity, order.optString("orderId"), activity.serveTitle, activity.servePrice, activity.doctorId);
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
