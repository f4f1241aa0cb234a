/*
 * A click listener that finishes the activity it was built with, so one instance can serve any
 * back button on that screen.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭页面
 */
public class BackClickListener implements View.OnClickListener {

    private Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
