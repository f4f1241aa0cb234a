/*
 * A share-row listener that shares to WeChat through shareToPlatformWithTitle, then dismisses the
 * activity's share dialog.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信
 */
public class ShareWeChatListener implements View.OnClickListener {

    private GeneralCourseDetailActivity activity;

    public ShareWeChatListener(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToPlatformWithTitle(SHARE_MEDIA.WEIXIN);
        activity.shareDialog.dismiss();
    }
}
