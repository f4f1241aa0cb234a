/*
 * Shows the replies the current user has posted as a paged pull-to-refresh list, and tapping a
 * reply opens the topic it belongs to. onCreateView builds the view once and starts a first load.
 * Pulling down reloads page 0, and reaching the last row requests the next page while hasNext
 * allows it. userReplyTopic sends the user id and page index to UserClient. Its success callback
 * chooses between the empty-content text and the list, hands items to ReplyTopicAdapter to replace
 * or append, and advances index only when the response reports another page.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.circle.TopicDetailActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserReplyBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyReplyCircleFragment extends BaseFragment {

    private PullToRefreshListView pt_replyCircle;
    /**
     * Kept across onCreateView calls, so the layout is inflated and the first load runs only once
     * per fragment instance.
     */
    private View view;
    private ReplyTopicAdapter replyTopicAdapter;
    private TextView tv_not_content;
    /**
     * Page number for the next request. It is reset to 0 by a refresh and raised by one after each
     * page that has items and a next flag of 1.
     */
    private int index = 0;
    /**
     * Read by the last-item listener. It is updated only when a response carries at least one
     * reply.
     */
    private boolean hasNext = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if(view == null){
            view = View.inflate(getActivity(),R.layout.fragment_my_reply_circle,null);
            initView();
            userReplyTopic(true);
        }
        return view;
    }

    private void initView(){
        pt_replyCircle = (PullToRefreshListView)view.findViewById(R.id.pt_replyCircle);
        tv_not_content = (TextView)view.findViewById(R.id.tv_not_content);
        replyTopicAdapter = new ReplyTopicAdapter(getActivity());
        // The adapter goes on the inner ListView from getRefreshableView.
        pt_replyCircle.getRefreshableView().setAdapter(replyTopicAdapter);

        pt_replyCircle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                userReplyTopic(true);
            }
        });
        pt_replyCircle.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: after page 0 comes back with next=1, index is 1 and this loads page 1.
                // After a page with any other next value, reaching the bottom only shows the
                // toast.
                if(hasNext){
                    userReplyTopic(false);
                }else{
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });
        pt_replyCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserReplyBean.UserReplyItem bean = (UserReplyBean.UserReplyItem)parent.getAdapter().getItem(position);
                // The check uses the reply's own id, while the detail screen is opened with the
                // topic id stored on the reply.
                if(bean != null && bean.getId() != 0){
                    TopicDetailActivity.launch(getActivity(),bean.getTopicId());
                }
            }
        });
    }

    private void userReplyTopic(final boolean isRefresh){
        if(isRefresh){
            // A refresh starts again from page 0. A load-more reuses the index left by the last
            // page that had items.
            index = 0;
        }
        UserClient.getInstance().userReplyTopic(getActivity(), YysApplication.getInstance().getUserId(), index, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject res) {
                // Responses with another status, a null body, or a code other than 100 are
                // ignored, so the rows and paging state stay as they were.
                if(statusCode == 200 && res != null){
                    LogUtils.d("---> userReplyTopic res " + res);
                    if(res.has("code")){
                        if(res.optInt("code") == 100){
                            UserReplyBean userReplyBean = FastJsonUtil.parseJsonToBean("" + res, UserReplyBean.class);
                            // hasList guards both the logged size and the empty check below, so a
                            // missing result or list never reaches size().
                            boolean hasList = userReplyBean != null && userReplyBean.getResult() != null && userReplyBean.getResult().getList() != null;
                            LogUtils.d("---> list " + (hasList ? userReplyBean.getResult().getList().size() : 0));
                            // A refresh with no items swaps the list for the empty-content text;
                            // an empty later page leaves the rows shown.
                            if(isRefresh && (!hasList || userReplyBean.getResult().getList().size() == 0)){
                                pt_replyCircle.setVisibility(View.GONE);
                                tv_not_content.setVisibility(View.VISIBLE);
                            }else{
                                if(userReplyBean != null && userReplyBean.getCode() == 100){
                                    if(userReplyBean.getResult() != null && userReplyBean.getResult().getList() != null && userReplyBean.getResult().getList().size() > 0){
                                        pt_replyCircle.setVisibility(View.VISIBLE);
                                        tv_not_content.setVisibility(View.GONE);
                                        // isRefresh makes setData clear the old replies first, so
                                        // a refresh replaces the rows and a load-more appends to
                                        // them.
                                        replyTopicAdapter.setData(userReplyBean.getResult().getList(),isRefresh);
                                        // index moves forward only after items were shown. An
                                        // empty load-more therefore leaves index unchanged, and
                                        // the same page is requested again.
                                        if(userReplyBean.getResult().getNext() == 1){
                                            hasNext = true;
                                            index ++;
                                        }else {
                                            hasNext = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable throwable, JSONObject jsonObject) {

            }

            @Override
            public void onLoadingFinish() {
                // Ends the pull-to-refresh animation and hides the popup shown in onLoadingStart,
                // for both refresh and load-more requests.
                pt_replyCircle.onRefreshComplete();
                hideLoadingPopup();
            }

            @Override
            public void onLoadingNoNetWork() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking. Each onPageStart here is matched by onPageEnd in onPause with the
        // same name.
        MobclickAgent.onPageStart("MyReplyCircleFragment"); //统计页面
    }

    @Override
    public void onPause () {
        super.onPause();
        MobclickAgent.onPageEnd("MyReplyCircleFragment");
        BaseActivity.hiddenBackFirstPop();
    }

    /**
     * Owns the row list. Rows change only through setData, which notifies the ListView after each
     * change.
     */
    class ReplyTopicAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private Context context;
        private List<UserReplyBean.UserReplyItem> userReplyItemList = new ArrayList<UserReplyBean.UserReplyItem>();
        public ReplyTopicAdapter(Context context){
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * The parameter shadows the field, so this. selects the adapter's own list. Callers pass
         * only non-null, non-empty lists.
         */
        public void setData(final List<UserReplyBean.UserReplyItem> userReplyItemList,boolean isFresh){
            if(isFresh){
                this.userReplyItemList.clear();
            }
            this.userReplyItemList.addAll(userReplyItemList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userReplyItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return userReplyItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are unused; the click listener reads the ids from the reply item instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The row layout is inflated and its two TextViews cached in a ViewHolder tag only
            // when the ListView offers no recycled view.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_my_reply_circle,null);
                holder.reply_content = (TextView)convertView.findViewById(R.id.reply_content);
                holder.tv_topic_title = (TextView)convertView.findViewById(R.id.tv_topic_title);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            UserReplyBean.UserReplyItem item = userReplyItemList.get(position);
            holder.reply_content.setText(item.getContent());
            holder.tv_topic_title.setText(item.getTopicTitle());
            return convertView;
        }

        class ViewHolder{
            TextView reply_content,tv_topic_title;
        }
    }

}
