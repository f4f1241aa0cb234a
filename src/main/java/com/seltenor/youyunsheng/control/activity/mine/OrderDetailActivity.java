/*
 * Shows one order's details, fetched by the order id passed in the "id" extra. start puts the id
 * in the Intent, and onCreate reads it back, binds the text views and requests the detail. The
 * success callback fills the fields and shows or hides the user-info block according to the
 * response's flag. Umeng page tracking runs in onResume and onPause.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.api.OrderService;
import com.seltenor.youyunsheng.model.javaBean.OrderBean.User;

public class OrderDetailActivity extends BaseActivity{

    private int orderId;
    private Context context=this;
    TextView name;
    TextView topic;
    TextView type;
    TextView price;
    TextView user;
    TextView phone;

    public static void start(Context context,int orderId){
        Intent intent=new Intent();
        intent.setClass(context,OrderDetailActivity.class);
        intent.putExtra("id",orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // A missing extra gives 0, which is still sent to the service as the order id.
        orderId=getIntent().getIntExtra("id",0);
        initViews();
        // Runs after initViews, because the callback writes to the text views bound there.
        loadData();
    }

    private void initViews(){
        name=(TextView)findViewById(R.id.tv_name);
        topic=(TextView)findViewById(R.id.tv_topic);
        type=(TextView)findViewById(R.id.tv_type);
        price=(TextView)findViewById(R.id.tv_price);
        user=(TextView)findViewById(R.id.tv_user);
        phone=(TextView)findViewById(R.id.tv_phone);
    }

    private void loadData(){
        OrderService.getInstance().getOrderDetail(context, YysApplication.getInstance().getUserId(), orderId, new OrderService.OrderDetailCallback() {
            @Override
            public void onSuccess(Object obj) {
                User detail=(User)obj;
                name.setText(detail.getName());
                topic.setText(detail.getTitle());
                type.setText(detail.getRefund());
                price.setText(detail.getPay());
                // Only a flag equal to this literal hides the user-info block. Any other value,
                // null included, shows the block and fills the name and phone fields.
                if ("否".equals(detail.getFlag())){
                    findViewById(R.id.layout_userinfo).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.layout_userinfo).setVisibility(View.VISIBLE);
                    user.setText(detail.getFullname());
                    phone.setText(detail.getTel());
                }
            }

            // On error, every field keeps the text it has in the layout.
            @Override
            public void onError(MsgInfo error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("OrderDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDetailActivity");
        MobclickAgent.onPause(this);
    }
}
