/*
 * Stores user and setting values in one private preferences file. put and get choose the typed
 * accessor from the runtime class of the value or the default. saveUser writes four login fields
 * in a single commit. clear removes those fields plus baseInfo, so versionCode and any other keys
 * survive a logout.
 */
package com.seltenor.youyunsheng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltenor.youyunsheng.model.javaBean.mineBean.UserBean;

/**
 * 用户信息与设置的本地存储 (one preferences file; clear() drops the user and keeps the settings).
 */
public class SharedPreferencesUtil {
    /**
     * Goes through the application context, so whatever Context a caller passes, every method here
     * reads and writes the same file.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences("yys_user", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit() writes synchronously before returning, so a get right after sees the new value.
        editor.commit();
    }

    /**
     * The default's type decides which getter runs and must match how the key was written: after
     * put(ctx, "baseInfo", 3), reading with a String default throws ClassCastException instead of
     * returning "3".
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default, or any type not matched above, reads the key as a string.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void saveVersionCode(Context context) {
        put(context, "versionCode", SystemUtil.getVersionCode(context));
    }

    public static void saveUser(Context context, UserBean userBean) {
        // All four values go into one editor and one commit, so they are stored together.
        getSp(context).edit()
                .putInt("userId", userBean.getResult().getId())
                .putString("nickname", userBean.getResult().getNickname())
                .putString("faceUrl", userBean.getResult().getIconurl())
                .putString("token", userBean.getResult().getToken())
                .commit();
    }

    public static void saveBaseInfo(Context context, int baseInfo) {
        put(context, "baseInfo", baseInfo);
    }

    public static void clear(Context context) {
        // Only the login fields and baseInfo are removed, in one commit; versionCode and other
        // settings stay.
        getSp(context).edit().remove("userId").remove("nickname").remove("faceUrl").remove("token").remove("baseInfo").commit();
    }
}
