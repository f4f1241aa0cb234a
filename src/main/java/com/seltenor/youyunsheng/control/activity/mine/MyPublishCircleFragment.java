/*
 * Shows the current user's published topics as a paged pull-to-refresh list, and tapping a row
 * opens that topic's detail screen. onCreateView builds the view once and starts a first load.
 * Pulling down reloads page 0, and reaching the last row asks for the next page while hasNext
 * allows it. userTopic sends the user id and page index to UserClient. Its success callback picks
 * between the empty-content text and the list, hands the items to PublishTopicAdapter to replace
 * or append, and moves index forward only when the server reports another page.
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
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserTopicBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPublishCircleFragment extends BaseFragment {

    private PullToRefreshListView pt_publishCircle;
    /**
     * Kept across onCreateView calls, so a recreated view hierarchy gets back the same inflated
     * layout and loaded rows instead of inflating and loading again.
     */
    private View view;
    private PublishTopicAdapter publishTopicAdapter;
    private TextView tv_not_content;
    /**
     * Page number sent with the next request. A refresh resets it to 0, and it goes up by one
     * after each page that has items and a next flag of 1.
     */
    private int index = 0;
    /**
     * Whether another page is expected. It changes only when a response carries items, and the
     * last-item listener reads it before loading more.
     */
    private boolean hasNext = true;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        if(view == null){
            view = View.inflate(getActivity(), R.layout.fragment_my_publish_circle,null);
            initView();
            // The first load runs as a refresh, so it asks for page 0 and the adapter starts from
            // an empty list.
            userTopic(true);
        }
        return view;
    }

    private void initView(){
        pt_publishCircle = (PullToRefreshListView)view.findViewById(R.id.pt_publishCircle);
        tv_not_content = (TextView)view.findViewById(R.id.tv_not_content);

        publishTopicAdapter = new PublishTopicAdapter(getActivity());
        // The adapter is set on the inner ListView returned by getRefreshableView, not on the
        // pull-to-refresh wrapper.
        pt_publishCircle.getRefreshableView().setAdapter(publishTopicAdapter);
        pt_publishCircle.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                userTopic(true);
            }
        });
        pt_publishCircle.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: after page 0 returns next=1, index is 1 and this requests page 1. Once
                // a page returns any other next value, further scrolls to the bottom only show the
                // toast.
                if(hasNext){
                    userTopic(false);
                }else{
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });
        pt_publishCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whatever adapter the list reports, cast to the topic item
                // type. A zero id is treated as no topic, and the tap is ignored.
                UserTopicBean.UserTopicItem bean = (UserTopicBean.UserTopicItem) parent.getAdapter().getItem(position);
                if(bean != null && bean.getId() != 0){
                    TopicDetailActivity.launch(getActivity(),bean.getId());
                }
            }
        });
    }

    private void userTopic(final boolean isRefresh){
        if(isRefresh){
            // A refresh always asks for page 0. A load-more reuses the index left by the last page
            // that had items.
            index = 0;
        }
        UserClient.getInstance().userPublishTopic(getActivity(), YysApplication.getInstance().getUserId(), index, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject res) {
                // Only a 200 status with a body whose code field is 100 is handled. Anything else
                // leaves the rows, index and hasNext as they were.
                if(statusCode == 200 && res != null){
                    LogUtils.d("---> userTopic res " + res);
                    if(res.has("code")){
                        if(res.optInt("code") == 100){
                            // The JSON object is turned into its string form and parsed into
                            // UserTopicBean.
                            UserTopicBean userTopicBean = FastJsonUtil.parseJsonToBean("" + res, UserTopicBean.class);
                            // A refresh that parses to no items swaps the list for the
                            // empty-content text; an empty later page leaves the rows shown.
                            if(isRefresh && (userTopicBean == null || userTopicBean.getResult() == null || userTopicBean.getResult().getList() == null || userTopicBean.getResult().getList().size() == 0)){
                                pt_publishCircle.setVisibility(View.GONE);
                                tv_not_content.setVisibility(View.VISIBLE);
                            }else{
                                if(userTopicBean != null && userTopicBean.getCode() == 100){
                                    if(userTopicBean.getResult() != null && userTopicBean.getResult().getList() != null && userTopicBean.getResult().getList().size() > 0){
                                        pt_publishCircle.setVisibility(View.VISIBLE);
                                        tv_not_content.setVisibility(View.GONE);
                                        // Passing isRefresh makes setData clear the old rows
                                        // first, so a refresh replaces the rows and a load-more
                                        // appends to them.
                                        publishTopicAdapter.setData(userTopicBean.getResult().getList(),isRefresh);
                                        // index advances only here, after items were shown, so an
                                        // empty load-more asks for the same page again the next
                                        // time the last row becomes visible.
                                        if(userTopicBean.getResult().getNext() == 1){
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
                // Resets the pull header and hides the loading popup that onLoadingStart showed.
                // This covers both refresh and load-more requests.
                pt_publishCircle.onRefreshComplete();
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
        // Page tracking with Umeng analytics, paired with onPageEnd in onPause under the same page
        // name.
        MobclickAgent.onPageStart("MyPublishCircleFragment"); //统计页面
    }

    @Override
    public void onPause () {
        super.onPause();
        MobclickAgent.onPageEnd("MyPublishCircleFragment");
        BaseActivity.hiddenBackFirstPop();
    }

    /**
     * Keeps its own copy of the rows. setData is the only place the rows change, and every change
     * notifies the ListView.
     */
    class PublishTopicAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater mInflater;
        private List<UserTopicBean.UserTopicItem> userTopicItemList = new ArrayList<UserTopicBean.UserTopicItem>();
        public PublishTopicAdapter(Context context){
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Callers pass only lists they have already checked to be non-null and non-empty.
         */
        public void setData(final List<UserTopicBean.UserTopicItem> list,boolean isFresh){
            if(isFresh){
                userTopicItemList.clear();
            }
            userTopicItemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userTopicItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return userTopicItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used; the click listener reads the topic id from the item itself.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated and its TextViews are cached in a
            // ViewHolder tag only when no recycled view is offered.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_my_publish_circle,null);
                holder.topic_title = (TextView)convertView.findViewById(R.id.topic_title);
                holder.tv_userName = (TextView)convertView.findViewById(R.id.tv_userName);
                holder.tv_commentNum = (TextView)convertView.findViewById(R.id.tv_commentNum);
                holder.tv_viewNum = (TextView)convertView.findViewById(R.id.tv_viewNum);
                holder.tv_praiseNum = (TextView)convertView.findViewById(R.id.tv_praiseNum);
                holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            UserTopicBean.UserTopicItem item = userTopicItemList.get(position);
            holder.topic_title.setText(item.getTitle());
            holder.tv_userName.setText(item.getNickName());
            // Counts are turned into strings because TextView.setText(int) would treat the number
            // as a string resource id.
            holder.tv_praiseNum.setText(item.getPraiseCount() + "");
            holder.tv_commentNum.setText(item.getCommentCount() + "");
            holder.tv_viewNum.setText(item.getViewCount() + "");
            holder.tv_time.setText(DateFormatUtil.timeStringFormat(item.getCreateTime()));
            return convertView;
        }

        class ViewHolder{
            TextView topic_title,tv_userName,tv_praiseNum,tv_commentNum,tv_viewNum,tv_time;
        }
    }

}
