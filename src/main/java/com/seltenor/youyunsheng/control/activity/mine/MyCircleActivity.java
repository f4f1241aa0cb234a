/*
 * Opens a two-tab pager holding MyPublishCircleFragment and MyReplyCircleFragment, with the tab
 * titles from the same call paired to those fragments by index.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltenor.youyunsheng.control.base.TabPagerActivity;

/**
 * 我的圈子: my topics and my replies.
 */
public class MyCircleActivity extends TabPagerActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyCircleActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPages sets the content view itself, so it has to run after super.onCreate; each title
        // matches the fragment in the same position.
        setPages("我的圈子", new String[]{"我的发布", "我的回复"},
                new MyPublishCircleFragment(), new MyReplyCircleFragment());
    }
}
