/*
 * Builds request parameters for weight, sport, diet, analysis, plan and home-screen calls and
 * hands each one, with the caller's listener, to HttpUtil. getWeightRecord, dietAnalysis,
 * analysisReport and getHomeData use HttpUtil.getAsync, with their ints turned into text. The
 * remaining methods wrap an object map in a JSONObject and use HttpUtil.post, so their numbers
 * stay numeric. The add, delete and search methods for sport and diet use matching key names, such
 * as sportId, foodId, duration, weight and mealTime. One shared instance comes from getInstance,
 * and no other state is kept.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.control.base.BaseClient;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class HomeClient extends BaseClient {

    /**
     * Created on the first getInstance call and shared by all later callers.
     */
    private static HomeClient homeClient;

    private HomeClient() {

    }

    /**
     * Synchronized on the class, so two threads racing on the first call still end up with one
     * instance.
     */
    public synchronized static HomeClient getInstance() {
        if (homeClient == null) {
            homeClient = new HomeClient();
        }
        return homeClient;
    }

    /**
     * 获取体重记录
     *
     * @param context
     * @param userId
     * @param loadingListener
     */
    public void getWeightRecord(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        // userId 42 goes out as the text "42"; no date or range is sent, so the whole record set
        // is asked for by user alone.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");

        LogUtils.d("------>getWeightRecord api:" + ApiConst.GET_WEIGHT_RECORD);

        HttpUtil.getAsync(context, ApiConst.GET_WEIGHT_RECORD, map, loadingListener);
    }

    /**
     * 记录体重
     *
     * @param context
     * @param userId
     * @param weight
     * @param loadingListener
     */
    public void recordWeight(Context context, int userId, float weight, HttpUtil.LoadingListener loadingListener) {
        // weight stays a float inside the JSON, so a value like 61.5 is sent as a number with its
        // fraction.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("weight", weight);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>recordWeight api:" + ApiConst.RECORD_WEIGHT);
        LogUtils.d("------>recordWeight param:" + jsonObject);

        HttpUtil.post(context, ApiConst.RECORD_WEIGHT, jsonObject, loadingListener);
    }

    /**
     * 获取运动记录
     *
     * @param context
     * @param userId
     * @param queryDate
     * @param loadingListener
     */
    public void sportRecord(Context context, int userId, String queryDate, HttpUtil.LoadingListener loadingListener) {
        // queryDate is passed through exactly as the caller formats it; dietRecord sends the same
        // userId and queryDate pair.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("queryDate", queryDate);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>sportRecord api:" + ApiConst.SPORT_RECORD);
        LogUtils.d("------>sportRecord param:" + jsonObject);

        HttpUtil.post(context, ApiConst.SPORT_RECORD, jsonObject, loadingListener);
    }

    /**
     * 搜索运动
     *
     * @param context
     * @param index
     * @param keyword
     * @param loadingListener
     */
    public void searchSport(Context context, int index, String keyword, HttpUtil.LoadingListener loadingListener) {
        // index and keyword form the whole request; searchFood sends the same two plus mealTime.
        HashMap<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("keyword", keyword);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>searchSport api:" + ApiConst.SEARCH_SPORT);
        LogUtils.d("------>searchSport param:" + jsonObject);

        HttpUtil.post(context, ApiConst.SEARCH_SPORT, jsonObject, loadingListener);
    }

    /**
     * 删除运动记录
     *
     * @param context
     * @param sportId
     * @param userId
     * @param currCalorie
     * @param code
     * @param duration
     * @param recordDate
     * @param loadingListener
     */
    public void deleteSportRecord(Context context, int sportId, int userId, int currCalorie, String code, int duration, String recordDate, HttpUtil.LoadingListener loadingListener) {
        // duration is sent under the same key as in addSportRecord.
        HashMap<String, Object> map = new HashMap<>();
        // sportId, duration, currCalorie and code are the same four values
        // OnDeleteRecordListener.deleteRecord carries; the caller supplies userId and recordDate.
        map.put("sportId", sportId);
        map.put("userId", userId);
        map.put("currCalorie", currCalorie);
        map.put("code", code);
        map.put("recordDate", recordDate);
        map.put("duration", duration);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>deleteRecord api:" + ApiConst.DELETE_SPORT_RECORD);
        LogUtils.d("------>deleteRecord param:" + jsonObject);

        HttpUtil.post(context, ApiConst.DELETE_SPORT_RECORD, jsonObject, loadingListener);
    }

    /**
     * 获取运动详情
     *
     * @param context
     * @param id
     * @param userId
     * @param loadingListener
     */
    public void sportDetail(Context context, int id, int userId, HttpUtil.LoadingListener loadingListener) {
        // sportDetail and foodDetail send an identical id and userId pair, differing only in
        // endpoint.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>sportDetail api:" + ApiConst.SPORT_DETAIL);
        LogUtils.d("------>sportDetail param:" + jsonObject);

        HttpUtil.post(context, ApiConst.SPORT_DETAIL, jsonObject, loadingListener);
    }

    /**
     * 添加运动记录
     *
     * @param context
     * @param sportId
     * @param userId
     * @param duration
     * @param loadingListener
     */
    public void addSportRecord(Context context, int sportId, int userId, int duration, String recordDate, HttpUtil.LoadingListener loadingListener) {
        // Adding sends no currCalorie or code; deleteSportRecord is the call that carries those
        // two fields.
        HashMap<String, Object> map = new HashMap<>();
        map.put("sportId", sportId);
        map.put("userId", userId);
        map.put("recordDate", recordDate);
        map.put("duration", duration);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>addSportRecord api:" + ApiConst.ADD_SPORT_RECORD);
        LogUtils.d("------>addSportRecord param:" + jsonObject);

        HttpUtil.post(context, ApiConst.ADD_SPORT_RECORD, jsonObject, loadingListener);
    }

    /**
     * 获取饮食记录
     *
     * @param context
     * @param userId
     * @param queryDate
     * @param loadingListener
     */
    public void dietRecord(Context context, int userId, String queryDate, HttpUtil.LoadingListener loadingListener) {
        // Same shape as sportRecord, sent to ApiConst.DIET_RECORD.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("queryDate", queryDate);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>dietRecord api:" + ApiConst.DIET_RECORD);
        LogUtils.d("------>dietRecord param:" + jsonObject);

        HttpUtil.post(context, ApiConst.DIET_RECORD, jsonObject, loadingListener);
    }

    /**
     * 删除饮食记录
     *
     * @param context
     * @param foodId
     * @param userId
     * @param mealTime
     * @param currCalorie
     * @param code
     * @param weight
     * @param recordDate
     * @param loadingListener
     */
    public void deleteDietRecord(Context context, int foodId, int userId, int mealTime, int currCalorie, String code, int weight, String recordDate, HttpUtil.LoadingListener loadingListener) {
        // weight is sent under the same key as in addDietRecord. Unlike the sport
        // delete, mealTime is included.
        HashMap<String, Object> map = new HashMap<>();
        // foodId, weight, currCalorie, code and mealTime are the five values
        // OnDeleteDietRecordListener.deleteRecord carries; userId and recordDate come from the
        // caller.
        map.put("foodId", foodId);
        map.put("userId", userId);
        map.put("currCalorie", currCalorie);
        map.put("code", code);
        map.put("recordDate", recordDate);
        map.put("weight", weight);
        map.put("mealTime", mealTime);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>deleteDietRecord api:" + ApiConst.DELETE_DIET_RECORD);
        LogUtils.d("------>deleteDietRecord param:" + jsonObject);

        HttpUtil.post(context, ApiConst.DELETE_DIET_RECORD, jsonObject, loadingListener);
    }

    /**
     * 搜索食物
     *
     * @param context
     * @param index
     * @param keyword
     * @param mealTime
     * @param loadingListener
     */
    public void searchFood(Context context, int index, String keyword, int mealTime, HttpUtil.LoadingListener loadingListener) {
        // mealTime goes out as a number next to index and keyword.
        HashMap<String, Object> map = new HashMap<>();
        map.put("index", index);
        map.put("keyword", keyword);
        map.put("mealTime", mealTime);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>searchFood api:" + ApiConst.SEARCH_FOOD);
        LogUtils.d("------>searchFood param:" + jsonObject);

        HttpUtil.post(context, ApiConst.SEARCH_FOOD, jsonObject, loadingListener);
    }

    /**
     * 添加饮食记录
     *
     * @param context
     * @param foodId
     * @param userId
     * @param loadingListener
     */
    public void addDietRecord(Context context, int foodId, int userId, int weight, int mealTime, String recordDate, HttpUtil.LoadingListener loadingListener) {
        // As with addSportRecord, no currCalorie or code is sent; the amount is given as weight,
        // and mealTime is added.
        HashMap<String, Object> map = new HashMap<>();
        map.put("foodId", foodId);
        map.put("userId", userId);
        map.put("recordDate", recordDate);
        map.put("weight", weight);
        map.put("weight", weight);
        map.put("mealTime", mealTime);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>addDietRecord api:" + ApiConst.ADD_DIET_RECORD);
        LogUtils.d("------>addDietRecord param:" + jsonObject);

        HttpUtil.post(context, ApiConst.ADD_DIET_RECORD, jsonObject, loadingListener);
    }

    /**
     * 获取食物详情
     *
     * @param context
     * @param id
     * @param userId
     * @param loadingListener
     */
    public void foodDetail(Context context, int id, int userId, HttpUtil.LoadingListener loadingListener) {
        // Numeric id and userId only; for example, id 30 and userId 5 give two numeric JSON
        // fields.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", userId);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>foodDetail api:" + ApiConst.FOOD_DETAIL);
        LogUtils.d("------>foodDetail param:" + jsonObject);

        HttpUtil.post(context, ApiConst.FOOD_DETAIL, jsonObject, loadingListener);
    }

    /**
     * 饮食分析
     *
     * @param context
     * @param userId
     * @param loadingListener
     */
    public void dietAnalysis(Context context, int userId, String queryDate, HttpUtil.LoadingListener loadingListener) {
        // queryDate + "" turns a null date into the text "null", and userId 7 becomes "7".
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("queryDate", queryDate + "");

        LogUtils.d("--->dietAnalysis param:" + map.toString());
        LogUtils.d("------>dietAnalysis api:" + ApiConst.DIET_ANALYSIS);

        HttpUtil.getAsync(context, ApiConst.DIET_ANALYSIS, map, loadingListener);
    }

    /**
     * 分析报告
     *
     * @param context
     * @param userId
     * @param loadingListener
     */
    public void analysisReport(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        // Only the user id is sent, with no date.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");

        LogUtils.d("--->analysisReport param:" + map.toString());
        LogUtils.d("------>analysisReport api:" + ApiConst.ANALYSIS_REPORT);

        HttpUtil.getAsync(context, ApiConst.ANALYSIS_REPORT, map, loadingListener);
    }

    /**
     * 生成饮食计划
     *
     * @param context
     * @param userId
     * @param geneticHistory
     * @param symptoms
     * @param disease
     * @param sport
     * @param diet
     * @param workHours
     * @param loadingListener
     */
    public void createPlan(Context context, int userId, String geneticHistory, String symptoms, String disease,
                           String sport, String diet, int workHours, HttpUtil.LoadingListener loadingListener) {
        // The five text answers go out as given, and workHours stays numeric, so 8 is sent as the
        // number 8.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("geneticHistory", geneticHistory);
        map.put("symptoms", symptoms);
        map.put("disease", disease);
        map.put("sport", sport);
        map.put("diet", diet);
        map.put("workHours", workHours);

        JSONObject jsonObject = new JSONObject(map);

        LogUtils.d("------>createPlan api:" + ApiConst.SAVE_PLAN_DATA);
        LogUtils.d("------>createPlan param:" + jsonObject);

        HttpUtil.post(context, ApiConst.SAVE_PLAN_DATA, jsonObject, loadingListener);
    }

    /**
     * 获取主页数据
     *
     * @param context
     * @param userId
     * @param loadingListener
     */
    public void getHomeData(Context context, int userId, HttpUtil.LoadingListener loadingListener) {
        // userId is appended directly to ApiConst.INDEX_DATA (userId 15 adds "15" to the end), and
        // the parameter map is null, so the id travels only in the api string.
        String api = ApiConst.INDEX_DATA + userId;
        LogUtils.d("------>getHomeData api:" + api);
        HttpUtil.getAsync(context, api, null, loadingListener);
    }
}
