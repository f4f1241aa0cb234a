/*
 * Delete-favourite confirmation dialog in the YysDialog style. Cancel only dismisses it. The
 * caller attaches its own listener to the view from getTv_submit, and that listener has to dismiss
 * the dialog itself if needed.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;

/**
 * 删除收藏确认框，确定按钮由调用者设置
 */
public class DialogDeleteCollect extends Dialog {

    private TextView tv_submit;

    public DialogDeleteCollect(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_delete_collect);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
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
}
