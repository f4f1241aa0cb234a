/*
 * A share-row listener that shares to QQ through shareToPlatformWithTitle, then dismisses the
 * activity's share dialog.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到QQ
 */
public class ShareQqListener implements View.OnClickListener {

    private GeneralCourseDetailActivity activity;

    public ShareQqListener(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToPlatformWithTitle(SHARE_MEDIA.QQ);
        activity.shareDialog.dismiss();
    }
}
