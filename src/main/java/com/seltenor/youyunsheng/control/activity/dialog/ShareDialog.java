/*
 * A share dialog with WeChat, Moments, QQ and Weibo entries, built from dialog_share. The
 * constructor caches the four entry views and exposes them through getters so the caller attaches
 * the share actions, while cancel dismisses on its own.
 */
package com.seltenor.youyunsheng.control.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.seltenor.youyunsheng.R;

/**
 * 分享到微信、朋友圈、QQ、微博，各入口由调用者设置
 */
public class ShareDialog extends Dialog {

    /**
     * Kept as plain View, so callers can set listeners or visibility without casting to a concrete
     * widget type.
     */
    private View weixinView;
    private View circleView;
    private View qqView;
    private View sinaView;

    public ShareDialog(Context context) {
        super(context, R.style.YysDialog);
        setContentView(R.layout.dialog_share);
        weixinView = findViewById(R.id.tv_share_weixin);
        circleView = findViewById(R.id.tv_share_circle);
        qqView = findViewById(R.id.tv_share_qq);
        sinaView = findViewById(R.id.tv_share_sina);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public View getWeixinView() {
        return weixinView;
    }

    public View getCircleView() {
        return circleView;
    }

    public View getQqView() {
        return qqView;
    }

    public View getSinaView() {
        return sinaView;
    }
}
