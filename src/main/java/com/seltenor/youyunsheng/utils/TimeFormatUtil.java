package com.seltenor.youyunsheng.utils;

/**
 * 消息时间显示, the same format as DateFormatUtil.timeStringFormat.
 */
public class TimeFormatUtil {

    public static String formatTime(String createTime) {
        return DateFormatUtil.timeStringFormat(createTime);
    }
}
