// Stand-in for the Alipay SDK's H5 auth close step: closes the auth page once its result is set.
package com.alipay.sdk.app;

class h implements Runnable {

    h(H5AuthActivity.AuthWebViewClient client) {
    }

    @Override
    public void run() {
        H5AuthActivity activity = d.current == null ? null : d.current.get();
        if (activity != null) {
            activity.finish();
        }
    }
}
