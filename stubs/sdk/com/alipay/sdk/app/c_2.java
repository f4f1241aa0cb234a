// Stand-in for the Alipay SDK's second H5 auth download listener (the one left in place): same as b_2.
package com.alipay.sdk.app;

class c_2 extends b_2 {

    c_2(H5AuthActivity activity) {
        super(activity);
    }
}
