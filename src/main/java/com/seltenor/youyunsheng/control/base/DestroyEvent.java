/*
 * Contract for a destroy callback; BaseActivity and BaseFragment implement it with empty bodies.
 */
package com.seltenor.youyunsheng.control.base;

public interface DestroyEvent {
	abstract void onDestroyEvent();
}
