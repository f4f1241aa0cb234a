// Stand-in for the Alipay SDK's H5 auth load timeout: when a page has not finished 30 s after it started, the spinner is taken down.
package com.alipay.sdk.app;

import java.lang.ref.WeakReference;

class d implements Runnable {

    /** The newest auth page; e and h act on it. */
    static WeakReference<H5AuthActivity> current;

    private final WeakReference<H5AuthActivity> activity;

    d(H5AuthActivity activity) {
        this.activity = new WeakReference<H5AuthActivity>(activity);
        current = this.activity;
    }

    @Override
    public void run() {
        H5AuthActivity a = activity.get();
        if (a != null && a.loadingDialog != null) {
            a.loadingDialog.b();
            a.loadingDialog = null;
        }
    }
}
