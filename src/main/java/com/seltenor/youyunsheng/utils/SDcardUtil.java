package com.seltenor.youyunsheng.utils;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

/**
 * SD卡工具
 */
public class SDcardUtil {

    /**
     * Whether the file system holding dir has more than sizeMB megabytes free.
     */
    public static boolean isAvaiableSpace(String dir, int sizeMB) {
        return new File(dir).getUsableSpace() / 1024 / 1024 > sizeMB;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
