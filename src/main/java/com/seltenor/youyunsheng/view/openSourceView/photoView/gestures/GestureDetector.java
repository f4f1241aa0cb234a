package com.seltenor.youyunsheng.view.openSourceView.photoView.gestures;

import android.view.MotionEvent;

/**
 * Detects gestures on the ImageView and reports them to an {@link OnGestureListener}.
 */
public interface GestureDetector {

    /**
     * [onTouchEvent 监听手势]
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * [setOnGestureListener 设置手势侦听]
     */
    public abstract void setOnGestureListener(OnGestureListener listener);

    /**
     * [isScaling 是否正在缩放]
     */
    public abstract boolean isScaling();
}
