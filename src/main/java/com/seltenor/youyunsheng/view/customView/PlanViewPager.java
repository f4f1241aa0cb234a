/*
 * A LazyViewPager with swiping switched off by default. While HAS_TOUCH_MODE is false, it neither
 * intercepts nor consumes touches, so pages change only from code and touch events pass to other
 * views.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seltenor.youyunsheng.view.openSourceView.LazyViewPager.LazyViewPager;

public class PlanViewPager extends LazyViewPager {

	public boolean HAS_TOUCH_MODE = false;

	public PlanViewPager(Context context) {
		super(context);
	}

	public PlanViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (HAS_TOUCH_MODE) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (HAS_TOUCH_MODE) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	/**
	 * Turns swiping on or off, starting with the next touch event.
	 */
	public void changeTouchMode(boolean HAS_TOUCH_MODE) {
		this.HAS_TOUCH_MODE = HAS_TOUCH_MODE;
	}

}
