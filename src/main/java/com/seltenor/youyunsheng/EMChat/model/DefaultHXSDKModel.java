/*
 * Default chat SDK settings: debug mode and roster use are off, and the app process name is taken
 * as the package name of the stored context.
 */
package com.seltenor.youyunsheng.EMChat.model;

import android.content.Context;

/**
 * 环信SDK的默认配置，子类按需覆盖
 */
public class DefaultHXSDKModel {

	protected Context context = null;

	public DefaultHXSDKModel(Context ctx) {
		context = ctx;
	}

	public boolean isDebugMode() {
		return false;
	}

	public boolean getUseHXRoster() {
		return false;
	}

	public String getAppProcessName() {
		return context.getPackageName();
	}
}
