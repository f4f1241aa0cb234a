/*
 * Keeps navigation inside the same WebView: each requested URL is loaded into it, and returning
 * true tells the WebView the load is already handled.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在本页的WebView中打开
 */
public class H5WebViewClient extends WebViewClient {

    public H5WebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
