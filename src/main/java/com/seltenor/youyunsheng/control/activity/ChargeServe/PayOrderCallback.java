/*
 * Passes the signed Alipay order string from the API to PayActivity.payWithAlipay, or shows the
 * API error as a toast.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;

/**
 * 取得签好的支付宝订单信息后发起支付
 */
public class PayOrderCallback implements ApiCallback {

    private PayActivity activity;

    public PayOrderCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The API result must be a String here, or the cast throws.
        activity.payWithAlipay((String) obj);
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
