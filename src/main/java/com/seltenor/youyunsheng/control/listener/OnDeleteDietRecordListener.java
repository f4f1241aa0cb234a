package com.seltenor.youyunsheng.control.listener;

/**
 * Callback for deleting one diet record. Unlike OnDeleteRecordListener, it also passes the weight.
 */
public interface OnDeleteDietRecordListener {

    public void deleteRecord(int foodId, int userId, int currCalorie, String code, int weight);
}
