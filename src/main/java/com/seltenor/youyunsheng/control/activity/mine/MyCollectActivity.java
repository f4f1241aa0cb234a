/*
 * Opens a two-tab pager holding MyCollectVideoFragment and MyCollectHeadlineFragment, with the tab
 * titles from the same call paired to those fragments by index.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.seltenor.youyunsheng.control.base.TabPagerActivity;

/**
 * 我的收藏: collected videos and headlines.
 */
public class MyCollectActivity extends TabPagerActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyCollectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setPages sets the content view itself, so it has to run after super.onCreate; the first
        // title labels the first fragment and the second labels the second.
        setPages("我的收藏", new String[]{"视频", "头条"},
                new MyCollectVideoFragment(), new MyCollectHeadlineFragment());
    }
}
