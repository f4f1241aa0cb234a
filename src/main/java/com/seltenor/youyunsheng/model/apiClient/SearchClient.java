/*
 * Keeps per-key string lists, such as search history, in a private SharedPreferences file chosen
 * by the caller, stored as JSON array text. The keyword argument is the preference key, so one
 * file can hold several separate lists. saveSearchKeyword overwrites a list, getSearchKeyword
 * parses it back, and clearCacheData resets it to an empty array.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.control.base.BaseClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shared through the lazily created instance from getIntance; the methods keep no state of their
 * own and read and write only the preferences file.
 */
public class SearchClient extends BaseClient {
    public static SearchClient searchClient;

    private SearchClient() {
    }

    public static SearchClient getIntance() {
        if (searchClient == null) {
            searchClient = new SearchClient();
        }
        return searchClient;
    }

    public void saveSearchKeyword(Context context, String keyword, List<String> searchHistoryList,
                                  String saveFileName) {
        // An empty list is never written, so saving cannot clear a list; clearCacheData does that.
        if (searchHistoryList == null || searchHistoryList.size() == 0
                || TextUtils.isEmpty(keyword)) {
            return;
        }
        // The whole list replaces the old value, e.g. ["a","b"] is stored under the key as the
        // text ["a","b"].
        JSONArray jsa = new JSONArray(searchHistoryList);
        SharedPreferences sp = getSharedPreferences(context, saveFileName);

        if (sp == null) {
            sp = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
        }
        sp.edit().putString(keyword, jsa + "").commit();
    }

    public List<String> getSearchKeyword(Context context, String keyword,
                                         String saveFileName) {
        List<String> data = new ArrayList<String>();
        if (TextUtils.isEmpty(keyword)) {
            return data;
        }
        SharedPreferences sp = getSharedPreferences(context, saveFileName);
        if (sp == null) {
            sp = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
        }
        JSONArray jsa = null;
        try {
            // A missing key falls back to "[]", so the result is an empty list rather than an
            // error.
            jsa = new JSONArray(sp.getString(keyword, "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.d("--------->error");
        }
        if (jsa != null) {
            for (int i = 0; i < jsa.length(); i++) {
                String key = jsa.optString(i);
                // Empty entries are skipped, so the list can be shorter than the stored array;
                // order is kept.
                if (!TextUtils.isEmpty(key)) {
                    data.add(key + "");
                }

            }
        }
        return data;
    }

    /**
     * 清除缓存数据
     */
    public void clearCacheData(Context context, String keyword,
                               String saveFileName) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        SharedPreferences sp = getSharedPreferences(context, saveFileName);

        if (sp == null) {
            sp = context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
        }
        // The key is kept with an empty array rather than removed, which getSearchKeyword reads as
        // an empty list.
        sp.edit().putString(keyword, "[]").commit();
    }

    public static SharedPreferences getSharedPreferences(Context context, String saveFileName) {
        return context.getSharedPreferences(saveFileName, Context.MODE_PRIVATE);
    }
}
