package com.seltenor.youyunsheng.utils;

import android.app.Activity;

/**
 * 权限申请. With targetSdkVersion 22 the manifest's permissions are granted at install, so the
 * callback goes on at once.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted();
    }

    public static void requestPermission(Activity activity, PermissionCallback callback) {
        callback.onGranted();
    }
}
