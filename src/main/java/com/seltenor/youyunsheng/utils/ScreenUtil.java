/*
 * Reports the display's width and height in pixels from the system Resources, so callers need no
 * Context.
 */
package com.seltenor.youyunsheng.utils;

import android.content.res.Resources;

/**
 * 屏幕宽高 (px).
 */
public class ScreenUtil {

    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
