/*
 * Shows a fixed web page in a WebView and handles its HTML5 fullscreen video. When the page asks
 * for fullscreen, FullScreenChromeClient moves the video view into videoContainer, hides the
 * WebView and tip text, requests landscape and sets the fullscreen window flag. onHideCustomView
 * and a back press in landscape undo this with the same steps. customViewCallback, stored on show,
 * is what both exit paths use to tell the WebView that the video has left fullscreen.
 */
package com.seltenor.youyunsheng.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;

public class Test extends BaseActivity {

    private WebViewClient webViewClient;
    private FrameLayout videoContainer;
    private WebView webView;
    private TextView tipView;

    /**
     * Builds an explicit Intent for this class and starts it from the caller's context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Test.class);
        context.startActivity(intent);
    }


    private WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        this.setContentView(R.layout.test);

        videoContainer = (FrameLayout) findViewById(R.id.video);
        tipView = (TextView) findViewById(R.id.tv);

        url = "http://static.demo.example/test/a.html";
        webView = (WebView) findViewById(R.id.wv_content);
        // Settings and clients are applied before loadUrl so they are in effect for the first
        // load.
        initWebView();
        webView.loadUrl(url);
    }

    private String url;

    /**
     * NewApi is suppressed because setDisplayZoomControls needs API 11; built-in zoom with display
     * controls off gives pinch zoom without on-screen buttons, and wide viewport plus overview
     * mode lays the page out at its viewport width, zoomed out to fit.
     */
    @SuppressLint("NewApi")
    private void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

    }

    private void initWebView() {
        WebSettings setting = webView.getSettings();
        configureSettings(setting);
        webView.setWebChromeClient(new FullScreenChromeClient());
        webView.setWebViewClient(new SimpleWebViewClient());
    }

    /**
     * Turns off wide viewport and zoom, disables the cache and keeps a new TestWebViewClient in
     * the webViewClient field.
     */
    private void resetWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        webViewClient = new TestWebViewClient(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView can pause and resume its pausable work along with
        // the activity.
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void enterFullScreen() {
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        //声明当前屏幕为有模式（非全屏）
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the fullscreen bit: flags 0x480 (FULLSCREEN 0x400 plus KEEP_SCREEN_ON 0x80)
        // become 0x080.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            // Landscape is read from the requested orientation, which onShowCustomView sets, so it
            // marks fullscreen playback; both branches consume the key, and keys other than back
            // return false.
            case KeyEvent.KEYCODE_BACK:
                //如果现在是横屏状态，现将视频转为竖屏
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    LogUtils.d("---> onkeydown  全屏返回");
                    //隐藏全屏的View
                    if (customViewCallback != null) {
                        // Null if no video has entered fullscreen yet; otherwise tells the WebView
                        // that its custom view is gone.
                        customViewCallback.onCustomViewHidden();
                    }
                    //在这里设置切换全屏-->竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 退出全屏
                    exitFullScreen();
                    // The same teardown as onHideCustomView; keep the two in step when changing
                    // either.
                    videoContainer.setVisibility(View.GONE);
                    videoContainer.removeAllViews();
                    webView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.VISIBLE);
                    ret = true;
                } else {
                    LogUtils.d("--->finish ");
                    finish();
                    ret = true;
                }
                break;
        }

        return ret;
    }


    /**
     * Setting any WebViewClient makes links open in this WebView rather than in an external
     * browser; this one only calls super.
     */
    class SimpleWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    //播放网络视频需要的
    private class FullScreenChromeClient extends WebChromeClient {

        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Kept so the back-key handler can close the video later.
            customViewCallback = callback;

            LogUtils.d("--->test onShowCustomView ");
            webView.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            // The video view goes into the now-visible container while the WebView and tip are
            // hidden.
            videoContainer.addView(view);

            //横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // Landscape is requested before the flag is set; onKeyDown relies on that orientation
            // to detect fullscreen playback.
            enterFullScreen();
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            LogUtils.d("--->test onHideCustomView 1");
            // The same callback the back key uses; it stays set after this call.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 退出全屏
            exitFullScreen();
            videoContainer.setVisibility(View.GONE);
            videoContainer.removeAllViews();
            webView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);


        }
    }
}
