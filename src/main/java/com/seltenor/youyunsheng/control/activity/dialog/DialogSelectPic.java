/*
 * Dialog that offers camera, album or cancel; the choice goes to the SelectPicInterface set with
 * setInterface.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.seltenor.youyunsheng.R;

/**
 * 选择图片：拍照或从相册选择
 */
public class DialogSelectPic extends Dialog implements View.OnClickListener {

    private SelectPicInterface selectPicInterface;

    public DialogSelectPic(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_select_pic);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setInterface(SelectPicInterface selectPicInterface) {
        this.selectPicInterface = selectPicInterface;
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses the dialog first, so cancel needs no case of its own and each
        // callback runs with the dialog already closed.
        dismiss();
        // With no interface set, any tap just closes the dialog.
        if (selectPicInterface == null) return;
        switch (v.getId()) {
            case R.id.tv_camera:
                selectPicInterface.clickCamera();
                break;
            case R.id.tv_album:
                selectPicInterface.clickAlbum();
                break;
        }
    }

    /**
     * Callback for the two picture sources; each tap calls at most one of these methods.
     */
    public interface SelectPicInterface {
        void clickCamera();

        void clickAlbum();
    }
}
