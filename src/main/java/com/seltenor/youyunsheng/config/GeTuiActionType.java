/*
 * Three action types numbered 0 to 2, with an int lookup that clamps values out of range.
 */
package com.seltenor.youyunsheng.config;

public enum GeTuiActionType {
	TYPE_NULL(0), TYPE_SYSTEM_MESSAGE(1), TYPE_CIRCLE_MESSAGE(2);

	public int type;

	private GeTuiActionType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * Indexes by ordinal, which equals type here: -1 gives TYPE_NULL, 5 gives TYPE_CIRCLE_MESSAGE
	 * and 1 gives TYPE_SYSTEM_MESSAGE.
	 */
	public static GeTuiActionType valueOf(int i) {
		if (i < 0) {
			return valueOf(0);
		} else if (i >= GeTuiActionType.values().length
				&& GeTuiActionType.values().length > 1) {
			return valueOf(GeTuiActionType.values().length - 1);
		} else {
			return GeTuiActionType.values()[i];
		}
	}

}
