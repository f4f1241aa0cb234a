/*
 * Stores and reads string values under string keys in SharedPreferences, either in a file named by
 * the caller or in the default file cache_chat, always in private mode. The writers skip null or
 * empty keys and commit each write, and the readers return an empty string for absent keys. The
 * instance methods keep no state of their own, so the lazily created singleton only groups them,
 * while the static getSharedPreferences helpers can be called without it.
 */
package com.seltenor.youyunsheng.EMChat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

/**
 * 聊天头像缓存对象
 */
public class CacheUserNameImgUtil {
    public static final String FILE_NAME = "cache_chat";
    public static CacheUserNameImgUtil cacheUserNameImgUtil;

    private CacheUserNameImgUtil() {
    }
    /**
     * Creates the instance on the first call and returns that same object afterwards; the public
     * static field can also be read directly and is null until then.
     */
    public static CacheUserNameImgUtil getIntance() {
        if (cacheUserNameImgUtil == null) {
            cacheUserNameImgUtil = new CacheUserNameImgUtil();
        }
        return cacheUserNameImgUtil;
    }
    /**
     * 获取 SharedPreferences
     * 此方法传入的指定的name 不能为空
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 添加缓存，将用户名和头像视为键值对保存到缓存中。
     *
     * @param context 上下文环境，不能为null。
     * @param name  缓存名，不能为空。
     * @param key
     * @param value
     */
    public void cacheUsernameImg(Context context, String name, String key, String value) {
        // TextUtils.isEmpty is true for both null and a zero-length key, so such calls write
        // nothing and report nothing.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = getSharedPreferences(context, name);
            if (preferences == null) {
                preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            }
            // commit does not return until the write has finished, so the time it takes is spent
            // on the calling thread.
            preferences.edit().putString(key, value).commit();
        }
    }

    /**
     * 添加缓存，将用户名和头像视为键值对保存到缓存中，缓存名为<CODE>FILE_NAME</CODE>。
     *
     * @param context 上下文环境，不能为null。
     * @param key
     * @param value
     */
    public void cacheUsernameImg(Context context, String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences preferences = getSharedPreferences(context);
            if (preferences == null) {
                preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            }
            LogUtils.d("---->cacheUsernameImg  IMG ");
            preferences.edit().putString(key, value).commit();
        }
    }


    /**
     * 获取缓存，根据键获取对应值。
     *
     * @param context 上下文环境，不能为null。
     * @param key     不能为空或null。
     * @param name    缓存名称，不能为空
     * @return 空字符串, 如果缓存中没有找到对应的键。
     */
    public String getUsernameImg(Context context, String key, String name) {
        // The parameter order here is key then name, the reverse of cacheUsernameImg's name then
        // key; swapping them reads from the wrong file.
        SharedPreferences preferences = getSharedPreferences(context, name);
        if (preferences == null) {
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        // Unlike the writers, this does not check the key, and a key that was never written yields
        // the empty string.
        return preferences.getString(key, "");
    }


    /**
     * 获取缓存，根据键获取对应值。
     *
     * @param context 上下文环境，不能为null。
     * @param key
     * @return 空字符串, 如果缓存中没有找到对应的值。
     */
    public String getUsernameImg(Context context, String key) {
        // Reads only cache_chat, so it sees values stored by the three-argument cacheUsernameImg
        // and not those stored under a custom name.
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getString(key, "");
    }
}
