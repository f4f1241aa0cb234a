/*
 * Gives the superclass model fixed settings: debug mode on, getUseHXRoster off, and the package
 * name as process name, which Android uses for the main process.
 */
package com.seltenor.youyunsheng.EMChat.widget;

import android.content.Context;

import com.seltenor.youyunsheng.EMChat.model.DefaultHXSDKModel;

public class DemoHXSDKModel extends DefaultHXSDKModel {

	public DemoHXSDKModel(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isDebugMode() {
		// 正式发布时修改为false
		return true;
	}
	@Override
	public boolean getUseHXRoster() {
		return false;
	}

	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}
}
