/*
 * Nickname edit dialog in the YysDialog style. Cancel dismisses it. The caller reads the new name
 * from getEt_userName and attaches the confirm action to getTv_submit, because this class sets no
 * listener on that button.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;

/**
 * 修改昵称，确定按钮由调用者设置
 */
public class DialogModifyUserName extends Dialog {

    private TextView tv_submit;
    private EditText et_userName;

    public DialogModifyUserName(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_modify_user_name);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_userName = (EditText) findViewById(R.id.et_userName);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTv_submit() {
        return tv_submit;
    }

    public EditText getEt_userName() {
        return et_userName;
    }
}
