// Stand-in for the Alipay SDK's loading dialog: a() shows it, b() takes it down.
package com.alipay.sdk.h;

import android.app.Activity;
import android.app.ProgressDialog;

public class a_2 {

    private final ProgressDialog dialog;

    public a_2(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
    }

    public void a() {
        dialog.show();
    }

    public void b() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
