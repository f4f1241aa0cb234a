/*
 * A share dialog with four entry rows: WeChat friend, Moments, QQ and QQ Zone. The constructor
 * looks up each row once from dialog_share_third and hands it out through a getter, so the caller
 * can attach its own click handlers; the cancel row is the only one wired here, and it just
 * dismisses the dialog.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.seltenor.youyunsheng.R;

/**
 * 分享到微信好友、朋友圈、QQ、QQ空间，各入口由调用者设置
 */
public class DialogShareThird extends Dialog {

    /**
     * These are set during construction, so any getter call after `new` returns the looked-up row,
     * or null if the layout lacks that id.
     */
    private LinearLayout ll_chatFriend;
    private LinearLayout ll_friendCircle;
    private LinearLayout ll_QQ;
    private LinearLayout ll_qqCircle;

    public DialogShareThird(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_share_third);
        ll_chatFriend = (LinearLayout) findViewById(R.id.ll_chatFriend);
        ll_friendCircle = (LinearLayout) findViewById(R.id.ll_friendCircle);
        ll_QQ = (LinearLayout) findViewById(R.id.ll_QQ);
        ll_qqCircle = (LinearLayout) findViewById(R.id.ll_qqCircle);
        // Cancel is the only row this class handles itself; the four share rows have no listener
        // until the caller sets one.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public LinearLayout getLl_chatFriend() {
        return ll_chatFriend;
    }

    public LinearLayout getLl_friendCircle() {
        return ll_friendCircle;
    }

    public LinearLayout getLl_QQ() {
        return ll_QQ;
    }

    public LinearLayout getLl_qqCircle() {
        return ll_qqCircle;
    }
}
