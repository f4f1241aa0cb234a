/*
 * Turns timestamps into short relative Chinese labels and formats dates as year-month-day text.
 * timeStringFormat parses a "yyyy-MM-dd HH:mm:ss" string and hands its milliseconds to
 * getDisplayTime, which picks a label by elapsed time. The static formatter fields are shared by
 * every caller.
 */
package com.seltenor.youyunsheng.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Title : DateFormatUtil</br>
 * 日期格式化类
 */
public class DateFormatUtil {

    private static final long SECOND = 1000L;
    private static final long ONE_MINUTE = 60 * SECOND;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    private static final long SEVEN_DAY = 7 * ONE_DAY;
    private final static long ONE_MONTH = 30 * ONE_DAY;

    public static SimpleDateFormat Y_M_D = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Unpadded variant: a date in early January prints as single-digit month and day rather than
     * "01-05" style.
     */
    public static SimpleDateFormat Y_M_D2 = new SimpleDateFormat("yyyy-M-d");
    /**
     * Full weekday name in the device's default locale.
     */
    public static SimpleDateFormat W = new SimpleDateFormat("EEEE");

    public static String timeStringFormat(String time) {
        // Stays empty when parsing fails, so callers get "" rather than an exception.
        String countStr = "";
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
            countStr = getDisplayTime(c.getTimeInMillis());
        } catch (Exception e) {

        }
        return countStr;
    }

    public static String getDisplayTime(long lastTime) {
        // A time in the future gives a negative interval, which falls into the first branch.
        long interval = (System.currentTimeMillis() - lastTime);
        String lastStr = "";
        if (ONE_MINUTE > interval) {
            lastStr = "刚刚";
        } else if (ONE_HOUR > interval) {// 一小时内
            // Example: 150000 ms elapsed gives 150000 / 60000 = 2, so "2分钟前"; the % 60 never
            // changes the value inside this branch.
            long minutes = (interval / ONE_MINUTE) % 60;
            lastStr = minutes + "分钟前";
        } else if (ONE_DAY > interval) {
            long hours = (interval / ONE_HOUR) % 24;
            lastStr = hours + "小时前";
        } else if (SEVEN_DAY > interval) {
            // Example: 3 days 5 hours elapsed gives 3, so "3天前"; the range stops below 7 days, so
            // % 30 has no effect.
            long days = (interval / ONE_DAY) % 30;
            lastStr = days + "天前";
        } else {
            // From 7 days on, shows month and day only, without the year.
            SimpleDateFormat sf = new SimpleDateFormat("MM月dd日");
            lastStr = sf.format(lastTime);
        }
        return lastStr;
    }

    public static String getString(Date date) {
        return Y_M_D.format(date);
    }

    public static String getCurrentData() {
        return Y_M_D.format(new Date());
    }
}
