package com.seltenor.youyunsheng.utils;

/**
 * SD卡图片加载器, for pictures shown at most screenW x screenH.
 */
public class SDcardImageLoader {
    private int screenW;
    private int screenH;

    public SDcardImageLoader(int screenW, int screenH) {
        this.screenW = screenW;
        this.screenH = screenH;
    }
}
