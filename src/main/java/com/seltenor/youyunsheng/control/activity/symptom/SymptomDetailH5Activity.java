/*
 * Shows a web page in a WebView, taking the URL and header title from the intent extras. onCreate
 * sets the title, wires the back button to a BackClickListener, sets up the WebView in initWebView
 * and loads the URL; initWebView must run first because it makes the H5WebViewClient that is then
 * installed. Pages load with JavaScript on, no cache, no built-in zoom and no wide viewport. Page
 * start and end go to the analytics agent in onResume and onPause.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;

/**
 * 病症详情网页
 */
public class SymptomDetailH5Activity extends BaseActivity {

    private String url;
    private String title;
    private TextView titleView;

    private WebView webView;
    private WebViewClient webViewClient;

    /**
     * Both extras are read once in onCreate; url is passed straight to loadUrl.
     */
    public static void start(Context context, String url, String title) {
        Intent starter = new Intent();
        starter.setClass(context, SymptomDetailH5Activity.class);
        starter.putExtra("url", url);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_detail_h5);


        titleView = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(SymptomDetailH5Activity.this));

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.wv_content);

        initWebView();
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);


    }

    private void initWebView() {
        // With wide viewport off, the page is laid out to the WebView's own width instead of a
        // width set by the page.
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes every load fetch from the network and ignore cached copies.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setJavaScriptEnabled(true);
        // Only created here; onCreate installs it on the WebView after this method returns.
        webViewClient = new H5WebViewClient(this);

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SymptomDetailH5Activity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SymptomDetailH5Activity");
        MobclickAgent.onPause(this);
    }
}
