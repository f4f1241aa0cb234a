/*
 * Runs application startup and gives access to the logged-in user. onCreate stores the singleton,
 * then sets up the image loader, analytics, chat SDK and push service. User fields are read from
 * SharedPreferencesUtil on every call, so they reflect the latest saved login.
 */
package com.seltenor.youyunsheng.config;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.igexin.sdk.PushManager;
import com.seltenor.youyunsheng.EMChat.controller.HXSDKHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 应用入口: holds the logged-in user (read from SharedPreferencesUtil) and sets up the image loader.
 */
public class YysApplication extends Application {
    private static YysApplication instance;

    /**
     * Both option sets cache images in memory and on disk.
     */
    public static DisplayImageOptions headlineUserImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    public static DisplayImageOptions videoImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public static YysApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance and the static getUserName work for anything started below.
        instance = this;
        // Must run before any ImageLoader.displayImage call, such as those in the chat adapters.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 页面统计由各 Activity/Fragment 的 onPageStart/onPageEnd 完成
        MobclickAgent.openActivityDurationTrack(false);
        HXSDKHelper.getInstance().onInit(this);
        PushManager.getInstance().initialize(this);
    }

    public int getUserId() {
        // 0 is the default when no id is stored, and isLogin treats it as logged out.
        return (Integer) SharedPreferencesUtil.get(this, "userId", 0);
    }

    public boolean isLogin() {
        return getUserId() != 0;
    }

    public String getNickName() {
        return (String) SharedPreferencesUtil.get(this, "nickname", "");
    }

    public String getFaceUrl() {
        return (String) SharedPreferencesUtil.get(this, "faceUrl", "");
    }

    public String getToken() {
        return (String) SharedPreferencesUtil.get(this, "token", "");
    }

    /**
     * 环信用户名: the user id, as used for the chat login.
     */
    public static String getUserName() {
        // User id 42 gives the string 42; with no login it gives 0.
        return "" + instance.getUserId();
    }

    public static boolean isWifi(Context context) {
        // True only for an active, connected Wi-Fi network; with no active network the result is
        // false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
