/*
 * WebViewClient subclass with no overrides, so pages load with the default client behaviour.
 */
package com.seltenor.youyunsheng.control;

import android.app.Activity;
import android.webkit.WebViewClient;

/**
 * 测试页的WebViewClient
 */
public class TestWebViewClient extends WebViewClient {

    public TestWebViewClient(Activity activity) {
    }
}
