/*
 * A WebViewClient for the goods page that loads each clicked link in the same WebView; returning
 * true keeps the system from opening it elsewhere.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 商品页内的链接在本页的WebView中打开
 */
public class CommodityWebViewClient extends WebViewClient {

    public CommodityWebViewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
