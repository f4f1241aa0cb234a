// Stand-in for the Alipay SDK's H5 auth certificate-error prompt: the user goes on (proceed) or leaves (cancel, close).
package com.alipay.sdk.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class e implements Runnable {

    private final SslErrorHandler handler;

    e(H5AuthActivity.AuthWebViewClient client, SslErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        final H5AuthActivity activity = d.current == null ? null : d.current.get();
        if (activity == null || activity.isFinishing()) {
            handler.cancel();
            return;
        }
        new AlertDialog.Builder(activity).setTitle("安全警告").setMessage("证书不可信，是否继续访问？").setCancelable(false)
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.sslErrorIgnored = true;
                        handler.proceed();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        p.a = p.a();
                        activity.finish();
                    }
                }).show();
    }
}
