/*
 * Home-page broadcast receiver. Message-count actions only refresh the message icon on
 * ServeFragment; every other action reloads the home data, and login or logout also refresh the
 * icon.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 首页广播：消息变化时刷新消息图标，登录、退出、基本信息、计划、症状变化时重新加载首页
 */
public class MessageReceiver extends BroadcastReceiver {

    private ServeFragment fragment;

    public MessageReceiver(ServeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any action outside these three, unknown ones included, takes the reload branch.
        if ("get_circle_message_data_success".equals(action) || "get_system_message_data_success".equals(action)
                || "em_chat_message_count".equals(action)) {
            fragment.updateMessageIcon();
        } else {
            fragment.loadDoctors();
            if ("login_success".equals(action) || "logout_success".equals(action)) {
                fragment.updateMessageIcon();
            }
        }
    }
}
