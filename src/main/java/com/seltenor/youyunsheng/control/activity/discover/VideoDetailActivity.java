/*
 * Shows one video's details from its numeric id: it asks the server for the details, loads the
 * returned page URL into a WebView, fills the title, text, author and duration views, and lets the
 * user favourite or share the video. The server reply fills url, title, shareTitle and imageUrl,
 * which the share code then reads, so sharing before the reply arrives sends null values.
 * Fullscreen playback is handled by DefaultWebChromeClient, which moves the player view into the
 * video frame, hides the normal layout and requests landscape. Three paths undo this in the same
 * way: the back_btn click, the back key and onHideCustomView. ViewUtils.inject must run before
 * initView, and initClient must run before getVideoDetail.
 */
package com.seltenor.youyunsheng.control.activity.discover;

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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.DialogShareThird;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.VideoDetailBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    @ViewInject(R.id.wv_video)
    private WebView wv_video;
    private FrameLayout video;
    private Button back_btn;


    /**
     * Stays 0 when the launching intent carries no "id" extra, and is then sent to the server as
     * is.
     */
    private int id = 0; //视频id
    /**
     * Filled only by a successful detail response and then used both as the WebView address and as
     * the share target link.
     */
    private String url;
    @ViewInject(R.id.rl_title)
    private RelativeLayout rl_title;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rl_bottom;

    @ViewInject(R.id.tv_video_title)
    private TextView tv_video_title;
    @ViewInject(R.id.tv_video_content)
    private TextView tv_video_content;
    @ViewInject(R.id.iv_user_img)
    private ImageView iv_user_img;
    @ViewInject(R.id.tv_userName)
    private TextView tv_userName;
    @ViewInject(R.id.tv_userIdentity)
    private TextView tv_userIdentity;
    @ViewInject(R.id.tv_videoTime)
    private TextView tv_videoTime;
    @ViewInject(R.id.iv_collect)
    private ImageView iv_collect;

    @ViewInject(R.id.iv_share)
    private ImageView iv_share;
    /**
     * A new dialog is built on every share click, so the row listeners are attached afresh each
     * time.
     */
    private DialogShareThird shareDialog;

    private String imageUrl;
    private String title;
    private String shareTitle;
    /**
     * Reassigned only when imageUrl is non-null, so otherwise a share uses the previous image or
     * null.
     */
    UMImage image;
    /**
     * Set when the WebView enters fullscreen and called again by every exit path; it is not reset
     * afterwards.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * The id is passed as an int extra under "id" and read back in onCreate with 0 as the default.
     */
    public static void launch(Context context, int id) {
        Intent intent = new Intent();
        intent.setClass(context, VideoDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        id = getIntent().getIntExtra("id", 0);
        // Must come before initView, which attaches listeners to the injected iv_collect and
        // iv_share fields.
        ViewUtils.inject(this);
        initView();

        // Only a warning: the detail request and the page load still go ahead on a metered
        // connection.
        if (!YysApplication.isWifi(context)) {

            Toast.makeText(context, "您当前未连接WIFI,若播放视频将会消耗流量！", Toast.LENGTH_LONG).show();
        }
        // Settings and clients are installed before getVideoDetail can call loadUrl, so the first
        // page load already has JavaScript and fullscreen handling.
        initClient();
        getVideoDetail();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_collect.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        video = (FrameLayout) findViewById(R.id.video);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collect:
                // Favouriting needs a user id, so guests are sent to the login screen; the
                // favourite action is not retried after login.
                if (YysApplication.getInstance().isLogin()) {
                    collect();
                } else {
                    LogInActivity.launch(context);
                }
                break;
            case R.id.iv_share:
                UmengUtil.onEvent(context, "video_detail_share");

                // Each of the four rows maps to one platform through shareThrid; the listeners do
                // not close the dialog themselves.
                shareDialog = new DialogShareThird(context);
                shareDialog.show();

                shareDialog.getLl_chatFriend().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareThrid(SHARE_MEDIA.WEIXIN);
                    }
                });
                shareDialog.getLl_friendCircle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareThrid(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                });
                shareDialog.getLl_QQ().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareThrid(SHARE_MEDIA.QQ);
                    }
                });
                shareDialog.getLl_qqCircle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareThrid(SHARE_MEDIA.QZONE);
                    }
                });


                break;
            case R.id.back_btn:
                // The callback is still null if fullscreen was never entered, which is why it is
                // checked before use.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }

                // Resetting to portrait matters because onKeyDown treats a requested landscape
                // orientation as meaning "in fullscreen".
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                quitFullScreen();
                wv_video.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.VISIBLE);
                back_btn.setVisibility(View.GONE);
                video.setVisibility(View.GONE);
                // Detaches the player view so that the next onShowCustomView adds its view to an
                // empty frame.
                video.removeAllViews();
                break;

            default:
                break;
        }

    }

    /**
     * 获取视频详情
     */
    private void getVideoDetail() {
        DiscoverClient.getInstance().getVideoDetail(context, id, YysApplication.getInstance().getUserId(),
                new HttpUtil.LoadingListener() {
                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onLoadingSuccess(int statusCode, JSONObject response) {
                        // Views change only when HTTP status is 200, the body is non-null and
                        // "code" is 100; any other reply, and every failure callback, leaves the
                        // screen unchanged and shows no error.
                        if (statusCode == 200) {
                            if (response != null) {
                                LogUtils.d("--->getVideoDetail res " + response);
                                if (response.has("code") && response.optInt("code") == 100) {
                                    // The JSONObject is turned into its string form so that
                                    // FastJsonUtil can map it onto VideoDetailBean.
                                    VideoDetailBean videoDetailBean = FastJsonUtil.parseJsonToBean("" + response, VideoDetailBean.class);
                                    if (videoDetailBean != null && videoDetailBean.getResult() != null) {
                                        LogUtils.d("--->url " + videoDetailBean.getResult().getUrl());
                                        imageUrl = videoDetailBean.getResult().getImgUrl();
                                        title = videoDetailBean.getResult().getTitle();
                                        shareTitle = videoDetailBean.getResult().getShareTitle();
                                        url = videoDetailBean.getResult().getUrl();
                                        // Starting the page load here means the WebView stays
                                        // blank until the detail request succeeds.
                                        wv_video.loadUrl(url);
                                        tv_video_title.setText(videoDetailBean.getResult().getTitle());
                                        tv_video_content.setText(videoDetailBean.getResult().getContent());
                                        ImageLoader.getInstance().displayImage(videoDetailBean.getResult().getFace(), iv_user_img);
                                        tv_userName.setText(videoDetailBean.getResult().getUserName());
                                        tv_userIdentity.setText(videoDetailBean.getResult().getPosition());
                                        tv_videoTime.setText("时长：" + videoDetailBean.getResult().getDuration());
                                        // A value of 1 shows the checked icon and 0 the normal
                                        // one; any other value keeps whatever icon the layout set.
                                        if (videoDetailBean.getResult().getIsFavoriter() == 1) {
                                            iv_collect.setImageResource(R.mipmap.icon_collect_checked);
                                        } else if (videoDetailBean.getResult().getIsFavoriter() == 0) {
                                            iv_collect.setImageResource(R.mipmap.icon_collect_normal);
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailure(int statusCode, Throwable error, JSONObject errorResponse) {

                    }

                    @Override
                    public void onLoadingNoNetWork() {

                    }

                    @Override
                    public void onLoadingFinish() {

                    }
                });
    }

    /**
     * 收藏视频 / 取消收藏
     */
    private void collect() {
        // The server decides whether this is an add or a remove; its "result" field (0 means not
        // favourited, 1 means favourited) drives the icon, so the client keeps no state of its
        // own.
        DiscoverClient.getInstance().collectVideo(context, YysApplication.getInstance().getUserId(), id, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
                // Paired with dismissLoadingDialog in onLoadingFinish, which hides the dialog
                // however the request ends.
                showLoadingDialog();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200) {
                    if (response != null) {
                        LogUtils.d("--->collect res " + response);
                        if (response.has("code") && response.optInt("code") == 100) {
                            // The analytics event fires only when the result becomes 1, so
                            // removals are not counted.
                            if (response.optInt("result") == 0) {
                                iv_collect.setImageResource(R.mipmap.icon_collect_normal);
                            } else if (response.optInt("result") == 1) {
                                UmengUtil.onEvent(context, "video_detail_collect");
                                iv_collect.setImageResource(R.mipmap.icon_collect_checked);
                            }
                        }

                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable error, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 配置信息
     *
     * @param setting
     */
    @SuppressLint("NewApi")
    private void setSettings(WebSettings setting) {
        // JavaScript is needed for the embedded web player; zoom is allowed by gesture while the
        // on-screen zoom buttons stay hidden.
        setting.setJavaScriptEnabled(true); // 支持js
        setting.setBuiltInZoomControls(true); // 启用内置缩放
        setting.setDisplayZoomControls(false);// 不显示放大缩小按钮
        setting.setSupportZoom(true);// 支持缩放操作
        setting.setDomStorageEnabled(true); //支持Dom Storage API
        setting.setDatabaseEnabled(true); // 支持 Database Storage API
        // Plugin support is requested for pages that still embed a player through a plugin.
        setting.setPluginState(WebSettings.PluginState.ON);// 支持plugins
        // Together with the wide viewport on the next line, this zooms a page out so that it fits
        // the screen width.
        setting.setLoadWithOverviewMode(true); // 启动概览模式
        setting.setUseWideViewPort(true);

    }

    /**
     * 初始化client
     */
    private void initClient() {
        WebSettings setting = wv_video.getSettings();
        setSettings(setting);
        // Without this chrome client the player's fullscreen request would not reach
        // onShowCustomView.
        wv_video.setWebChromeClient(new DefaultWebChromeClient());
        // Any WebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser.
        wv_video.setWebViewClient(new MyWebViewClient());
    }

    @SuppressLint({"SetJavaScriptEnabled", "InlinedApi", "NewApi"})
    private void setupVideoWebView() {
        wv_video.getSettings().setJavaScriptEnabled(true);
        wv_video.getSettings().setUseWideViewPort(true);
        wv_video.setWebChromeClient(new DefaultWebChromeClient());
        wv_video.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops playback and timers while the screen is
        // hidden; onResume undoes it.
        wv_video.onPause();
        MobclickAgent.onPageEnd("VideoDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * 设置全屏
     */
    private void setFullScreen() {
        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the other
        // window flags alone.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏
     */
    private void quitFullScreen() {
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit by ANDing the flags with its complement, so every other
        // window flag stays as it was.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        // Also clears the no-limits layout flag so that the content goes back inside the status
        // bar area.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    // 监控物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                // Landscape is requested only by onShowCustomView, so it serves as the "in
                // fullscreen" test here; in portrait the back key closes the screen.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    LogUtils.d("---> onkeydown  全屏返回");
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    quitFullScreen();
                    back_btn.setVisibility(View.GONE);
                    video.setVisibility(View.GONE);
                    video.removeAllViews();
                    wv_video.setVisibility(View.VISIBLE);
                    rl_title.setVisibility(View.VISIBLE);
                    ll_content.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }

                // The back key is always used up here; every other key returns false without
                // calling super.
                return true;

        }

        return false;
    }

    /**
     * 分享到指定平台
     *
     * @param shareMedia
     */
    private void shareThrid(SHARE_MEDIA shareMedia) {
        // If the detail reply has not arrived or has no image, the share goes out with the
        // previous image or with none.
        if (imageUrl != null) {
            image = new UMImage(context, imageUrl);
        }

        LogUtils.d("--->share url " + url);
        LogUtils.d("--->share content " + title);
        LogUtils.d("--->share image " + image);
        LogUtils.d("--->share imageUrl " + imageUrl);

        // The video title becomes the share text and shareTitle the heading, the page URL is the
        // link, and umShareListener shows the outcome.
        new ShareAction(this).setPlatform(shareMedia)
                .withText(title)
                .withTargetUrl(url)
                .withTitle(shareTitle)
                .withMedia(image)
                .setCallback(umShareListener)
                .share();

    }


    /**
     * 分享
     */
    private void share() {
        if (imageUrl != null) {
            image = new UMImage(context, imageUrl);
        }

        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE
        };
        LogUtils.d("--->share url " + url);
        LogUtils.d("--->share content " + title);
        LogUtils.d("--->share image " + image);

        new ShareAction(this).setDisplayList(displaylist)
                .withText(title)
                .withTargetUrl(url)
                .withTitle("示例品牌，精准营养管理专家")
                .withMedia(image)
                .setListenerList(umShareListener, umShareListener)
                .open();
    }

    /**
     * Each outcome shows a short toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView that onPause suspended and restarts the analytics page timing.
        wv_video.onResume();
        MobclickAgent.onPageStart("VideoDetailActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 当WebView进行加载时处理网页。
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * 处理视频全屏的显示与退出
     */
    private class DefaultWebChromeClient extends WebChromeClient {

        /**
         * Saves the callback so that any exit path can tell the WebView the custom view is gone,
         * then swaps the normal layout for the player frame.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            customViewCallback = callback;
            wv_video.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            ll_content.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            back_btn.setVisibility(View.VISIBLE);
            video.setVisibility(View.VISIBLE);
            // The player view supplied by the WebView is shown inside the video frame, which
            // back_btn and the back key empty again on exit.
            video.addView(view);
            // The landscape request is what onKeyDown later checks to decide whether the back key
            // should leave fullscreen.
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen();
        }

        @Override
        public void onHideCustomView() {

            // The WebView ends fullscreen itself here, and the same reset steps run as for
            // back_btn so that the layout and orientation match.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitFullScreen();
            wv_video.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            ll_content.setVisibility(View.VISIBLE);
            rl_bottom.setVisibility(View.VISIBLE);
            back_btn.setVisibility(View.GONE);
            video.setVisibility(View.GONE);
            video.removeAllViews();
        }
    }


}
