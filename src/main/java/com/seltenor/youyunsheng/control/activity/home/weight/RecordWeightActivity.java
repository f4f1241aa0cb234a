/*
 * Lets the user pick a weight on two wheels and submits it: one wheel holds whole numbers from 35
 * to 99 and the other holds tenths from .0 to .9. launch passes the previous weight as an extra,
 * and onCreate reads it back. initView uses it to set both wheels and the shared setweight field,
 * and falls back to 45 when the whole part is zero. Each wheel's listener rebuilds setweight from
 * its own part and the other wheel's part. The submit button sends setweight through HomeClient,
 * then broadcasts and closes when the server returns code 100.
 */
package com.seltenor.youyunsheng.control.activity.home.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.wheel.OnWheelChangedListener;
import com.seltenor.youyunsheng.view.openSourceView.wheel.WheelView;
import com.seltenor.youyunsheng.view.openSourceView.wheel.adapters.ArrayWheelAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 录入体重
 */
public class RecordWeightActivity extends BaseActivity implements View.OnClickListener {


        private Context context = this;

    private WheelView whv_weight0,whv_weight1;
    /**
     * Weight passed in by launch, or 0 when the extra is absent; initView reads 0 as no previous
     * record.
     */
    private float currentWeight = 0;//当前体重
    /**
     * Value that gets submitted: the whole part comes from wheel 0 and the fractional part from
     * wheel 1, and both listeners rewrite it.
     */
    private float setweight = 50;//用户选择体重
    private List<String> optionsList0;
    private List<String> optionsList1;


    /**
     * Stores the weight under "currentWeight", which onCreate reads back with a default of 0.
     */
    public static void launch(Context context,float currentWeight) {
        Intent intent = new Intent();
        intent.setClass(context, RecordWeightActivity.class);
        intent.putExtra("currentWeight",currentWeight);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_weight);

        currentWeight = getIntent().getFloatExtra("currentWeight",0f);


        ViewUtils.inject(this);
        initView();
    }


    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        whv_weight0= (WheelView) findViewById(R.id.whv_weight0);
        whv_weight1= (WheelView) findViewById(R.id.whv_weight1);

        /*
        * 处理上次保存体重
        * */
        try{
            setweight =currentWeight;

        }catch (Exception e){

        }
        optionsList0=new ArrayList<>();

        // The list has 65 entries, "35" to "99", so the wheel index is weight minus 35.
        for(int i=35;i<100;i++){
            optionsList0.add(""+i);
        }

        // Truncates to the whole part, e.g. 62.7 gives 62, which becomes index 27 after the offset
        // applied to wheel 0.
        int currIndex0 = (int)currentWeight;
        // Any weight below 1 counts as no record: wheel 0 starts at 45 and setweight becomes 45,
        // so submitting without scrolling sends 45.0.
        if((int)currentWeight==0){
            currIndex0 =  45;
            setweight = currIndex0;
        }
        LogUtils.d("--->currentWeight  "+currentWeight);
        LogUtils.d("--->currIndex0 "+currIndex0);

        optionsList1=new ArrayList<>();
        for(int i=0;i<10;i++){
            optionsList1.add("."+i);
        }

        int currIndex1 = 0 ;

        // When both the whole part and the tenths digit are zero, the tenths wheel starts at ".0".
        if((int)currentWeight == 0 && (int)((( currentWeight  - (int)currentWeight )) * 10)==0){
            currIndex1 =0;
        }else{
            // Subtracting the decimal string forms gives the exact fraction, e.g. "62.7" minus
            // "62.0" is 0.7, and times ten truncates to index 7.
            BigDecimal weight0 =new BigDecimal(Float.toString(currentWeight));
            BigDecimal weight1 = new BigDecimal(Float.toString((int)currentWeight));

            currIndex1  = (int)( weight0.subtract(weight1).floatValue() * 10);

        }

        // 设置字符集数据
        String optStrArr0[]= new String[optionsList0.size()];
        ArrayWheelAdapter<String> weightAdapter0 = new ArrayWheelAdapter<String>(context,optionsList0.toArray(optStrArr0));
        whv_weight0.setViewAdapter(weightAdapter0);
        whv_weight0.setCyclic(false);
        // Subtracts 35 because index 0 holds "35".
        whv_weight0.setCurrentItem(currIndex0 - 35);
        whv_weight0.setVisibleItems(5);
        whv_weight0.setWheelBackground(R.drawable.wheel_bg_holo);
        whv_weight0.setWheelForeground(R.drawable.wheel_val_holo);
        whv_weight0.setShadowColor(0xFFF2F2F2, 0x7FF2F2F2, 0x00F2F2F2);
        weightAdapter0.setItemResource(R.layout.wheel_text_item);
        weightAdapter0.setItemTextResource(R.id.text);



        // 设置字符集数据
        String optStrArr1[]= new String[optionsList1.size()];
        ArrayWheelAdapter<String> weightAdapter1 = new ArrayWheelAdapter<String>(context,optionsList1.toArray(optStrArr1));
        whv_weight1.setViewAdapter(weightAdapter1);
        whv_weight1.setCyclic(false);
        // The index equals the tenths digit, since the entries run ".0" to ".9" in order.
        whv_weight1.setCurrentItem(currIndex1);
        whv_weight1.setVisibleItems(5);
        whv_weight1.setWheelBackground(R.drawable.wheel_bg_holo);
        whv_weight1.setWheelForeground(R.drawable.wheel_val_holo);
        whv_weight1.setShadowColor(0xFFF2F2F2, 0x7FF2F2F2, 0x00F2F2F2);
        weightAdapter1.setItemResource(R.layout.wheel_text_item);
        weightAdapter1.setItemTextResource(R.id.text);

        //设置监听
        whv_weight0.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                    // Keeps the current fraction and replaces the whole part, e.g. setweight 62.7
                    // with wheel 0 moved to "38" gives about 38.7.
                    setweight =  ((Integer.valueOf(optionsList0.get(newValue)))+ (setweight-(int)setweight));
                LogUtils.d("--->setweight 0 "+setweight);
            }
        });


        whv_weight1.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Float.valueOf(".7") parses as 0.7 and is added to the kept whole part, e.g. 62.3
                // becomes 62.7.
                setweight =    ((  Float.valueOf(optionsList1.get(newValue)))+(int)setweight);
                LogUtils.d("--->setweight 1 "+setweight);

            }
        });

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_submit:
                recordWeight();
                break;
            default:
                break;
        }
    }



    /**
     * 记录体重
     */
    private void recordWeight() {
        // Sends the logged-in user's id and the wheel-built setweight.
        HomeClient.getInstance().recordWeight(context, YysApplication.getInstance().getUserId(), setweight, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {
                showToast("网络未连接");
            }

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Success needs HTTP 200 and a code of 100; any other code leaves the screen open
                // without a message.
                if(statusCode==200&&response!=null){
                    LogUtils.d("--->getWeightRecord res "+response);
                    if(response.has("code")&&response.optInt("code")==100) {
                        // Receivers registered for "record_weight_success" learn of the new record
                        // before this screen closes.
                        Intent intent = new Intent("record_weight_success");
                        sendBroadcast(intent);
                        showToast("记录成功");
                        finish();
                    }
                }

            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                showToast("记录失败");
            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so analytics times
        // each visit.
        MobclickAgent.onPageStart("RecordWeightActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecordWeightActivity");
        MobclickAgent.onPause(this);
    }

}
