/*
 * Shows an order's service title and price and starts payment when the Alipay row is tapped. start
 * passes the order id, title, price and doctor id as extras, and onCreate reads them and fills the
 * two labels. A tap asks ChargeService for pay info through PayOrderCallback. payWithAlipay runs
 * PayDemoRunnable with a given info string on a new thread.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.utils.UmengUtil;

public class PayActivity extends BaseActivity implements
        View.OnClickListener {

    private static final int CHECK_FLAG = 2;

    private TextView titleView;
    private TextView priceView;

    private String orderId;
    private String serveTitle;
    private String price;
    int doctorId;

    Context context = this;

    /**
     * The price travels as a string and is shown unchanged with a yuan suffix, so "99" appears as
     * "99元".
     */
    public static void start(Context from, String orderId,String serveTitle,String price,int doctorId) {
        Intent intent = new Intent();
        intent.setClass(from, PayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("serveTitle", serveTitle);
        intent.putExtra("price", price);
        intent.putExtra("doctorId", doctorId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        orderId = getIntent().getStringExtra("orderId");
        serveTitle = getIntent().getStringExtra("serveTitle");
        price = getIntent().getStringExtra("price");
        // Falls back to 0 when absent.
        doctorId = getIntent().getIntExtra("doctorId", 0);
        this.initViews();
    }


    private void initViews() {
        this.findViewById(R.id.iv_back).setOnClickListener(this);

        this.findViewById(R.id.rl_zhifubao).setOnClickListener(this);
        
        titleView = (TextView) this.findViewById(R.id.tv_serveTitle);
        titleView.setText(serveTitle);
        
        priceView = (TextView) this.findViewById(R.id.tv_servePrice);
        priceView.setText(price+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_zhifubao:
                UmengUtil.onEvent(context, "pay_zhifubao");
                this.payOrder();
                break;
            default:
                break;
        }
    }

    private void payOrder(){
        // Pay info is requested again on every tap, for the current user and this order id.
        ChargeService.getInstance().getPayInfo(context, YysApplication.getInstance().getUserId(), orderId, new PayOrderCallback(this));
    }


    /**
     * Every call starts a new thread, so the runnable's work stays off the UI thread. Repeated
     * calls start separate threads.
     */
    public void payWithAlipay(final String info) {
        Runnable payRunnable = new PayDemoRunnable(this,info);

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Built when the activity is constructed and handed this activity.
     */
    Handler handler = new PayHandler(this);

    static final int PAY_FLAG = 1;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PayActivity");
        MobclickAgent.onPause(this);
    }

}
