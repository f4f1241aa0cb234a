/*
 * Receives gestures on an image: drag offsets, fling start points with velocities, and a scale
 * factor around a focus point.
 */
package com.seltenor.youyunsheng.view.openSourceView.photoView.gestures;

/**
 * [OnGestureListener]<br/>
 * [在ImageView上发生的一种手势的回调接口定义。]
 * 
 */
public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
