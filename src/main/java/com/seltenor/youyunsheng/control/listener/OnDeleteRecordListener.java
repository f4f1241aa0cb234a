package com.seltenor.youyunsheng.control.listener;

/**
 * Callback for deleting one sport record, along with its calorie value and code.
 */
public interface OnDeleteRecordListener {
    public void deleteRecord(int sportId, int userId, int currCalorie, String code);
}
