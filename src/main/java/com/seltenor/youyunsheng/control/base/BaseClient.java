/*
 * Stores client data in one SharedPreferences file, named by SpCacheKey.CACHE_FILE_NAMES, which is
 * opened lazily and kept per instance. JSON objects are saved as their string form and parsed back
 * on read. The typed setter and getter handle String, Integer and Boolean under the same
 * SpCacheKey keys. Each write uses a synchronous commit.
 */
package com.seltenor.youyunsheng.control.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltenor.youyunsheng.config.SpCacheKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通信客户端基类
 *
 */
public class BaseClient {

	private SharedPreferences cacheSharedPreference;
	
	protected BaseClient() {

	}
	
	/**
	 * 获取本地缓存文件名称
	 * @return
	 */
	protected String getCacheFileName() {
		return SpCacheKey.CACHE_FILE_NAMES.getKey();
	}

	/**
	 * 获取缓存
	 *
	 * @param context
	 * @return
	 */
	protected synchronized SharedPreferences getCacheSharedPreference(
			Context context) {
		// The first context passed in opens the file, and later calls reuse it; synchronized keeps
		// two first calls from each opening their own handle.
		if (cacheSharedPreference == null) {
			cacheSharedPreference = context.getSharedPreferences(
					getCacheFileName(), Context.MODE_PRIVATE);
		}

		return cacheSharedPreference;
	}
	/**
	 * 保存本地缓存数据(JSONObject)
	 *
	 * @param context
	 * @param key
	 * @param jsonObj
	 */
	public void setChacheDataToSharePreference(Context context,
											   SpCacheKey key, JSONObject jsonObj) {
		// A null object is ignored, so the previous value stays.
		if (jsonObj != null) {
			getCacheSharedPreference(context).edit()
					.putString(key.getKey(), jsonObj + "").commit();
		}

	}
	/**
	 * 获得本地缓存数据(JSONObject)
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public JSONObject getChacheDataFromSharePreference(Context context,
													   SpCacheKey key) {
		JSONObject jsonObj = null;

		// Returns null when the key is absent or its stored text is not a JSON object, since the
		// parse error is swallowed.
		if (getCacheSharedPreference(context).contains(key.getKey())) {
			String jsonStr = getCacheSharedPreference(context).getString(
					key.getKey(), "");
			try {
				jsonObj = new JSONObject(jsonStr);
			} catch (JSONException e) {
			}
		}
		return jsonObj;
	}
	/**
	 * 获取本地缓存数据（String）
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public String getChacheStrFromSharePreference(Context context,
												  SpCacheKey key) {
		return getCacheSharedPreference(context).getString(
				key.getKey(), "");
	}
	/**
	 * 保存本地缓存数据 (string,int,boolean)
	 *
	 * @param context
	 * @param key
	 * @param typeClaszz
	 * @param jsonObj
	 */
	public void setChacheDataToSharePreference(Context context,
											   SpCacheKey key, Class typeClaszz, Object jsonObj) {
		// With no type given, any value is stored as its string, so 12 becomes "12". When the
		// value does not match the named type, for example Integer.class with "12", nothing is
		// written.
		if (typeClaszz == null) {
			getCacheSharedPreference(context).edit()
					.putString(key.getKey(), jsonObj + "").commit();
		} else if (typeClaszz == String.class) {
			if (jsonObj instanceof String) {
				getCacheSharedPreference(context).edit()
						.putString(key.getKey(), jsonObj + "").commit();
			}
		} else if (typeClaszz == Integer.class) {
			if (jsonObj instanceof Integer) {
				getCacheSharedPreference(context).edit()
						.putInt(key.getKey(), Integer.valueOf(jsonObj + ""))
						.commit();
			}

		} else if (typeClaszz == Boolean.class) {
			if (jsonObj instanceof Boolean) {
				getCacheSharedPreference(context).edit()
						.putBoolean(key.getKey(), Boolean.valueOf(jsonObj + ""))
						.commit();
			}
		}

	}

	/**
	 * 获取本地缓存数据（String，boolean，int）
	 *
	 * @param context
	 * @param key
	 * @param typeClaszz
	 * @return
	 */
	public <T> T getChacheDataFromSharePreference(Context context,
												  SpCacheKey key, Class<T> typeClaszz) {
		T result = null;

		// Missing keys give "", 0 or false; any other class gives null. Reading a key stored as a
		// different type, such as getInt on a string, throws ClassCastException.
		if (typeClaszz == String.class) {
			result = (T) getCacheSharedPreference(context).getString(
					key.getKey(), "");
		} else if (typeClaszz == Integer.class) {
			result = (T) Integer.valueOf(getCacheSharedPreference(context).getInt(
					key.getKey(), 0));
		} else if (typeClaszz == Boolean.class) {
			result = (T) Boolean.valueOf(getCacheSharedPreference(context)
					.getBoolean(key.getKey(), false) + "");
		}

		return result;
	}
}
