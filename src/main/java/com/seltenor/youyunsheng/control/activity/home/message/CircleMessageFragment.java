/*
 * Shows a paged list of circle notifications (replies to, and likes on, the user's posts and
 * comments) in a pull-to-refresh list. onCreateView builds the layout once, keeps it in a field
 * and requests the first page. Pulling down asks for page 0 again and replaces the rows. Reaching
 * the last row asks for the next page while hasNext is true. Each good response fills the adapter,
 * and index moves on only when the server reports another page, while a loading popup spans every
 * request from start to finish.
 */
package com.seltenor.youyunsheng.control.activity.home.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.circle.TopicDetailActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.MeaageBean.CircleMessageBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息->圈子消息列表
 *
 */
public class CircleMessageFragment extends BaseFragment {

    private PullToRefreshListView pt_circle_message;
    private CircleMessageAdapter circleMessageAdapter;
    private TextView tv_not_content;
    /**
     * Page number sent with each request: reset to 0 on refresh and raised by one after each
     * non-empty page that reports a next page, so after page 0 with next equal to 1 the following
     * scroll asks for page 1.
     */
    private int index;
    /**
     * Starts true and is afterwards set only from a non-empty response's next flag; an empty
     * response leaves it as it was.
     */
    private boolean hasNext = true;        //index是否还有下一页

    /**
     * Kept across onCreateView calls so the layout, listeners and loaded rows are built only once
     * per fragment instance; later calls return this same tree without a new request.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null){
            view = View.inflate(getActivity(), R.layout.fragment_circle_message,null);
            initView();
            getCircleMessage(true);
        }
        return view;
    }

    private void initView(){
        pt_circle_message = (PullToRefreshListView) view.findViewById(R.id.pt_circle_message);
        tv_not_content = (TextView) view.findViewById(R.id.tv_not_content);
        circleMessageAdapter = new CircleMessageAdapter(getActivity());
        // The adapter is attached before any request, so the list starts empty and fills only
        // through setData.
        pt_circle_message.getRefreshableView().setAdapter(circleMessageAdapter);
        pt_circle_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCircleMessage(true);
            }
        });
        pt_circle_message.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // While no further page is known, scrolling to the end shows a toast instead of
                // sending a request.
                if(hasNext){
                    getCircleMessage(false);
                }else{
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });
    }

    /**
     * 获取圈子消息列表
     */
    private void getCircleMessage(final boolean isRefresh){
        // A refresh must ask for the first page, so the page counter is reset before the request
        // is built; isRefresh is also passed on to setData so the old rows are cleared.
        if(isRefresh){
            index = 0;
        }
        UserClient.getInstance().getCircleMessage(getActivity(), YysApplication.getInstance().getUserId(),
                index, new HttpUtil.LoadingListener() {

            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if(statusCode == 200){     //结果返回成功
                    if(response != null){
                        LogUtils.d("--->getCircleMessage res" + response);
                        // Only code 100 counts as success; any other code, or a missing code,
                        // leaves the list untouched.
                        if(response.has("code") && response.optInt("code") == 100){     //返回正确的对象
                            //通知父Activity调用.
                            Intent intent = new Intent("get_circle_message_data_success");
                            // This broadcast goes out for every response with code 100, before the
                            // body is parsed and whether or not the list is empty. It goes through
                            // the application, which is there even after this fragment has left.
                            YysApplication.getInstance().sendBroadcast(intent);
                            // The JSON object is turned back into its text and parsed into the
                            // bean.
                            CircleMessageBean circleMessageBean = FastJsonUtil.parseJsonToBean("" + response,CircleMessageBean.class);

                            // Rows are used only when the parsed result holds a non-empty list;
                            // otherwise control falls to the empty-page branch below.
                            if(circleMessageBean != null && circleMessageBean.getResult() != null
                                    && circleMessageBean.getResult().getList() != null && circleMessageBean.getResult().getList().size() != 0){
                                if(circleMessageBean != null && circleMessageBean.getResult() != null
                                        && circleMessageBean.getResult().getList() != null && circleMessageBean.getResult().getList().size() > 0){
                                    pt_circle_message.setVisibility(View.VISIBLE);
                                    // A refresh replaces the shown rows, while a later page is
                                    // appended after them.
                                    circleMessageAdapter.setData(circleMessageBean.getResult().getList(),isRefresh);
                                    // A next value of 1 means another page exists and any other
                                    // value stops paging. For example, page 0 with next 1 gives
                                    // index 1 and hasNext true, then page 1 with next 0 sets
                                    // hasNext false and index stays 1.
                                    if(circleMessageBean.getResult().getNext() == 1){
                                        hasNext = true;
                                        index++;
                                    }else{
                                        hasNext = false;
                                    }
                                }
                            }else if(isRefresh){
                                // An empty first page, or a body that parses to nothing, hides the
                                // list and shows the empty-content text instead. An empty later
                                // page leaves the rows already shown.
                                pt_circle_message.setVisibility(View.GONE);
                                tv_not_content.setVisibility(View.VISIBLE);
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
                // Clears the pull-down indicator and the popup opened in onLoadingStart, whether
                // the request came from the first load, a pull or a scroll.
                pt_circle_message.onRefreshComplete();
                hideLoadingPopup();
            }

            @Override
            public void onLoadingNoNetWork() {

            }
        });
    }

    //======================================Fragment生命周期======================================//
    @Override
    public void onResume() {
        super.onResume();
        // Page statistics start here and end in onPause under the same name, so each visible span
        // is counted once.
        MobclickAgent.onPageStart("CircleMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleMessageFragment");
        BaseActivity.hiddenBackFirstPop();
    }

    /*========================圈子消息 适配器======================*/
    class CircleMessageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;
        /**
         * Owned by the adapter: setData copies the given items into this list, so the caller's
         * list is not kept.
         */
        private List<CircleMessageBean.CircleMessageItem> circleMessageItemList = new ArrayList<CircleMessageBean.CircleMessageItem>();

        public CircleMessageAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Clears first on refresh, then appends and redraws. With 10 rows shown, a later page of
         * 10 gives 20 rows, while a refresh with 10 gives 10.
         */
        public void setData(List<CircleMessageBean.CircleMessageItem> list,boolean isFresh){
            if(isFresh){
                circleMessageItemList.clear();
            }
            circleMessageItemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return circleMessageItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return circleMessageItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A new row view is inflated only when none is recycled; its child views are found
            // once and kept in a holder stored as the view's tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_circle_message, null);
                viewHolder.civ_user_img = (CircularImage) view.findViewById(R.id.civ_user_img);
                viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
                viewHolder.tv_pregnant_week = (TextView) view.findViewById(R.id.tv_pregnant_week);
                viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.tv_content = (TextView) view.findViewById(R.id.tv_content);
                viewHolder.rl_content_view = (RelativeLayout) view.findViewById(R.id.rl_content_view);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) view.getTag();
            }
            final CircleMessageBean.CircleMessageItem item = circleMessageItemList.get(i);

            //内容赋值
            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, item.getUserFace(), viewHolder.civ_user_img);
            viewHolder.tv_user_name.setText(item.getUserName());
            viewHolder.tv_pregnant_week.setText(item.getPregnantWeek());
            // The message type picks the title and the content prefix: 1 is a reply to a post, 2 a
            // reply to a comment, 3 a like on a post and 4 a like on a comment. Other values set
            // neither text, so a recycled row keeps what it showed before.
            if(item.getMtype() == 1){
                viewHolder.tv_title.setText(""+item.getTitle());
                viewHolder.tv_content.setText("回复了你的帖子：" + item.getContent());
            }else if(item.getMtype() == 2){
                viewHolder.tv_title.setText(""+item.getTitle());
                viewHolder.tv_content.setText("回复了你的评论：" + item.getContent());
            }else if(item.getMtype() == 3){
                viewHolder.tv_title.setText("点了赞");
                viewHolder.tv_content.setText("你的帖子：" +item.getContent());
            }else if(item.getMtype() == 4){
                viewHolder.tv_title.setText("点了赞");
                viewHolder.tv_content.setText("你的评论：" +item.getContent());
            }
            viewHolder.tv_time.setText(DateFormatUtil.timeStringFormat(item.getCreateTime()));

            //内容点击
            viewHolder.rl_content_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDetailActivity.launch(context,item.getTopicId());
                }
            });

            return view;
        }

        //================================View holder=================================//
        class ViewHolder {
            CircularImage civ_user_img;        //圈主头像
            TextView tv_user_name;             //圈主名称
            TextView tv_pregnant_week;         //圈主怀孕周数
            TextView tv_title;                 //回复或者点赞
            TextView tv_time;                  //时间
            TextView tv_content;               //回复或者点赞 内容
            RelativeLayout rl_content_view;    //点击到详情页
        }
    }
}
