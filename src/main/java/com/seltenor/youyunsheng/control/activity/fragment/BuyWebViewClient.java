/*
 * A WebViewClient for the shop fragment that loads every clicked link into the same WebView,
 * returning true so the system does not route the URL elsewhere.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商城页内的链接在本页的WebView中打开
 */
public class BuyWebViewClient extends WebViewClient {

    public BuyWebViewClient(BuyFragment fragment) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
