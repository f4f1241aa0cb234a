package com.seltenor.youyunsheng.control.listener;

/**
 * Callback for deleting one sport record, along with its duration, calorie value and code.
 */
public interface OnDeleteRecordListener {
    public void deleteRecord(int sportId, int duration, int currCalorie, String code);
}
