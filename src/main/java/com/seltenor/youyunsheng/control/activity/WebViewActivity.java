/*
 * Shows a web page in an in-app WebView. start puts the title and URL into the intent, and
 * onCreate shows that title in the header and loads that URL with JavaScript on and caching off.
 * onResume and onPause report the page to analytics.
 */
package com.seltenor.youyunsheng.control.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;

/**
 * 网页：标题与地址由调用者给出
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    /**
     * Both values travel as intent extras named title and url, which onCreate reads back.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.wv_content);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network on each load, so server changes
        // show on the next open.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; the application turns off automatic activity tracking,
        // so these two calls are this page's statistics.
        MobclickAgent.onPageStart("WebViewActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebViewActivity");
    }
}
