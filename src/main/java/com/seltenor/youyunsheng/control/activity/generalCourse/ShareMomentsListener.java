/*
 * A share-row listener that shares the course to WeChat Moments through shareToPlatform, not the
 * title variant, then dismisses the activity's share dialog.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到朋友圈
 */
public class ShareMomentsListener implements View.OnClickListener {

    private GeneralCourseDetailActivity activity;

    public ShareMomentsListener(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        activity.shareDialog.dismiss();
    }
}
