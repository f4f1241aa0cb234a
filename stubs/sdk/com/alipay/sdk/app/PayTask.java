// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment answers unpaid (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return p.a(q.FAILED.a(), q.FAILED.b(), "");
    }
}
