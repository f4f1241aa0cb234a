// Stand-in for the Alipay SDK's AuthTask: only its lock, which H5AuthActivity notifies when it closes.
package com.alipay.sdk.app;

public class AuthTask {

    public static final Object a = new Object();
}
