/*
 * Shows a paged list of topics that reloads on pull-down and loads more when the last row comes
 * into view. getTopicList is the only loader. A refresh resets start to 0 and passes true to the
 * adapter, and a load-more sends the current start. start, hasNext and requests together decide
 * which page is asked for, whether load-more may fire, and which reply counts. Tapping a row opens
 * the topic's detail screen by its id.
 */
package com.seltenor.youyunsheng.control.activity.fragment.circle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.circle.TopicDetailActivity;
import com.seltenor.youyunsheng.control.adapter.TopicListAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.CircleClient;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleAllBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 圈子模块 全部界面
 */
public class CircleAllFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView pt_circleAll;
    private TopicListAdapter topicListAdapter;

    /**
     * Sent with each request. It grows by one per accepted page that reports a next page and goes
     * back to 0 on refresh, so it counts pages rather than rows.
     */
    private int start = 0;
    private boolean hasNext = true;//是否有下一页从服务器放回
    /**
     * Counts the requests sent; only the answer to the latest one is used, so a load-more still
     * pending when another load-more or a refresh goes out adds nothing and moves start no further.
     */
    private int requests;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On the first call only: build the list, log the event, and load the first page as a
        // refresh.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_circleall, null);
            initView();
            UmengUtil.onEvent(getActivity(), "circle_all");
            getTopicList(true);
        }
        return view;
    }


    private void initView() {
        pt_circleAll = (PullToRefreshListView) view.findViewById(R.id.pt_circleAll);
        topicListAdapter = new TopicListAdapter(getActivity());
        // The adapter goes on the ListView wrapped inside the pull-to-refresh widget.
        pt_circleAll.getRefreshableView().setAdapter(topicListAdapter);

        pt_circleAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                getTopicList(true);
            }
        });

        pt_circleAll.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                //上提加载更多
                if (hasNext) {
                    hideLoadingPopup();
                    getTopicList(false);
                } else {
                    // After the last page, each time the bottom is reached shows a toast instead
                    // of sending a request.
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });

        pt_circleAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳转到帖子详情界面
                CircleAllBean.TopicItem topicItem = (CircleAllBean.TopicItem) parent.getAdapter().getItem(position);
                if (topicItem != null && topicItem.getId() != 0) {
                    TopicDetailActivity.launch(getActivity(), topicItem.getId());
                }
            }
        });
    }

    private void getTopicList(final boolean isRefresh) {
        // Reset before the request is built, so a refresh always asks for page 0.
        if (isRefresh) {
            start = 0;
        }
        // Stamps this request; the reply compares it with the current count.
        final int request = ++requests;
        CircleClient.getInstance().getTopicList(getActivity(), YysApplication.getInstance().getUserId(), ApiConst.CIRCLE_CHANNELID, start, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {
                // The popup shown here is hidden in onLoadingFinish.
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Example: load-more 2 is pending when refresh 3 goes out, so requests is 3. Reply
                // 2 is dropped, and start stays at 0 for refresh 3's page.
                if (statusCode == 200 && response != null && request == requests) {
                    LogUtils.d("--->getCircleAll res " + response);
                    // A reply with any other code leaves the list, start and hasNext untouched.
                    if (response.has("code") && response.optInt("code") == 100) {
                        CircleAllBean circleAllBean = FastJsonUtil.parseJsonToBean(response + "", CircleAllBean.class);
                        // A missing or empty list means no more pages; on a refresh it also
                        // empties the list.
                        if (circleAllBean != null
                                && circleAllBean.getResult() != null
                                && circleAllBean.getResult().getList() != null
                                && circleAllBean.getResult().getList().size() > 0) {

                            // The flag is true only for a refresh. It is the same flag that, given
                            // an empty list, clears the list below.
                            topicListAdapter.setData(circleAllBean.getResult().getList(), isRefresh);
                            // Only next == 1 allows another page. Example: start 1 with next 1
                            // gives start 2; next 0 leaves start at 1 and stops load-more.
                            if (circleAllBean.getResult().getNext() == 1) {
                                hasNext = true;
                                start++;
                            } else {
                                hasNext = false;
                            }
                        } else {
                            hasNext = false;
                            if (isRefresh) {
                                topicListAdapter.setData(new ArrayList<CircleAllBean.TopicItem>(), true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingFinish() {
                // Has no request check, so it also ends the pull indicator and hides the popup for
                // a dropped reply.
                pt_circleAll.onRefreshComplete();
                hideLoadingPopup();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("CircleAllFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleAllFragment");
        // Runs on every pause, as in the other fragments.
        BaseActivity.hiddenBackFirstPop();
    }
}
