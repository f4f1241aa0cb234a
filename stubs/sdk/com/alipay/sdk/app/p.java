// Stand-in for the Alipay SDK's result holder: the last result string and the ways to make one.
package com.alipay.sdk.app;

public class p {

    /** The result handed back to the waiting task. */
    public static String a;

    public static String a(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    /** The user left without finishing. */
    public static String a() {
        return a(q.CANCELED.a(), q.CANCELED.b(), "");
    }

    /** The answer could not be read. */
    public static String b() {
        return a(q.PARAMS_ERROR.a(), q.PARAMS_ERROR.b(), "");
    }
}
