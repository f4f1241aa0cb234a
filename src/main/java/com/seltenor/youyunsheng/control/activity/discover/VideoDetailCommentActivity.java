/*
 * Shows one video's detail screen: a WebView plays the video, and a header view above a
 * pull-to-refresh comment list shows the title, description, author and time. onCreate reads the
 * "id" extra, binds the views, builds the header and adapter, then asks CommentRepository for the
 * detail and for the first comment page. When the web player goes full screen, VideoChromeClient
 * hides the normal views, moves the player into videoContainer and switches to landscape. The
 * on-screen back button, the hardware back key in landscape and onHideCustomView each undo that.
 * replyType and replyTargetId are set by the comment bar or by onCommentReply, and sendReply reads
 * them.
 */
package com.seltenor.youyunsheng.control.activity.discover;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.ShareDialog;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.adapter.CommentAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.CommentReplyListener;
import com.seltenor.youyunsheng.model.api.CommentRepository;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase.OnRefreshListener2;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailCommentActivity extends BaseActivity implements OnClickListener, CommentReplyListener {

	/**
	 * The activity itself; callbacks use it as a Context and back navigation casts it to Activity.
	 */
	Context context = this;
	/**
	 * Set only by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.wv_video)
	WebView webView;
	private RelativeLayout titleBar;
	private LinearLayout contentLayout;
	private RelativeLayout bottomView;
	private Button backButton;

	TextView videoTitleView;
	TextView videoContentView;
	TextView userNameView;
	TextView userIdentityView;
	ImageView userAvatar;
	TextView videoTimeView;

	/**
	 * The share fields are filled only by a successful loadVideoDetail, so they stay null if the
	 * user shares before the detail arrives.
	 */
	String shareUrl;
	String shareImageUrl;
	String shareContent;
	String shareTitle;
	private ShareDialog shareDialog;
	CommentAdapter commentAdapter;
    
	private View headerView;
	ImageView collectButton;

    RelativeLayout bottomCommentView;
	private RelativeLayout commentView;
	
	RelativeLayout replyView;
	PullToRefreshListView commentList;
	
	/*
	 * 回复
	 */
	EditText replyEditText;
	private Button replyButton;
	/**
	 * The comment bar sets replyType 1 with replyTargetId = videoId; onCommentReply sets 2 with
	 * the comment's id. sendReply sends both values together.
	 */
	public int replyType;// 1 评论文章，2 回复评论
	public int replyTargetId;

	/**
	 * Holds the player view while in full screen, and is emptied on exit; customViewCallback is
	 * the callback from onShowCustomView, told when full screen ends.
	 */
	private FrameLayout videoContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	
	/**
	 * Launches the screen with the video id as the int extra "id"; onCreate falls back to 0 if the
	 * extra is missing.
	 */
	public static void start(Context context, int id) {
		Intent intent = new Intent();
		intent.setClass(context, VideoDetailCommentActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_detail_comment);

		// Read first because the detail, comment and collect requests all send videoId.
		videoId = getIntent().getIntExtra("id", 0);
		// Injection must come before initWebView, since webView is assigned only here.
		ViewUtils.inject(this);

		initViews();

		// initHeaderView uses commentList, so it must run after initViews.
		initHeaderView();

		// Only a warning; loadVideoDetail loads the video URL only on Wi-Fi.
		if (!YysApplication.isWifi(context)) {
			Toast.makeText(context, "您当前未连接WIFI,若播放视频将会消耗流量！", Toast.LENGTH_LONG).show();
		}

		initWebView();
		loadVideoDetail();
		// Passing true resets page to 0 before the first request.
		loadComments(true);
	}

	private void initViews() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);

		collectButton = (ImageView) findViewById(R.id.iv_collect);
		collectButton.setOnClickListener(this);

		bottomCommentView=(RelativeLayout) findViewById(R.id.rl_commendBottomView);

		commentView = (RelativeLayout) findViewById(R.id.rl_commendView);
		commentView.setOnClickListener(this);
		
		replyView = (RelativeLayout) findViewById(R.id.rl_replyView);
		replyEditText = (EditText) findViewById(R.id.et_reply);
		replyButton = (Button) findViewById(R.id.btn_reply);
		replyButton.setOnClickListener(this);
		
		commentList = (PullToRefreshListView) findViewById(R.id.pt_videoCommentList);

		titleBar = (RelativeLayout) findViewById(R.id.rl_title);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		bottomView = (RelativeLayout) findViewById(R.id.rl_bottomView);
		videoContainer = (FrameLayout) findViewById(R.id.video);
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
	}

	/**
	 * Inflates the header that shows video info and wires the list's adapter and paging listeners.
	 */
	private void initHeaderView() {
		headerView = View.inflate(context, R.layout.header_video_detail, null);

		videoTitleView = (TextView) headerView.findViewById(R.id.tv_video_title);
		videoContentView = (TextView) headerView.findViewById(R.id.tv_video_content);
		userNameView = (TextView) headerView.findViewById(R.id.tv_userName);
		userIdentityView = (TextView) headerView.findViewById(R.id.tv_userIdentity);
		videoTimeView = (TextView) headerView.findViewById(R.id.tv_videoTime);
		userAvatar = (ImageView) headerView.findViewById(R.id.iv_user_img);

		// The header is added before setAdapter, which older ListView versions require; passing
		// false makes the header unselectable.
		commentList.getRefreshableView().addHeaderView(headerView, null, false);
		commentAdapter = new CommentAdapter(context, this);
		commentList.setAdapter(commentAdapter);
		commentList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments(true);

			}

			// Pull-up does nothing; more pages come from the last-item-visible listener below.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});

		// isRefreshing starts true and is set false only after the first successful page, so
		// end-of-list loads stay blocked until then.
		commentList.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if (!isRefreshing) {
					loadComments(false);
				}
			}
		});
	}

	/**
	 * Shows a toast with the platform name for success, failure or cancel of any share.
	 */
	private UMShareListener shareCallback = new UMShareListener() {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// After finish, the exit animation is replaced with a slide-down animation.
			finish();
			((Activity) context).overridePendingTransition(0, R.anim.activity_up_to_bottom);
			break;
		case R.id.iv_share:
			UmengUtil.onEvent(context, "video_detail_share");
			// A new dialog is built on each tap, and its item listeners are attached after show.
			shareDialog = new ShareDialog(context);
			shareDialog.show();
			// WeChat and QQ use shareVideoWithTitle, while Moments and Sina use shareVideo. Both
			// take the title from the video title, so they differ mainly in the logging shareVideo
			// does.
			shareDialog.getWeixinView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					shareVideoWithTitle(SHARE_MEDIA.WEIXIN);
					shareDialog.dismiss();
				}
			});

			shareDialog.getCircleView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					shareVideo(SHARE_MEDIA.WEIXIN_CIRCLE);
					shareDialog.dismiss();
				}
			});

			
			shareDialog.getQqView().setOnClickListener(new OnClickListener() {
	            
	            @Override
	            public void onClick(View v) {
	                
	                shareVideoWithTitle(SHARE_MEDIA.QQ);
	                shareDialog.dismiss();
	            }
	        });
			
			shareDialog.getSinaView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					shareVideo(SHARE_MEDIA.SINA);
					shareDialog.dismiss();
				}
			});
			
			break;
		// Collecting needs a logged-in user; otherwise the login screen opens.
		case R.id.iv_collect:
			if (YysApplication.getInstance().isLogin()) {
				collectVideo();
			} else {
				LogInActivity.launch(context);
			}
			break;
		case R.id.btn_reply:
			sendReply();
			break;
		// back_btn is visible only in full screen. This case reverses onShowCustomView: it tells
		// the player, returns to portrait, clears the full-screen flags, restores the views and
		// empties the container.
		case R.id.back_btn:
			LogUtils.d("---->video back   ");
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
			webView.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			commentList.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			videoContainer.setVisibility(View.GONE);
			videoContainer.removeAllViews();

			break;
		// Swaps the bottom bar for the reply box in mode 1, which targets the video itself.
		case R.id.rl_commendView:
			if (YysApplication.getInstance().isLogin()) {
				bottomCommentView.setVisibility(View.GONE);
				replyView.setVisibility(View.VISIBLE);
				replyType = 1;
				replyTargetId = videoId;
				// Focusable flags are set before requestFocus so the edit text can take focus and
				// receive the soft keyboard.
				replyEditText.setFocusable(true);
				replyEditText.setFocusableInTouchMode(true);
				replyEditText.requestFocus();
				showSoftKeyBoard();
			} else {
				LogInActivity.launch(context);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing the WebView stops playback when the screen leaves the foreground.
		webView.onPause();// 暂停网页中正在播放的视频
						  // 友盟统计 umeng
	    MobclickAgent.onPageEnd("VideoDetailCommentActivity");
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();// 恢复onPause中暂停的网页
	}

	@SuppressLint("NewApi")
	private void configWebSettings(WebSettings webSettings) {
		webSettings.setJavaScriptEnabled(true);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setPluginState(PluginState.ON);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
	}

	private void initWebView() {

		// A WebViewClient is set so that page navigation stays inside this WebView instead of
		// opening a browser.
		configWebSettings(webView.getSettings());

		webView.setWebChromeClient(new VideoChromeClient());
		webView.setWebViewClient(new VideoWebViewClient());
		
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })
	private void setupVideoWebView() {

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 打开页面时，自适应屏幕
		webSettings.setUseWideViewPort(true);
		webView.setWebChromeClient(new VideoChromeClient());
		webSettings.setLoadWithOverviewMode(true);
		
	}

	@Override
	public void onCommentReply(int commentId, String userName) {
		bottomCommentView.setVisibility(View.GONE);
		replyView.setVisibility(View.VISIBLE);
		replyEditText.setFocusable(true);
		replyEditText.setFocusableInTouchMode(true);
		replyEditText.requestFocus();
		showSoftKeyBoard();
		replyType = 2;
		replyTargetId = commentId;
	}

	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Clears FLAG_FULLSCREEN through the window attributes and also clears FLAG_LAYOUT_NO_LIMITS.
	 */
	private void exitFullScreen() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				LogUtils.d("---> onkeydown  全屏返回");
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
				}
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				exitFullScreen();
				backButton.setVisibility(View.GONE);
				videoContainer.setVisibility(View.GONE);
				videoContainer.removeAllViews();
				webView.setVisibility(View.VISIBLE);
				titleBar.setVisibility(View.VISIBLE);
				commentList.setVisibility(View.VISIBLE);
				bottomView.setVisibility(View.VISIBLE);
			} else {
				finish();
				((Activity) context).overridePendingTransition(0, R.anim.activity_up_to_bottom);
			}
			onKeyDown = true;

			break;
		default:
			onKeyDown = false;
			break;
		}

		return onKeyDown ;
	}
	
	/**
	 * The video id from the launch intent; 0 if the extra was absent.
	 */
	private int videoId = 0;

	/**
	 * success_code 1 means the video was collected; any other code shows the server's message. The
	 * collect icon is not changed here.
	 */
	private void collectVideo() {
		CommentRepository.getInstance().collectVideo(context, YysApplication.getInstance().getUserId(), videoId, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(context, "收藏失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);

					if (jsonObject.getInt("success_code") == 1) {
						Toast.makeText(context, "收藏成功！", Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * On success, the header is filled from result and result.video, and the share fields, collect
	 * icon and author info are stored. A network failure is ignored silently.
	 */
	private void loadVideoDetail() {
		CommentRepository.getInstance().getVideoDetail(context, videoId, YysApplication.getInstance().getUserId(), new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);

					if (jsonObject.getInt("success_code") == 1) {
						JSONObject resualtJsonObject = jsonObject.getJSONObject("result");
						JSONObject videoJsonObject = resualtJsonObject.getJSONObject("video");
						videoTitleView.setText(videoJsonObject.getString("title"));
						videoContentView.setText(resualtJsonObject.getString("content"));
						videoTimeView.setText(videoJsonObject.getString("show_time"));

						shareTitle = videoJsonObject.getString("title");
						shareContent = videoJsonObject.getString("title");
						shareImageUrl = resualtJsonObject.getString("share_img");
						shareUrl = resualtJsonObject.getString("share_url");
						// Off Wi-Fi, the video URL is never loaded into the WebView.
						if (YysApplication.isWifi(context)) {
							webView.loadUrl(videoJsonObject.getString("location"));
						}

						// is_collect 0 shows the empty icon; any other value shows the collected
						// icon.
						if (videoJsonObject.getInt("is_collect") == 0) {
							collectButton.setBackgroundResource(R.drawable.icon_collect);
						} else {
							collectButton.setBackgroundResource(R.drawable.icon_collected);
						}
						JSONObject userInfoJsonObject = resualtJsonObject.getJSONObject("user_info");

						BitmapUtils bitmapUtils = new BitmapUtils(context);
						bitmapUtils.configDefaultLoadingImage(R.drawable.default_avatar);
						// A non-empty user_face is loaded with the default avatar as a
						// placeholder; an empty one shows the default avatar directly.
						if (!"".equals(userInfoJsonObject.getString("user_face"))) {
							bitmapUtils.display(userAvatar, userInfoJsonObject.getString("user_face"));
						} else {
							userAvatar.setBackgroundResource(R.drawable.default_avatar);
						}
						userNameView.setText(userInfoJsonObject.getString("user_name"));
						userIdentityView.setText(userInfoJsonObject.getString("user_group"));

					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Zero-based index of the next page to ask for. For example, a refresh sets it to 0; if page 0
	 * returns 10 items it becomes 1, and the next scroll asks for page 1. If page 1 comes back
	 * empty, it stays 1, so the next scroll asks for page 1 again.
	 */
	int page = 0;
	boolean isRefreshing = true;

	private void loadComments(final boolean isRefresh) {

		if (isRefresh) {
			page = 0;
		}
		CommentRepository.getInstance().getVideoComments(context, YysApplication.getInstance().getUserId(), videoId, page, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Toast.makeText(context, "连接异常！", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String response) {

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);

					if (jsonObject.getInt("success_code") == 1) {

						isRefreshing = false;

						JSONArray commentsJsonArray = jsonObject.getJSONArray("result");

						// The list is cleared only after a refresh succeeds, so a failed refresh
						// leaves the old comments shown.
						if (isRefresh) {
							commentAdapter.deleteAll();
						}
						if (commentsJsonArray.length() > 0) {
							page++;
						}
						commentAdapter.addList(commentsJsonArray);

					} else {
						Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stops the pull-to-refresh indicator after any parsed or unparsable success
				// response.
				commentList.onRefreshComplete();
			}
		});
	}


	/**
	 * Rejects empty text. Otherwise it sends the text with the current replyType and
	 * replyTargetId, plus videoId.
	 */
	private void sendReply() {
		String content = replyEditText.getEditableText().toString();

		if (TextUtils.isEmpty(content)) {
			showToast("回复不能为空");
		} else {

			CommentRepository.getInstance().sendComment(context, YysApplication.getInstance().getUserId(), content, replyType, replyTargetId, videoId, new TextHttpResponseHandler() {

				@Override
				public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
					Toast.makeText(context, "连接异常！", Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, String response) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(response);

						if (jsonObject.getInt("success_code") == 1) {
							JSONObject resultJsonObject = jsonObject.getJSONObject("result");
							showToast("发送评论成功");
							replyEditText.setText("");
							// loadComments is asynchronous, so addNewComment below inserts the
							// comment at once. The later refresh then replaces the list with the
							// server's page 0.
							loadComments(true);
							replyView.setVisibility(View.GONE);
							bottomCommentView.setVisibility(View.VISIBLE);
							commentAdapter.addNewComment(resultJsonObject, replyType);

						} else {
							Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	}

	/**
	 * Builds a UMImage only when shareImageUrl is set, and uses shareTitle as the title and
	 * shareContent as the text.
	 */
	private void shareVideo(SHARE_MEDIA media) {

		if (shareImageUrl != null) {
			shareImage = new com.umeng.socialize.media.UMImage(context, shareImageUrl);
		}

		LogUtils.d("--->share url " + shareUrl);
		LogUtils.d("--->share content " + shareContent);
		LogUtils.d("--->share image " + shareImage);
		LogUtils.d("--->share imageUrl " + shareImageUrl);

		new ShareAction(this).setPlatform(media).withText(shareContent).withTargetUrl(shareUrl).withTitle(shareTitle).withMedia(shareImage).setCallback(shareCallback).share();

	}

	
	/**
	 * Like shareVideo, but shareContent is used as both title and text, with no logging.
	 */
	private void shareVideoWithTitle(SHARE_MEDIA media) {

		if (shareImageUrl != null) {
			shareImage = new com.umeng.socialize.media.UMImage(context, shareImageUrl);
		}
		new ShareAction(this).setPlatform(media).withText(shareContent).withTargetUrl(shareUrl).withTitle(shareContent).withMedia(shareImage).setCallback(shareCallback).share();

	}
 
	/**
	 * Kept across shares and replaced only when shareImageUrl is non-null.
	 */
	com.umeng.socialize.media.UMImage shareImage;
    class VideoWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Handles the web player's full-screen requests by moving its view into videoContainer.
	 */
	private class VideoChromeClient extends WebChromeClient { 
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			LogUtils.d("---->video  onShowCustomView ");

			customViewCallback = callback;
			webView.setVisibility(View.GONE);
			titleBar.setVisibility(View.GONE);
			commentList.setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
			backButton.setVisibility(View.VISIBLE);
			videoContainer.setVisibility(View.VISIBLE);
			// The player's view lives here until removeAllViews on exit from full screen.
			videoContainer.addView(view);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setFullScreen();

		}

		@Override
		public void onHideCustomView() {

			// Same restore sequence as back_btn and the back key, run when the page itself leaves
			// full screen.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
			}
			LogUtils.d("---->video  onHideCustomView ");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			exitFullScreen();
			webView.setVisibility(View.VISIBLE);
			titleBar.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			commentList.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
			videoContainer.setVisibility(View.GONE);
			videoContainer.removeAllViews();
		}
	}


}
