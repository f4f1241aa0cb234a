/*
 * A click listener for one video-message row that opens VideoDetailCommentActivity for that row's
 * video id, using the adapter's context.
 */
package com.seltenor.youyunsheng.control.activity.home.message;

import android.view.View;

import com.seltenor.youyunsheng.control.activity.discover.VideoDetailCommentActivity;
import com.seltenor.youyunsheng.model.javaBean.MeaageBean.CircleMessageBean;

/**
 * 点击视频消息：打开该视频及其评论
 */
class MessageClickListener implements View.OnClickListener {

    /**
     * The adapter is held only for its context; the item is fixed when the listener is built for a
     * row.
     */
    private VideoMessageFragment.MessageAdapter adapter;
    private CircleMessageBean.CircleMessageItem item;

    MessageClickListener(VideoMessageFragment.MessageAdapter adapter, CircleMessageBean.CircleMessageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        VideoDetailCommentActivity.start(adapter.context, item.getVideoId());
    }
}
