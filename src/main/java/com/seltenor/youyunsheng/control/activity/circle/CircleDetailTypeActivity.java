/*
 * Shows the topics of one circle channel as a pull-to-refresh list that loads one page at a time,
 * where a pull reloads from page 0 and reaching the last item fetches the next page while the
 * server reports more. Both the pull and the list end go through getTopicList, and they share the
 * start, hasNext and requests state. Tapping a topic opens its detail screen. The publish button
 * opens PublishTopicActivity, or the login screen for a guest. A receiver registered in onCreate
 * and removed in onDestroy refreshes the list when the "publish_topic_success" broadcast arrives.
 */
package com.seltenor.youyunsheng.control.activity.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.adapter.TopicListAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.CircleClient;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleAllBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 话题列表
 */

public class CircleDetailTypeActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private PullToRefreshListView pt_topicList; //话题列表
    private TopicListAdapter topicListAdapter;
    /**
     * Channel whose topics are loaded; it is 0 when the launching intent carries no "channelId"
     * extra.
     */
    private int channelId;
    private String channelName;
    private TextView tv_title;
    /**
     * Page number sent to the server; a refresh resets it to 0 and each page answered with next ==
     * 1 raises it by one, so it counts pages, not items.
     */
    private int start = 0;
    /**
     * Gates loading more at the list end. Only a successful response changes it (an empty one sets
     * it false), so a refresh does not clear it by itself.
     */
    private boolean hasNext = true;
    /**
     * Counts the requests sent; only the answer to the latest one is used, so a load-more still
     * pending when another load-more or a refresh goes out adds nothing and moves start no further.
     */
    private int requests;

    /**
     * Puts the channel id and name into the extras that onCreate reads back under the same keys.
     */
    public static void launch(Context context, int channelId, String channelName) {
        Intent intent = new Intent();
        intent.setClass(context, CircleDetailTypeActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail_type);
        channelId = getIntent().getIntExtra("channelId", 0);
        channelName = getIntent().getStringExtra("channelName");
        initView();
        // The receiver is registered before the first load so that a publish broadcast during that
        // load is not lost.
        initReceiver();
        getTopicList(true);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_publish_topic).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(channelName);
        pt_topicList = (PullToRefreshListView) findViewById(R.id.pt_topicList);
        topicListAdapter = new TopicListAdapter(context);
        pt_topicList.getRefreshableView().setAdapter(topicListAdapter);

        //监听下拉刷新
        pt_topicList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopicList(true);
            }
        });
        //监听上拉加载
        pt_topicList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Past the last page no request is sent, but the pull indicator is still completed
                // so it does not stay spinning.
                if (hasNext) {
                    getTopicList(false);
                } else {
                    pt_topicList.onRefreshComplete();
                    showToast("没有更多");
                }
            }
        });
        //监听点击
        pt_topicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through the list view's own adapter with the position it
                // reports; a null item or an id of 0 opens nothing.
                CircleAllBean.TopicItem item = (CircleAllBean.TopicItem) parent.getAdapter().getItem(position);
                if (null != item) {
                    if (0 != item.getId()) {
                        TopicDetailActivity.launch(context, item.getId());
                    }
                }
            }
        });

    }

    //发布话题广播
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("publish_topic_success"); //发布话题
        try {
            // Unregistering a receiver that was never registered throws, so the exception is
            // swallowed and registration goes ahead either way.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }//先注销再注册 防止多次注册
        registerReceiver(mBroadcastReceiver, filter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("publish_topic_success")) { //发布话题成功
                // Only the "publish_topic_success" action is acted on; it puts the list into its
                // refreshing state after PublishTopicActivity reports a new topic.
                pt_topicList.setRefreshing();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.iv_publish_topic: //发布话题
                // The analytics event is sent before the login check, so taps by guests are
                // counted too.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("channelName", channelName);
                UmengUtil.onEvent(context, "circle_publish_topic", map);
                if (YysApplication.getInstance().isLogin()) {
                    PublishTopicActivity.launch(context, channelId, channelName);
                } else {
                    LogInActivity.launch(context);
                }
                break;
        }
    }

    /**
     * Loads one page into the adapter: a refresh replaces the list and a load-more appends to it;
     * the answer then updates start and hasNext for the next call.
     */
    private void getTopicList(final boolean isRefresh) {
        if (isRefresh) {
            start = 0;
        }
        // Tags this request so a stale answer can be spotted; e.g. a load-more sent as 4 and a
        // refresh sent as 5 leave requests at 5, so when 4 answers it is ignored.
        final int request = ++requests;
        CircleClient.getInstance().getTopicList(context, YysApplication.getInstance().getUserId(), channelId,
                start, new HttpUtil.LoadingListener() {

                    @Override
                    public void onLoadingStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onLoadingSuccess(int statusCode, JSONObject response) {
                        // Any status but 200, or an answer to an older request, leaves the list,
                        // start and hasNext untouched.
                        if (statusCode == 200 && request == requests) {
                            if (null != response) {
                                LogUtils.d("--->getTopicList res " + response);
                                // Only code 100 counts as success; any other code is dropped
                                // without a message.
                                if (response.has("code") && response.optInt("code") == 100) {
                                    CircleAllBean circleAllBean = FastJsonUtil.parseJsonToBean(response + "", CircleAllBean.class);
                                    // A missing result or an empty list means no more pages; on
                                    // a refresh it also empties the list.
                                    if (null == circleAllBean || null == circleAllBean.getResult() || (null != circleAllBean.getResult() && (null == circleAllBean.getResult().getList() || (null != circleAllBean.getResult().getList() && circleAllBean.getResult().getList().size() <= 0)))) {
                                        hasNext = false;
                                        if (isRefresh) {
                                            topicListAdapter.setData(new ArrayList<CircleAllBean.TopicItem>(), true);
                                        }
                                    } else {
                                        // Example: a refresh with start 0 whose answer has next ==
                                        // 1 shows that page and sets start to 1, so the next
                                        // load-more asks for page 1; next of 0 stops further
                                        // loads.
                                        topicListAdapter.setData(circleAllBean.getResult().getList(), isRefresh);
                                        if (circleAllBean.getResult().getNext() == 1) {
                                            hasNext = true;
                                            start++;
                                        } else {
                                            hasNext = false;
                                        }
                                        LogUtils.d("---> next " + circleAllBean.getResult().getNext());
                                        LogUtils.d("---> start " + start);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingNoNetWork() {
                    }

                    @Override
                    public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    }

                    @Override
                    public void onLoadingFinish() {
                        // This runs without the request check, so even a stale answer ends the
                        // pull indicator and the loading dialog.
                        pt_topicList.onRefreshComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Swallows the exception in case the receiver is not registered.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are paired: started in onResume and ended in onPause under the same page
        // name.
        MobclickAgent.onPageStart("CircleDetailTypeActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleDetailTypeActivity");
        MobclickAgent.onPause(this);
    }
}
