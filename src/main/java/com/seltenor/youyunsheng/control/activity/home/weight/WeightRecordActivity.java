/*
 * Weight history screen. onCreate builds the views, registers for the record_weight_success
 * broadcast and requests the records. Each handled response replaces the adapter's JSONArray and,
 * from the first record, sets currentWeight and the current-weight text, or shows the empty hint
 * when there are no records. The record button passes currentWeight to RecordWeightActivity, and a
 * later success broadcast triggers another fetch, so the list updates without reopening the page;
 * onDestroy unregisters the receiver.
 */
package com.seltenor.youyunsheng.control.activity.home.weight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体重记录：最近的体重与历次记录，可去录入体重
 */
public class WeightRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The activity itself, kept as a field so the anonymous listener and the inner adapter can use
     * it without a qualified this.
     */
    private Context context = this;
    private TextView tv_current_weight;
    private TextView tv_not_content;
    private WeightAdapter weightAdapter;
    /**
     * Changed only by a handled response, to the first record's weight or to 0 for an empty list;
     * failed or rejected responses keep the previous value.
     */
    private float currentWeight = 0;//最近一次记录的体重，没有记录为0

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WeightRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_record);
        initView();
        // Registered before the first fetch, so a weight recorded while this page exists triggers
        // a reload.
        registerReceiver(receiver, new IntentFilter("record_weight_success"));
        // Runs once here; later loads come only from the broadcast receiver.
        getWeightRecord();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_record_weight).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.weight_record);
        tv_current_weight = (TextView) findViewById(R.id.tv_current_weight);
        tv_not_content = (TextView) findViewById(R.id.tv_not_content);
        weightAdapter = new WeightAdapter();
        ((ListView) findViewById(R.id.lv_weight)).setAdapter(weightAdapter);
    }

    /**
     * 录入体重成功后刷新
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents; any matching broadcast refetches the whole list.
            getWeightRecord();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_record_weight:
                // Passes 0 when no record exists yet, either before the first response arrives or
                // after an empty list.
                RecordWeightActivity.launch(context, currentWeight);
                break;
            default:
                break;
        }
    }

    /**
     * 体重记录，result 为 [{weight, recordDate}]，最近的在前
     */
    private void getWeightRecord() {
        HomeClient.getInstance().getWeightRecord(context, YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {
            }

            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Only HTTP 200 with a non-null body is handled; other statuses and the failure
                // callback change nothing on screen.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->getWeightRecord res " + response);
                    // Only a code field equal to 100 is applied; any other value leaves the list
                    // and current weight as they were.
                    if (response.has("code") && response.optInt("code") == 100) {
                        JSONArray records = response.optJSONArray("result");
                        // A missing or non-array result becomes an empty array, which clears the
                        // list and shows the empty hint below.
                        if (records == null) {
                            records = new JSONArray();
                        }
                        weightAdapter.setData(records);
                        if (records.length() > 0) {
                            // The first element is taken as the latest record, so
                            // [{weight:62.5},{weight:63}] sets 62.5 and shows "当前体重：62.5kg"; a
                            // missing weight gives NaN from optDouble.
                            currentWeight = (float) records.optJSONObject(0).optDouble("weight");
                            tv_current_weight.setText("当前体重：" + currentWeight + "kg");
                            tv_not_content.setVisibility(View.GONE);
                        } else {
                            currentWeight = 0;
                            tv_current_weight.setText("");
                            tv_not_content.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
            }

            @Override
            public void onLoadingFinish() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, and the catch keeps that from crashing teardown.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("WeightRecordActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WeightRecordActivity");
    }

    /**
     * An adapter over the raw records JSONArray that inflates rows with the enclosing activity as
     * context.
     */
    class WeightAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount returns 0 until the first response arrives.
         */
        private JSONArray records = new JSONArray();

        public void setData(JSONArray records) {
            // The array is replaced rather than merged, so each fetch shows exactly the server's
            // list.
            this.records = records;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return records.length();
        }

        @Override
        public Object getItem(int position) {
            return records.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the records carry no key that this code reads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and then reused; both text views are rewritten for every
            // position, so no stale text remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_weight_record, null);
            }
            // A weight of 62.5 shows as "62.5kg", and a missing recordDate shows as the empty
            // string optString returns.
            JSONObject record = records.optJSONObject(position);
            ((TextView) convertView.findViewById(R.id.tv_record_date)).setText(record.optString("recordDate"));
            ((TextView) convertView.findViewById(R.id.tv_weight)).setText((float) record.optDouble("weight") + "kg");
            return convertView;
        }
    }
}
