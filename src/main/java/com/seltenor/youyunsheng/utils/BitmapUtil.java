package com.seltenor.youyunsheng.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.seltenor.youyunsheng.config.ApiConst;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具: file size, a shrunk copy for upload, decoding that backs off on OutOfMemoryError.
 */
public class BitmapUtil {
    private static BitmapUtil instance;

    public static synchronized BitmapUtil getInstance() {
        if (instance == null) {
            instance = new BitmapUtil();
        }
        return instance;
    }

    /**
     * Size of the image file in bytes.
     */
    public static long getBitmapSize(String path) {
        return new File(path).length();
    }

    /**
     * Writes a JPEG copy of at most maxSize bytes (halving the dimensions until it fits) under
     * ApiConst.CACHE_PATH_IMAGE and returns its path; the original path if it can't be decoded.
     */
    public static String zoomImage(String path, long maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int sample = 1; sample <= 64; sample *= 2) {
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bitmap.recycle();
            if (bos.size() <= maxSize || sample == 64) {
                try {
                    File dir = new File(ApiConst.CACHE_PATH_IMAGE);
                    dir.mkdirs();
                    File out = new File(dir, "zoom_" + new File(path).getName());
                    FileOutputStream fos = new FileOutputStream(out);
                    bos.writeTo(fos);
                    fos.close();
                    return out.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    return path;
                }
            }
        }
        return path;
    }

    public Bitmap decodeWithOOMHandling(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int sample = 1; sample <= 32; sample *= 2) {
            options.inSampleSize = sample;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        }
        return null;
    }
}
