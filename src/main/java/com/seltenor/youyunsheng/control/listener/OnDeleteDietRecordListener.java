package com.seltenor.youyunsheng.control.listener;

/**
 * Callback for deleting one diet record, along with its weight, calorie value, code and meal time.
 */
public interface OnDeleteDietRecordListener {

    public void deleteRecord(int foodId, int weight, int currCalorie, String code, int mealTime);
}
