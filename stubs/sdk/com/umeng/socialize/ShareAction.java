// Stand-in for Umeng share's ShareAction: no platform apps or network here, so share() hands the share straight to the listener's onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text, targetUrl, title;
    private UMImage media;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener[] listenerList = new UMShareListener[0];

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setListenerList(UMShareListener... listenerList) {
        this.listenerList = listenerList;
        return this;
    }

    public void share() {
        Log.i("ShareAction", platform + ": " + title + " | " + text + " | " + targetUrl + " | " + media);
        if (callback == null) {
            return;
        }
        // Nothing reaches a platform app; without a platform the listener gets onError with a null
        // platform, and onCancel is never called here, whereas Umeng's share reports a cancel when
        // the user backs out of the platform.
        if (platform == null) {
            callback.onError(null, new IllegalStateException("no platform"));
        } else {
            callback.onResult(platform);
        }
    }

    /** The share board: lists the display platforms; the one picked is shared to, with the listener at its place in the list (or the last one). */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                platform = displayList[which];
                if (listenerList.length > 0) {
                    callback = listenerList[Math.min(which, listenerList.length - 1)];
                }
                share();
            }
        }).setNegativeButton("取消", null).show();
    }
}
