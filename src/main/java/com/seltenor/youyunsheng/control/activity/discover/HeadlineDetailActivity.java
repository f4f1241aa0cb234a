/*
 * Shows one headline article picked by an id passed in the launch intent. On creation it injects
 * the views, sets up the WebView, then asks the server for the article's details; the reply gives
 * the article URL loaded into the WebView, the author's face, name and position, the favourite
 * state, and the title, share title and image URL kept for sharing. A WebViewClient records load
 * errors in a flag, and each finished page either hides the content or shows it, with the author
 * bar revealed a second later. The favourite button toggles the state on the server when logged
 * in, or opens login otherwise. The share button opens a dialog whose four entries each share the
 * stored fields to one platform. onResume and onPause report page views and time to Umeng
 * analytics.
 */
package com.seltenor.youyunsheng.control.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.HeadlineDetailbean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import org.json.JSONObject;

public class HeadlineDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity itself, kept as a Context for the client calls, dialogs, toasts and image
	 * building below.
	 */
	private Context context = this;

	@ViewInject(R.id.wv_headline)
	private WebView wv_headline;

	@ViewInject(R.id.rl_userInfo)
	private RelativeLayout rl_userInfo;

	@ViewInject(R.id.tv_userName)
	private TextView tv_userName;

	@ViewInject(R.id.tv_userIdentity)
	private TextView tv_userIdentity;

	@ViewInject(R.id.iv_user_img)
	private ImageView iv_user_img;

	@ViewInject(R.id.iv_collect)
	private ImageView iv_collect;

	@ViewInject(R.id.iv_share)
	private ImageView iv_share;

	@ViewInject(R.id.sl_nutritionInfo)
	private ScrollView sl_nutritionInfo;

	/**
	 * Article id from the intent, 0 when the extra is absent; both the detail and the favourite
	 * requests send it.
	 */
	private int id;
	private WebViewClient client;
	/**
	 * Set only by onReceivedError and never cleared, so once one error occurs, every later
	 * onPageFinished takes the failure branch.
	 */
	private boolean loadPageFailure = false;
	private DialogShareThird shareDialog;

	/**
	 * These four share fields stay null until a successful detail reply fills them, and sharing
	 * sends whatever they hold at that moment.
	 */
	private String url;
	private String title;
	private String shareTitle;

	private String imageUrl;
	/**
	 * Built from imageUrl just before sharing; when imageUrl is null the previous value, possibly
	 * null, is reused.
	 */
	UMImage image;

	/**
	 * Starts the detail screen, passing the article id as the "id" extra that onCreate reads back.
	 */
	public static void launch(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, HeadlineDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline_detail);
		id = getIntent().getIntExtra("id", 0);
		// Must run before initView and initClient, because the @ViewInject fields stay null until
		// injection fills them.
		ViewUtils.inject(this);

		initView();
		initClient();

		// Runs after initClient so the custom client is already installed when the reply calls
		// loadUrl.
		getHeadlineDetail();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		iv_collect.setOnClickListener(this);
		iv_share.setOnClickListener(this);
	}

	private void initClient() {
		WebSettings mWebSettings = wv_headline.getSettings();
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//启动支持javascript
		mWebSettings.setJavaScriptEnabled(true);
		wv_headline.setWebViewClient(new WebViewClient());

		// Replaces the default client set just above; its callbacks drive the show or hide logic
		// for the content.
		client = new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				// WebViewClient帮助WebView处理一些页面控制和请求通知
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A page that reported an error hides the content instead of showing it.
				if (loadPageFailure) {
					changeLoadingFailureState();
				} else {
					changeLoadingSuccessState();
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only records the failure; the visible state changes later, when onPageFinished
				// runs.
				loadPageFailure = true;
			}
		};
		wv_headline.setWebViewClient(client);
	}

	/**
	 * 页面加载失败时隐藏内容
	 */
	private void changeLoadingFailureState() {
		sl_nutritionInfo.setVisibility(View.INVISIBLE);
	}

	/**
	 * 页面加载成功时显示内容，延迟显示用户信息
	 */
	private void changeLoadingSuccessState() {
		sl_nutritionInfo.setVisibility(View.VISIBLE);
		// The Handler is created on the UI thread here, so the delayed Runnable also runs there
		// and may touch the view; the author bar appears 1000 ms after the content.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				rl_userInfo.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				this.finish();
				break;

			case R.id.iv_collect:
				// Logged-out users are sent to login, and nothing is sent to the server.
				if (YysApplication.getInstance().isLogin()) {
					collect();
				} else {
					LogInActivity.launch(context);
				}
				break;
			case R.id.iv_share:

				UmengUtil.onEvent(context, "headline_detail_share");

				// Each share tap builds a new dialog and attaches its four listeners after show;
				// the field keeps the newest one so umShareListener can close it.
				shareDialog = new DialogShareThird(context);
				shareDialog.show();
				shareDialog.getLl_chatFriend().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareThrid(SHARE_MEDIA.WEIXIN);
					}
				});
				shareDialog.getLl_friendCircle().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareThrid(SHARE_MEDIA.WEIXIN_CIRCLE);
					}
				});
				shareDialog.getLl_QQ().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareThrid(SHARE_MEDIA.QQ);
					}
				});
				shareDialog.getLl_qqCircle().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						shareThrid(SHARE_MEDIA.QZONE);
					}
				});
				break;
		}
	}

	private void getHeadlineDetail() {
		DiscoverClient.getInstance().getHeadlineDetail(context, id,
				YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {

					@Override
					public void onLoadingStart() {

					}

					@Override
					public void onLoadingSuccess(int statusCode, JSONObject response) {
						// Only HTTP 200 with a body whose "code" is 100 updates the screen; every
						// other reply, and all failure callbacks, leave it as it was.
						if (statusCode == 200 && response != null) {
							LogUtils.d("--->getHeadlineDetail res " + response);
							if (response.has("code") && response.optInt("code") == 100) {
								// The JSON object is turned into a string with a leading space and
								// parsed into the bean; a null bean or result skips every update
								// below.
								HeadlineDetailbean headlineDetailbean = FastJsonUtil.parseJsonToBean(" " + response, HeadlineDetailbean.class);
								if (headlineDetailbean != null && headlineDetailbean.getResult() != null) {

									imageUrl = headlineDetailbean.getResult().getImgUrl();
									title = headlineDetailbean.getResult().getTitle();
									shareTitle = headlineDetailbean.getResult().getShareTitle();
									url = headlineDetailbean.getResult().getUrl();

									wv_headline.loadUrl(url);

									ImageLoader.getInstance().displayImage(headlineDetailbean.getResult().getFace(), iv_user_img);
									tv_userName.setText(headlineDetailbean.getResult().getUserName());
									tv_userIdentity.setText(headlineDetailbean.getResult().getPosition());
									// 1 shows the checked icon and 0 the normal one; any other
									// value leaves the icon unchanged.
									if (headlineDetailbean.getResult().getIsFavoriter() == 1) {
										iv_collect.setImageResource(R.mipmap.icon_collect_checked);
									} else if (headlineDetailbean.getResult().getIsFavoriter() == 0) {
										iv_collect.setImageResource(R.mipmap.icon_collect_normal);
									}

								}
							}
						}
					}

					@Override
					public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

					}

					@Override
					public void onLoadingFinish() {

					}

					@Override
					public void onLoadingNoNetWork() {

					}
				});
	}

	private void collect() {
		DiscoverClient.getInstance().collectHeadline(context, id,
				YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {

					@Override
					public void onLoadingStart() {
						// The loading dialog opened here is closed in onLoadingFinish.
						showLoadingDialog();
					}

					@Override
					public void onLoadingSuccess(int statusCode, JSONObject response) {
						if (statusCode == 200 && response != null) {
							LogUtils.d("--->collect res " + response);
							if (response.has("code") && response.optInt("code") == 100) {
								// The server's "result" sets the new state, not the current icon:
								// 0 means now unfavourited, 1 means favourited, which also logs an
								// analytics event.
								if (response.optInt("result") == 0) {
									iv_collect.setImageResource(R.mipmap.icon_collect_normal);
								} else if (response.optInt("result") == 1) {

									UmengUtil.onEvent(context, "headline_detail_collect");

									iv_collect.setImageResource(R.mipmap.icon_collect_checked);
								}
							}
						}
					}

					@Override
					public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

					}

					@Override
					public void onLoadingFinish() {
						dismissLoadingDialog();
					}

					@Override
					public void onLoadingNoNetWork() {

					}
				});
	}

	/**
	 * Shares straight to the given platform with the stored title as text, the article URL as
	 * target, shareTitle as title and the image as media.
	 */
	private void shareThrid(SHARE_MEDIA share_media) {
		if (imageUrl != null) {
			image = new UMImage(context, imageUrl);
		}
		LogUtils.d("--->share url " + url);
		LogUtils.d("--->share content " + title);
		LogUtils.d("--->share image " + image);
		LogUtils.d("--->share imageUrl " + imageUrl);
		new ShareAction(this).setPlatform(share_media)
				.withText(title)
				.withTargetUrl(url)
				.withTitle(shareTitle)
				.withMedia(image)
				.setCallback(umShareListener).share();
	}

	/**
	 * Opens the Umeng share board listing the same four platforms, with a fixed title in place of
	 * shareTitle.
	 */
	private void share() {
		if (imageUrl != null) {
			image = new UMImage(context, imageUrl);
		}
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
		LogUtils.d("--->share url " + url);
		LogUtils.d("--->share content " + title);
		LogUtils.d("--->share imageUrl " + imageUrl);
		LogUtils.d("--->share image " + image);
		new ShareAction(this).setDisplayList(displaylist).withText(title).withTargetUrl(url).withTitle("示例品牌，精准营养管理专家").withMedia(image).setListenerList(umShareListener, umShareListener).open();
	}

	/**
	 * Reports the outcome of a share with a toast; only success also closes the share dialog, if
	 * it is still showing.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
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
		// onPageStart here pairs with onPageEnd in onPause, so each visible stretch counts as one
		// page view.
		MobclickAgent.onPageStart("HeadlineDetailActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeadlineDetailActivity");
		MobclickAgent.onPause(this);
	}
}
