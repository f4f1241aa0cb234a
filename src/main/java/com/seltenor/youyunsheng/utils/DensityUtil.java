package com.seltenor.youyunsheng.utils;

import android.content.Context;

/**
 * dp 转 px (three spellings are used by the callers).
 */
public class DensityUtil {

    public static int dp2Px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2Px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dp2Px(context, dp);
    }
}
