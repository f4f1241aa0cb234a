/*
 * A broadcast receiver that calls GeneralCourseDetailActivity.loadDetail for any intent it
 * receives, whatever the action, so the detail page reloads once the user logs in.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 登录成功后重新加载课程详情
 */
public class LoginSuccessReceiver extends BroadcastReceiver {

    private GeneralCourseDetailActivity activity;

    public LoginSuccessReceiver(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadDetail();
    }
}
