package com.seltenor.youyunsheng.view.openSourceView.cropimage;

import android.graphics.Bitmap;

/**
 * 图片工具 for the crop.
 */
public class ImageUtilities {

    /** A copy of the bitmap scaled to width x height; null for a null bitmap. */
    public static Bitmap getResizedBitmapFromBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
