package com.seltenor.youyunsheng.control.activity.home.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltenor.youyunsheng.control.base.TabPagerActivity;

/**
 * 消息: circle messages, video messages and chat conversations.
 */
public class MessageActivity extends TabPagerActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    /** From a push: type 2 (circle message) opens the circle page, type 1 (system message) the video page. */
    public static void launchForNewTask(Context context, int type) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPages("消息", new String[]{"圈子消息", "视频消息", "私信"},
                new CircleMessageFragment(), new VideoMessageFragment(), new ConversationListFragment());
        fm_pager.setCurrentItem(getIntent().getIntExtra("type", 2) == 1 ? 1 : 0);
    }
}
