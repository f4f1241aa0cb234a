/*
 * Shows a web shop page inside the buy tab. The first onCreateView inflates the layout, sets up a
 * WebView with JavaScript on, no cache and no zoom controls, loads a fixed page address and hands
 * page handling to BuyWebViewClient.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseFragment;

public class BuyFragment extends BaseFragment {

    private View rootView;
    private WebView webView;
    private WebViewClient webViewClient;
    private TextView titleView;
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so later calls return it without reloading the page.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_buy, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        url = "http://wap.koudaitong.com/v2/showcase/homepage?alias=tioy0ccd";

        webView = (WebView) rootView.findViewById(R.id.wv_content);
        initWebSettings();
        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);
    }

    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(false);//隐藏原生的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存：
        webSettings.setJavaScriptEnabled(true);//support js
        // The client is only created here, so initViews must run this before setWebViewClient,
        // which would otherwise receive null.
        webViewClient = new BuyWebViewClient(this);
    }
}
