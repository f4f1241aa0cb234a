/*
 * Receives Alipay results, extracts resultStatus and reacts: 9000 toasts success and closes
 * PayActivity, 8000 toasts that the result is being confirmed, and anything else toasts failure.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 支付结果：resultStatus 9000 成功，8000 确认中，其余为失败
 */
public class PayHandler extends Handler {

    private PayActivity activity;

    public PayHandler(PayActivity activity) {
        // Bound to the main looper, so the toasts and finish run on the UI thread even when the
        // result is sent from another thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what are ignored.
        if (msg.what != PayActivity.PAY_FLAG) {
            return;
        }
        String resultStatus = getResultStatus((String) msg.obj);
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 结果形如 resultStatus={9000};memo={...};result={...}
     */
    private String getResultStatus(String result) {
        // A null result gives null, which falls through to the failure toast.
        if (result == null) {
            return null;
        }
        for (String item : result.split(";")) {
            if (item.startsWith("resultStatus={")) {
                // resultStatus={9000};memo={} splits into resultStatus={9000} and memo={}; the
                // text between the 14-character prefix and the last } is 9000. When no item
                // matches, the method returns null.
                return item.substring("resultStatus={".length(), item.lastIndexOf("}"));
            }
        }
        return null;
    }
}
