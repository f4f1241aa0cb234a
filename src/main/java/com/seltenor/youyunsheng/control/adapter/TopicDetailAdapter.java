/*
 * Feeds a list view with the comments of one topic, one row per comment, and handles the praise
 * toggle and the reply tap on each row. Callers fill the list through setData, which appends or,
 * with isFresh, replaces, and then asks the view to redraw. getView inflates a row once, caches
 * its child views in a CommentViewHolder stored as the row's tag, and rebinds every field and
 * click listener on each call. Reply taps are passed out through the optional
 * OnTopicCommentListener, while praise taps update the bean and the row in place and then send a
 * request through CircleClient.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.listener.OnTopicCommentListener;
import com.seltenor.youyunsheng.model.apiClient.CircleClient;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.TopicDetailBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.customView.CommentPariseCheckedView;
import com.seltenor.youyunsheng.view.customView.TextViewFixTouchConsume;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    /**
     * Starts empty so getCount works before any setData; the third constructor replaces it with
     * the caller's list, so setData then clears and appends to that same list object.
     */
    private List<TopicDetailBean.CommentItem> commentItemList = new ArrayList<>();
    /**
     * Null unless given by the second constructor, in which case reply taps do nothing.
     */
    OnTopicCommentListener onTopicCommentListener = null;

    public TopicDetailAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public TopicDetailAdapter(Context context, OnTopicCommentListener onTopicCommentListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.onTopicCommentListener = onTopicCommentListener;
    }

    public TopicDetailAdapter(Context context, List<TopicDetailBean.CommentItem> commentItemList) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.commentItemList = commentItemList;
    }

    /**
     * With isFresh true the rows are replaced, otherwise the new page is appended; e.g. 20 shown
     * plus 10 with isFresh false gives 30 rows. notifyDataSetChanged makes the list re-query
     * getCount and getView.
     */
    public void setData(List<TopicDetailBean.CommentItem> commentItemList, boolean isFresh) {
        if (isFresh) {
            this.commentItemList.clear();
        }
        this.commentItemList.addAll(commentItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are replaced or appended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder commentViewHolder;
        // A recycled row already carries its holder as tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            commentViewHolder = new CommentViewHolder();
            convertView = mInflater.inflate(R.layout.item_topic_detail, null);
            commentViewHolder.iv_user_img = (CircularImage) convertView.findViewById(R.id.iv_user_img);
            commentViewHolder.tv_floorUserName = (TextView) convertView.findViewById(R.id.tv_floorUserName);
            commentViewHolder.tv_floorTime = (TextView) convertView.findViewById(R.id.tv_floorTime);
            commentViewHolder.tv_floorNum = (TextView) convertView.findViewById(R.id.tv_floorNum);
            commentViewHolder.tv_floorPregnantTime = (TextView) convertView.findViewById(R.id.tv_floorPregnantTime);
            commentViewHolder.tv_replyPregnantTime = (TextView) convertView.findViewById(R.id.tv_replyPregnantTime);
            commentViewHolder.tv_be_reply_userName = (TextView) convertView.findViewById(R.id.tv_be_reply_userName);
            commentViewHolder.tv_pariseCount = (CommentPariseCheckedView) convertView.findViewById(R.id.tv_pariseCount);
            commentViewHolder.tv_be_reply_content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_be_reply_content);
            commentViewHolder.tv_reply_content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_reply_content);
            commentViewHolder.iv_comment_reply = (ImageView) convertView.findViewById(R.id.iv_comment_reply);
            commentViewHolder.ll_be_reply_view = (LinearLayout) convertView.findViewById(R.id.ll_be_reply_view);
            commentViewHolder.rl_replyView = (RelativeLayout) convertView.findViewById(R.id.rl_replyView);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        final TopicDetailBean.CommentItem commentItem = commentItemList.get(position);

        // Show the quoted parent comment when this comment replies to one
        if (commentItem.getCommentObject() == 2 && commentItem.getParentTopicComment() != null) {
            commentViewHolder.ll_be_reply_view.setVisibility(View.VISIBLE);
            commentViewHolder.rl_replyView.setVisibility(View.VISIBLE);
            commentViewHolder.tv_be_reply_userName.setText(commentItem.getParentTopicComment().getUserNickname());
            commentViewHolder.tv_replyPregnantTime.setText(commentItem.getParentTopicComment().getPregnantWeek());
            commentViewHolder.tv_be_reply_content.setText(commentItem.getParentTopicComment().getContent());
        } else {
            commentViewHolder.rl_replyView.setVisibility(View.VISIBLE);
            commentViewHolder.ll_be_reply_view.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().displayImage(commentItem.getUserFace(), commentViewHolder.iv_user_img);
        commentViewHolder.tv_floorUserName.setText(commentItem.getUserNickname());
        commentViewHolder.tv_floorPregnantTime.setText(commentItem.getPregnantWeek());
        commentViewHolder.tv_floorTime.setText(DateFormatUtil.timeStringFormat(commentItem.getCreateTime()));
        commentViewHolder.tv_reply_content.setText(commentItem.getContent());
        // Appending to an empty string turns the int count into text; passing the int itself to
        // setText would be read as a resource id.
        commentViewHolder.tv_pariseCount.setText(commentItem.getPraiseCount() + "");
        // The tier number gets a floor suffix, e.g. 3 becomes "3楼".
        commentViewHolder.tv_floorNum.setText(commentItem.getTierNum() + "楼");
        // Sets the praise box from the bean and attaches its click handler; done on every bind so
        // a recycled row acts on the current comment.
        commentParise(context, commentItem, commentViewHolder.tv_pariseCount);

        // A new listener on each bind captures this row's commentItem; the comment id and nickname
        // are handed to the listener, which decides how to show the reply input.
        commentViewHolder.iv_comment_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("--->reply onClick ");
                if (onTopicCommentListener != null) {
                    onTopicCommentListener.showReplyView(commentItem.getId(), commentItem.getUserNickname());
                }
            }
        });
        return convertView;
    }

    /**
     * Only 0 and 1 change the checked state; any other isPraise value leaves whatever the view
     * showed before. The click handler checks the network first, then login, and only a logged-in
     * user toggles. The toggle is applied to the view and the bean before the request is sent,
     * with the count moved by one: a comment with 7 praises, unchecked, becomes checked with
     * isPraise 1 and shows 8; tapping again returns it to 0 and 7.
     */
    public static void commentParise(final Context context, final TopicDetailBean.CommentItem commentItem, final CommentPariseCheckedView tv_pariseCount) {
        switch (commentItem.isPraise) {
            case 0:
                tv_pariseCount.setChecked(false);
                break;
            case 1:
                tv_pariseCount.setChecked(true);
                break;
        }

        tv_pariseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network a short toast is shown and nothing changes.
                if (!HttpUtil.isNetworkConnected(context)) {
                    Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!YysApplication.getInstance().isLogin()) {
                    // Guests are sent to the login screen and the praise state is left as it was.
                    LogInActivity.launch(context);
                } else {
                    // The new checked state decides the branch below, so the flip must come first.
                    tv_pariseCount.setChecked(!tv_pariseCount.isChecked());
                    if (tv_pariseCount.isChecked()) {
                        commentItem.setIsPraise(1);
                        commentItem.setPraiseCount(commentItem.getPraiseCount() + 1);
                        tv_pariseCount.setText(commentItem.getPraiseCount() + "");
                    } else {
                        commentItem.setIsPraise(0);
                        commentItem.setPraiseCount(commentItem.getPraiseCount() - 1);
                        tv_pariseCount.setText(commentItem.getPraiseCount() + "");
                        commentItem.setIsPraise(0);
                    }
                    // The call takes only the user id and the comment id, so the same request goes
                    // out for praise and unpraise; its last argument is null.
                    CircleClient.getInstance().commentParise(context, YysApplication.getInstance().getUserId(), commentItem.getId(), null);
                }
            }
        });
    }

    /**
     * Child views of one inflated row, kept as the row's tag so recycled rows skip the lookups;
     * the package-private fields are filled only in getView.
     */
    public static class CommentViewHolder {
        CircularImage iv_user_img;
        TextView tv_floorUserName;
        TextView tv_be_reply_userName;
        TextView tv_floorTime;
        TextView tv_floorNum;
        TextView tv_floorPregnantTime;
        TextView tv_replyPregnantTime;
        TextViewFixTouchConsume tv_be_reply_content;
        TextViewFixTouchConsume tv_reply_content;
        CommentPariseCheckedView tv_pariseCount;
        ImageView iv_comment_reply;
        LinearLayout ll_be_reply_view;
        RelativeLayout rl_replyView;
    }
}
