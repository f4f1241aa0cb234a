package com.seltenor.youyunsheng.control.base;

/**
 * 进入事件接口定义
 *
 *
 */
public interface DisplayEvent {
	/**
	 * 触发进入事件
	 */
	public abstract void onDisplay();
	/**
	 * 触发二次点击事件
	 */
	public abstract void onTwiceClick();
}
