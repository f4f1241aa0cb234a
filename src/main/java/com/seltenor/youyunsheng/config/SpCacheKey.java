/*
 * Keys for the local preference cache; each constant carries the string used as its key, and
 * cache_file is the only one.
 */
package com.seltenor.youyunsheng.config;

/**
 * 本地缓存的 key
 */
public enum SpCacheKey {
    CACHE_FILE_NAMES("cache_file");

    private String key;

    private SpCacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
