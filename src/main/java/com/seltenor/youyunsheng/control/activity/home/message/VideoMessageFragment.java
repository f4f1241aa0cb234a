/*
 * Lists video-related messages for the current user, loaded in pages through CaseApi. The root
 * view is inflated and first loaded only once, then cached, so later onCreateView calls return the
 * same view without reloading. The shared page counter goes back to 0 on pull-to-refresh and goes
 * up by one when the last row becomes visible. Each request passes isRefresh on to
 * VideoMessageCallback, which lets the adapter either replace its rows or append to them. onResume
 * and onPause report the page to analytics.
 */
package com.seltenor.youyunsheng.control.activity.home.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.api.CaseApi;
import com.seltenor.youyunsheng.model.javaBean.MeaageBean.CircleMessageBean;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.utils.TimeFormatUtil;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面-视频
 */
public class VideoMessageFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so that the view and its loaded rows survive the fragment's
     * view being recreated.
     */
    private View rootView;
    PullToRefreshListView listView;
    TextView emptyText;

    MessageAdapter adapter;

    /**
     * Index of the last page requested; it starts at 0.
     */
    int page;
    /**
     * When false, reaching the last row requests nothing more.
     */
    boolean autoRefresh = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and loads page 0.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_video_message, null);
            initViews();
            loadMessages(true);
        }
        return rootView;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pt_circle_message);
        emptyText = (TextView) rootView.findViewById(R.id.tv_not_content);

        adapter = new MessageAdapter(getActivity());
        // The adapter goes on the inner ListView, which getRefreshableView returns.
        listView.getRefreshableView().setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                loadMessages(true);
            }
        });

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The page is raised before the request. For example, after the first load (page
                // 0), two scrolls to the end ask for page 1 and then page 2, and each result is
                // appended.
                if (autoRefresh) {
                    page++;
                    loadMessages(false);
                }
            }
        });
    }

    /**
     * 加载消息数据
     */
    private void loadMessages(boolean isRefresh) {
        // A refresh always starts from page 0, whatever value page held before.
        if (isRefresh)
            page = 0;
        CaseApi.getInstance().requestVideoMessages(getActivity(), YysApplication.getInstance().getUserId(), page, new VideoMessageCallback(this, isRefresh));
    }

    /**
     * 消息列表适配器
     */
    class MessageAdapter extends BaseAdapter {

        Context context;
        private LayoutInflater inflater;
        private List<CircleMessageBean.CircleMessageItem> messageList = new ArrayList<CircleMessageBean.CircleMessageItem>();

        public MessageAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * isRefresh true replaces the rows; false appends them after the existing ones.
         */
        public void setMessages(List<CircleMessageBean.CircleMessageItem> messages, boolean isRefresh) {
            if (isRefresh) {
                messageList.clear();
            }

            messageList.addAll(messages);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new MessageViewHolder();
                convertView = inflater.inflate(R.layout.item_circle_message, null);
                viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.civ_user_img); // 头像
                viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_user_name); // 用户名字
                viewHolder.pregnantWeekText = (TextView) convertView.findViewById(R.id.tv_pregnant_week); // 孕周

                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title); // 标题

                viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time); // 时间

                viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content); // 内容

                viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content_view); // 内容栏

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MessageViewHolder) convertView.getTag();
            }

            final CircleMessageBean.CircleMessageItem item = messageList.get(position);

            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, item.getUserFace(), viewHolder.avatar); // 头像
            viewHolder.userName.setText(item.getUserName()); // 用户名
            viewHolder.pregnantWeekText.setText(item.getPregnantWeek()); // 孕周
            // Type 5 is shown as a reply and type 6 as a like. For any other type neither text is
            // set here, so those two views keep whatever they last held.
            if (item.getMtype() == 5) {
                viewHolder.titleText.setText(item.getTitle() + "");
                viewHolder.contentText.setText("回复了你的评论：" + item.getContent()); // 内容
            } else if (item.getMtype() == 6) {
                viewHolder.titleText.setText("点了赞");
                viewHolder.contentText.setText("你的评论：" + item.getContent()); // 内容
            }

            // The creation time is shown through TimeFormatUtil.formatTime.
            viewHolder.timeText.setText(TimeFormatUtil.formatTime(item.getCreateTime())); // 时间

            // A new listener bound to this row's item is attached on each bind, so recycled rows
            // act on the right message.
            viewHolder.contentLayout.setOnClickListener(new MessageClickListener(this, item));
            return convertView;
        }

        class MessageViewHolder {
            CircularImage avatar; // 头像
            TextView userName; // 用户名字
            TextView pregnantWeekText; // 孕周

            TextView titleText; // 标题

            TextView timeText; // 时间

            TextView contentText;// 内容

            RelativeLayout contentLayout; // 内容栏
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page start here and the page end in onPause use the same name so that they
        // pair up.
        com.umeng.analytics.MobclickAgent.onPageStart("VideoMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("VideoMessageFragment");
        BaseActivity.hiddenBackFirstPop();
    }
}
