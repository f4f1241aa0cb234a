/*
 * Once permission is granted, opens the multi-choose album and adds each newly chosen path to the
 * activity's case photos.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import com.seltenor.youyunsheng.control.listener.onMultiChoosePicListener;
import com.seltenor.youyunsheng.utils.PermissionHelper;
import com.seltenor.youyunsheng.utils.SystemUtil;

import java.util.List;

/**
 * 取得权限后从相册多选图片，加入病例图片
 */
public class PhotoImageGetPermissionCallback implements PermissionHelper.PermissionCallback {

    private SymptomQuestionActivity activity;

    public PhotoImageGetPermissionCallback(SymptomQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        SystemUtil.showMultiChooseAlbum(activity, new onMultiChoosePicListener() {
            @Override
            public void onSuccess(int code, List<String> paths) {
                // Only code 100 with a non-null list is handled, and paths already in the list are
                // skipped so no photo is added twice.
                if (code == 100 && paths != null) {
                    for (String path : paths) {
                        if (activity.photoPaths.contains(path)) {
                            continue;
                        }
                        // 已满9张时addPhoto只提示一次
                        boolean full = activity.photoPaths.size() >= 9;
                        // A path that arrives when the list already holds nine still goes to
                        // addPhoto, and then the loop stops. Example: with 8 photos and picks A,
                        // B, C, A is added and brings the count to nine, B is passed while full
                        // and ends the loop, and C is never tried.
                        activity.addPhoto(path);
                        if (full) {
                            break;
                        }
                    }
                }
            }
        });
    }
}
