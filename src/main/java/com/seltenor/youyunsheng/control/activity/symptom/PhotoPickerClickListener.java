/*
 * Forwards the picker dialog's two choices to the activity: camera goes to openCamera and album
 * goes to pickImage.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import com.seltenor.youyunsheng.control.activity.dialog.PhotoPickerDialog;

/**
 * 选择拍照或相册
 */
public class PhotoPickerClickListener implements PhotoPickerDialog.OnPickListener {

    private SymptomQuestionActivity activity;

    public PhotoPickerClickListener(SymptomQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        activity.openCamera();
    }

    @Override
    public void onAlbum() {
        activity.pickImage();
    }
}
