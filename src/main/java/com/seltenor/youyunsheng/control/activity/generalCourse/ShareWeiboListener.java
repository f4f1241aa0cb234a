/*
 * A share-row listener that shares to Weibo through shareToPlatform, not the title variant, then
 * dismisses the activity's share dialog.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微博
 */
public class ShareWeiboListener implements View.OnClickListener {

    private GeneralCourseDetailActivity activity;

    public ShareWeiboListener(GeneralCourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareToPlatform(SHARE_MEDIA.SINA);
        activity.shareDialog.dismiss();
    }
}
