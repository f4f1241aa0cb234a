package com.seltenor.youyunsheng.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要; md5To16 gives the 16-character middle part of the 32-character hex digest.
 */
public class MD5Util {

    public static String md5To16(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(8, 24);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
