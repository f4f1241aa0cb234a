/*
 * Shows a new-version prompt. The constructor inflates dialog_update_vertion and caches the
 * version, content and confirm text views, which callers fill and wire through the getters before
 * showing it. Cancel dismisses the dialog on its own; the confirm view does nothing until the
 * caller attaches a listener.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;

/**
 * 新版本提示：版本号、更新内容，更新按钮由调用者设置
 */
public class DialogUpdateVertion extends Dialog {

    /**
     * Only the caller writes text into these views; the dialog never does.
     */
    private TextView tv_vertion_code;
    private TextView tv_update_content;
    private TextView tv_submit;

    public DialogUpdateVertion(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_update_vertion);
        tv_vertion_code = (TextView) findViewById(R.id.tv_vertion_code);
        tv_update_content = (TextView) findViewById(R.id.tv_update_content);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getTv_vertion_code() {
        return tv_vertion_code;
    }

    public TextView getTv_update_content() {
        return tv_update_content;
    }

    public TextView getTv_submit() {
        return tv_submit;
    }
}
