/*
 * Lets the user pick an image source, camera or album. All three rows use this class as their
 * click listener, and onClick dismisses first, then forwards a camera or album choice to the
 * OnPickListener the caller set.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.seltenor.youyunsheng.R;

/**
 * 选择图片来源：拍照或相册
 */
public class PhotoPickerDialog extends Dialog implements View.OnClickListener {

    private OnPickListener onPickListener;

    public PhotoPickerDialog(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_select_pic);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * May be called before or after show, because onClick reads the field at click time; null
     * means a pick only closes the dialog.
     */
    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    @Override
    public void onClick(View v) {
        // Every click is dismissed before dispatch, so any row, cancel included, closes the dialog
        // even with no listener set; cancel matches no case and only closes.
        dismiss();
        if (onPickListener == null) return;
        switch (v.getId()) {
            case R.id.tv_camera:
                onPickListener.onCamera();
                break;
            case R.id.tv_album:
                onPickListener.onAlbum();
                break;
        }
    }

    public interface OnPickListener {
        void onCamera();

        void onAlbum();
    }
}
