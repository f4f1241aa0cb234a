/*
 * Runs an Alipay payment with the signed order info on the thread that executes it. It then posts
 * the raw result string to PayActivity's handler, tagged with PAY_FLAG.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在子线程中调用支付宝支付，结果交给页面的handler
 */
public class PayDemoRunnable implements Runnable {

    private PayActivity activity;
    private String info;

    public PayDemoRunnable(PayActivity activity, String info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        PayTask payTask = new PayTask(activity);
        String result = payTask.pay(info, true);
        Message msg = new Message();
        msg.what = PayActivity.PAY_FLAG;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
