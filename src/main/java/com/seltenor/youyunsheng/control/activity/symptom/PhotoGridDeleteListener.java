/*
 * Removes the tapped photo from the activity's path list, redraws the grid, and makes the add
 * button visible again whatever its state was.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.view.View;

import com.seltenor.youyunsheng.control.adapter.PhotoGridAdapter;

/**
 * 删除一张图片，添加按钮重新可用
 */
public class PhotoGridDeleteListener implements PhotoGridAdapter.OnDeleteListener {

    private SymptomQuestionActivity activity;

    public PhotoGridDeleteListener(SymptomQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        // position is the adapter index, which equals the list index because the adapter reads
        // this same list.
        activity.photoPaths.remove(position);
        activity.photoAdapter.notifyDataSetChanged();
        activity.addImageView.setVisibility(View.VISIBLE);
    }
}
