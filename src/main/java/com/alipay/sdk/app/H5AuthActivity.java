/*
 * Shows an H5 authorization page in a WebView built at runtime from the "url" intent extra, and
 * turns the page's navigation into an auth result. AuthWebViewClient intercepts every non-empty
 * URL: app-launch schemes open an external activity, the quit URLs write a result into p.a, and
 * other URLs are reloaded in the same view. onPageStarted and onPageFinished pair a loading dialog
 * with a 30-second timeout task on a main-looper Handler. Each finish() call notifies a thread
 * waiting on the AuthTask.a monitor, so the paths that finish directly assign p.a before calling
 * finish().
 */
package com.alipay.sdk.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.util.j;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * h5授权界面
 */
@SuppressLint("DefaultLocale")
public class H5AuthActivity extends Activity {

    /**
     * Created lazily by showLoading and set back to null by dismissLoading or after a failed a()
     * call, so each page load after a dismiss gets a new instance.
     */
    com.alipay.sdk.h.a_2 loadingDialog; // 网络请求的 loading
    private WebView webView;
    private Handler handler;
    /**
     * One-shot flag read by onReceivedSslError: when true, the next SSL error proceeds and the
     * flag is reset to false.
     */
    boolean sslErrorIgnored;
    /**
     * Set by onReceivedError and never cleared; onBackPressed reads it to decide whether a back
     * press with page history ends the activity with a network-error result.
     */
    private boolean networkError;
    /**
     * Posted by onPageStarted with a 30-second delay and removed by onPageFinished, so it runs
     * only when a page takes longer than that to finish.
     */
    private Runnable timeoutTask = new d(this);

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url;
        try {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle, or any exception while reading it, ends the activity;
            // because finish() is overridden, the waiting thread is still notified.
            if (extras == null) {
                finish();
                return;
            }
            url = extras.getString("url");
        } catch (Exception e) {
            finish();
            return;
        }

        // The URL must pass j.b before any view is built; otherwise the activity ends without
        // creating the WebView.
        if (!j.b(url)) {
            finish();
            return;
        }
        // requestWindowFeature has to run before setContentView adds content, or Android throws an
        // AndroidRuntimeException.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Bound to the main looper so the timeout task posted from onPageStarted runs on the UI
        // thread.
        handler = new Handler(getMainLooper());

        LinearLayout layout = new LinearLayout(this.getApplicationContext());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(layout, layoutParam);

        webView = new WebView(this.getApplicationContext());
        // 设置高度
        layoutParam.weight = 1;
        webView.setVisibility(View.VISIBLE);
        // The same LayoutParams object is reused; with weight 1 in the vertical layout, the
        // WebView takes the remaining height.
        layout.addView(webView, layoutParam); // view 填充窗口

        WebSettings settings = webView.getSettings();
        // Appends the value from j.c to the WebView's default user-agent string, keeping the
        // default text in front.
        settings.setUserAgentString(settings.getUserAgentString()
                + j.c(this
                .getApplicationContext()));
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Raises the minimum font size by 8 over whatever the current minimum is, e.g. a minimum
        // of 8 becomes 16.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false); // 禁用文件访问
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        webView.setVerticalScrollbarOverlay(true);

        webView.setWebViewClient(new AuthWebViewClient());
        webView.setDownloadListener(new b_2(this));

        webView.loadUrl(url);
        webView.setDownloadListener(new c_2(this));

        // setDomStorageEnabled is looked up by reflection and any failure is ignored, so a device
        // lacking it still shows the page without DOM storage.
        if (Build.VERSION.SDK_INT >= 7) {
            try {
                Method m = webView.getSettings()
                        .getClass()
                        .getMethod("setDomStorageEnabled", Boolean.TYPE);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
                }
            } catch (Exception e) {
            }
        }
        // removeJavascriptInterface exists only from API 11, so Throwable is caught to cover a
        // missing method, and the removal is then attempted again by reflection.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            try {
                Method m = webView.getClass()
                        .getMethod("removeJavascriptInterface");
                if (m != null) {
                    m.invoke(webView, "searchBoxJavaBridge_");
                    m.invoke(webView, "accessibility");
                    m.invoke(webView, "accessibilityTraversal");
                }
            } catch (Throwable e2) {
            }
        }

        // From KitKat on, cached responses are used whenever present, even if expired, and the
        // network only when no cache exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(
                    WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    public void onBackPressed() {

        // With page history, only a recorded network error ends the activity, with p.a built from
        // the q.NETWORK_ERROR code and an empty result; with no history, p.a is set from p.a() and
        // the activity ends.
        if (webView.canGoBack()) {
            // 网络请求错误时，返回键结束页面
            if (networkError) {
                q m = q.a(q.NETWORK_ERROR.a());
                p.a = p.a(
                        m.a(), m.b(), "");
                finish();
            }
        } else { // 后退页面结束
            p.a = p.a();
            finish();
        }
    }

    @Override
    public void finish() {
        // Notifying before super.finish() means every finish(), including those from onCreate and
        // the URL handlers, wakes a waiter on AuthTask.a.
        notifyAuthWaiter();
        super.finish();
    }

    /**
     * notify() requires holding the monitor, hence the synchronized block on AuthTask.a; it wakes
     * at most one waiting thread, and any exception is swallowed so finishing is never interrupted
     * here.
     */
    private static void notifyAuthWaiter() {
        synchronized (AuthTask.a) {
            try {
                AuthTask.a.notify();
            } catch (Exception e) {

            }
        }
    }

    /**
     * 显示网络访问的 loading
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new com.alipay.sdk.h.a_2(this, "正在加载");
        }
        try {
            loadingDialog.a();
        } catch (Exception e) {
            loadingDialog = null; // 避免再次使用这个 dialog
        }
    }

    /**
     * 关闭网络访问的 loading
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.b();
        }
        // Nulling even when no dialog exists lets the next showLoading build a fresh one.
        loadingDialog = null;
    }

    /**
     * 支付宝认证的 webview 不覆盖写 onKeyDown，通过实现 onBackPressed 来控制 back 键 改用
     * WebViewClient 来控制加载页面
     */

    final class AuthWebViewClient extends WebViewClient {

        private AuthWebViewClient() {
        }

        /**
         * 网络异常情况下处理
         */
        @Override
        public final void onReceivedError(WebView view, int errorCode,
                                          String description, String failingUrl) {
            // Only records the failure; the page stays, and the flag takes effect on a later back
            // press.
            networkError = true;

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedSslError(WebView view,
                                             SslErrorHandler handler, SslError error) {
            com.alipay.sdk.app.a.a_2.a("net", "SSLAUTHError", "证书错误");

            // The flag covers one error only: it is reset after proceed(), so the following SSL
            // error takes the e path again.
            if (sslErrorIgnored) {
                handler.proceed();
                sslErrorIgnored = false;
            } else {
                // The handler is passed to e, which runs on the UI thread; the load stays pending
                // until proceed or cancel is called on that SslErrorHandler.
                Runnable showSSLErrorAlert = new e(this, handler);

                runOnUiThread(showSSLErrorAlert);
            }
        }

        /**
         * 截获页面内请求,判断是否是支付宝快捷认证协议
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (!TextUtils.isEmpty(url)) {
                if (url.toLowerCase().startsWith(
                        "alipays://platformapi/startApp?".toLowerCase())
                        || url.toLowerCase().startsWith(
                        "intent://platformapi/startapp?".toLowerCase())) {
                    try {
                        // j.a is called with the package name shown here; when it returns null,
                        // nothing is launched and nothing is logged.
                        j.a_2 sign = j.a(H5AuthActivity.this,
                                "com.eg.android.AlipayGphone");

                        if (sign != null) {
                            String sign_n = j.a(sign.a);

                            // A non-null value that differs from the fixed string is logged as
                            // ClientSignError and blocks the launch; an equal or null value lets
                            // the launch go ahead.
                            if (sign_n != null
                                    && !TextUtils.equals(
                                    sign_n,
                                    "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649")) {

                                com.alipay.sdk.app.a.a_2.a("biz", "ClientSignError", sign_n);
                            } else {
                                String new_url = url;
                                if (url.startsWith("intent://platformapi/startapp")) {
                                    // 前缀按字面替换，"?" 需转义
                                    new_url = url
                                            .replaceFirst(
                                                    "intent://platformapi/startapp\\?",
                                                    "alipays://platformapi/startApp?");
                                }
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(new_url)); // 启动外部插件
                                // Errors from the lookup or startActivity, such as no app handling
                                // the URI, fall into the empty catch and the page stays as it is.
                                startActivity(intent);
                            }
                        }
                    } catch (Throwable t) {
                    }
                } else if (TextUtils.equals(url, "sdklite://h5quit")
                        || TextUtils.equals(url, "http://m.alipay.com/?action=h5quit")) {
                    // The plain quit URLs set p.a from p.a() before finish(), which wakes the
                    // waiter.
                    p.a = p.a();
                    H5AuthActivity.this.finish();
                } else if (url.startsWith("sdklite://h5quit?result=")) {
                    try {
                        int endCodeIdx = url.indexOf("sdklite://h5quit?result=");
                        int endCodeLeftLen = "sdklite://h5quit?result=".length();

                        String endCodeLeft = url.substring(endCodeIdx
                                + endCodeLeftLen);

                        String endcodeStr = endCodeLeft.substring(endCodeLeft
                                .lastIndexOf("&end_code=")
                                + "&end_code=".length());

                        int end_code = Integer.parseInt(endcodeStr);

                        // Only the success code keeps the result text: the whole URL is decoded
                        // first, then the text between the prefix and the last "&end_code=" is
                        // taken, so "result=a%20b&end_code=N" yields "a b"; any other code is
                        // reported as q.FAILED with an empty result.
                        if (end_code == q.SUCCEEDED.a()) {
                            String decode_url = URLDecoder.decode(url);

                            int endCodeIdx2 = decode_url
                                    .indexOf("sdklite://h5quit?result=");
                            int endCodeLeftLen2 = "sdklite://h5quit?result="
                                    .length();

                            String decode_endCodeLeft = decode_url
                                    .substring(endCodeIdx2 + endCodeLeftLen2);

                            String decode_endcodeStr = decode_endCodeLeft
                                    .substring(0,
                                            decode_endCodeLeft
                                                    .lastIndexOf("&end_code="));

                            q h5Result = q
                                    .a(end_code);
                            p.a = p.a(
                                    h5Result.a(), h5Result.b(), decode_endcodeStr);

                        } else {
                            q h5Result = q
                                    .a(q.FAILED.a());
                            p.a = p.a(
                                    h5Result.a(), h5Result.b(), "");
                        }

                    } catch (Exception e) {
                        // Any exception from the cutting, parsing or decoding, such as a
                        // non-numeric code, sets p.a from p.b() instead.
                        p.a = p.b();
                    }

                    // h runs on the UI thread whatever the parse outcome, after p.a has been set.
                    h task = new h(this);
                    runOnUiThread(task);
                } else {
                    // Other URLs load into the same view; returning true for every URL, including
                    // empty ones, keeps the WebView from loading anything on its own.
                    view.loadUrl(url);
                }
            }

            return true;
        }

        @Override
        public final void onPageStarted(WebView view, String url,
                                        Bitmap favicon) {
            // A timeout is posted on each page start; removeCallbacks in onPageFinished drops
            // every pending post of the same Runnable, so repeated starts leave none behind once a
            // page finishes.
            showLoading();

            // 设置超时
            handler.postDelayed(timeoutTask, 30 * 1000);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            dismissLoading();
            // 去掉加载超时
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the superclass; no view state is rebuilt here.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where onCreate finished early and no WebView was created.
        if (webView != null) {
            // Child views are removed before destroy(), and any error from destroy() is ignored so
            // onDestroy completes.
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable t) {

            }
            webView = null;
            webView = null;

        }

    }
}
