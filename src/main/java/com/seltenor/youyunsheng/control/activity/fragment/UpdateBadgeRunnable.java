/*
 * A Runnable that calls ServeFragment.updateMessageIcon, so the icon update can be posted to run
 * on the UI thread.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

/**
 * 在界面线程刷新首页的消息图标
 */
public class UpdateBadgeRunnable implements Runnable {

    private ServeFragment fragment;

    public UpdateBadgeRunnable(ServeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateMessageIcon();
    }
}
