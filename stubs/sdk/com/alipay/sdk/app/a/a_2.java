// Stand-in for the Alipay SDK's event/error statistics: writes the event to the log.
package com.alipay.sdk.app.a;

import android.util.Log;

public class a_2 {

    public static void a(String type, String name, String detail) {
        Log.w("AlipaySDK", type + "/" + name + ": " + detail);
    }
}
