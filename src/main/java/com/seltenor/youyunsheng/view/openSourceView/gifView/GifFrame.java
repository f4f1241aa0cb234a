/*
 * Holds one decoded GIF frame's bitmap and its delay, linked to the following frame through
 * nextFrame.
 */
package com.seltenor.youyunsheng.view.openSourceView.gifView;

import android.graphics.Bitmap;

public class GifFrame {
    public GifFrame(Bitmap im, int del) {
        image = im;
        delay = del;
    }

    public Bitmap image;
    public int delay;
    public GifFrame nextFrame = null;
}
