/*
 * Shows a web page in a WebView and reports page start and end to the Umeng analytics agent.
 * start() puts the URL in the "url" intent extra, and onCreate reads it back. onCreate then
 * configures the WebView, loads the URL and installs the client that configureWebView built.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;

public class CommodityDetailH5Activity extends BaseActivity{

    private WebView webView;
    private WebViewClient webClient;
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommodityDetailH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail_h5);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        // If the "url" extra was never set, this is null and is passed as-is to loadUrl.
        url = getIntent().getStringExtra("url");
        webView = (WebView)findViewById(R.id.wv_content);
        configureWebView();
        webView.loadUrl(url);
        // webClient only exists after configureWebView has run, so this line must stay after that
        // call; otherwise a null client would be installed.
        webView.setWebViewClient(webClient);
    }

    /**
     * 配置WebView
     */
    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);
        // With no cache, each opening of the page fetches the commodity detail again instead of
        // showing a stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        webSettings.setJavaScriptEnabled(true);
        // The client is kept in a field so that onCreate can install it after the page load has
        // started.
        webClient = new CommodityWebViewClient(this);
    }



    //开启记录
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommodityDetailH5Activity");
        MobclickAgent.onResume(this);
    }

    //关闭记录
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommodityDetailH5Activity");
        MobclickAgent.onPause(this);
    }
}
