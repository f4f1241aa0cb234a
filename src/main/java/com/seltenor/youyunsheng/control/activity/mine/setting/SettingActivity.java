/*
 * Drives the settings screen, where each row click in onClick opens another screen, starts
 * sharing, checks for a new version or logs the user out. On creation it loads share texts from
 * the server into fields that the share buttons read later. It also registers a receiver that
 * reveals the log-out button after a login broadcast. The version check runs as a parser task
 * whose HTTP callbacks hand the parsed result to MyHandler on the main thread, and MyHandler then
 * shows a toast or the update dialog. The same handler later receives download progress messages
 * from DownloadTask and redraws one status-bar notification until the APK is ready to install.
 */
package com.seltenor.youyunsheng.control.activity.mine.setting;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.DialogShareThird;
import com.seltenor.youyunsheng.control.activity.dialog.DialogUpdateVertion;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.downLoad.DownloadManager;
import com.seltenor.youyunsheng.model.downLoad.DownloadTask;
import com.seltenor.youyunsheng.model.downLoad.ITask;
import com.seltenor.youyunsheng.model.downLoad.TaskManagerFactory;
import com.seltenor.youyunsheng.model.javaBean.mineBean.ShareAppBean;
import com.seltenor.youyunsheng.model.javaBean.mineBean.VertionUpdateBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.MD5Util;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.SystemUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONObject;

/*
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The activity's own reference, used as the Context for views, dialogs, toasts and network
	 * calls, including inside anonymous listeners where this would mean the listener.
	 */
	private Context context = this;

	private Button btn_logOut;
	private ProgressDialog progressDialog = null;
	public static final int hasNewPackage = 1001;
	public static final int noNewPackage = 1002;
	
	
	/**
	 * All five share texts stay null until shareApp receives a code-100 reply, so a share tapped
	 * before then sends null values. title is the QQ body text and qqContent the QQ title.
	 */
	private String title;

	private String content;//微信
	private String imageUrl;
	private String url;
	private String qqContent;//qq,qq空间
	
	/**
	 * Rebuilt from imageUrl on each QQ share; when imageUrl is null it keeps its previous value,
	 * which is null at first.
	 */
	UMImage image;
	
	private DialogShareThird shareDialog;
	
	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SettingActivity.class);
		context.startActivity(intent);
	}

	private TextView tv_versiton_code;
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's Looper; posts
	 * from the checkUpdate callbacks and messages from DownloadTask are handled there.
	 */
	private MyHandler handler = new MyHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initReceiver();
		shareApp();
	}

	private void initView() {

		findViewById(R.id.iv_back).setOnClickListener(this);

		btn_logOut = (Button) findViewById(R.id.btn_logOut);
		btn_logOut.setOnClickListener(this);

		findViewById(R.id.rl_message_notification).setOnClickListener(this);
		findViewById(R.id.rl_share).setOnClickListener(this);
		findViewById(R.id.rl_suggestion).setOnClickListener(this);
		findViewById(R.id.rl_version_update).setOnClickListener(this);
		findViewById(R.id.rl_aboutUs).setOnClickListener(this);

		tv_versiton_code = (TextView) findViewById(R.id.tv_versiton_code);
		tv_versiton_code.setText("V" + SystemUtil.getVersion(context) + "版本");

		// The log-out button is shown only to a logged-in user; the login receiver can reveal it
		// later while this screen stays open.
		if (YysApplication.getInstance().isLogin()) {
			btn_logOut.setVisibility(View.VISIBLE);
		} else {
			btn_logOut.setVisibility(View.GONE);
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success");
		// Unregistering first, with the exception ignored, keeps the same receiver from being
		// registered twice; on the first call unregisterReceiver throws because nothing is
		// registered yet.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {}
		registerReceiver(mBroadcastReceiver, filter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("login_success")) {
				// This receiver only reveals the button; logging out closes the screen instead of
				// hiding it.
				if (btn_logOut.getVisibility() != View.VISIBLE) {
					btn_logOut.setVisibility(View.VISIBLE);
				}
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.rl_message_notification://消息通知
			MessageNotificationActivity.lauch(context);
			break;
			 
		case R.id.rl_share:
			// A new DialogShareThird is built and its four rows wired on every tap, while a guest
			// is sent to the login screen instead.
			if (YysApplication.getInstance().isLogin()) {
				UmengUtil.onEvent(context, "setting_share");
				shareDialog = new DialogShareThird(context);
				shareDialog.show();
				shareDialog.getLl_chatFriend().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// WeChat chat and moments share only the plain content text, with no link
						// or image.
						new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)	
						.withText(content)
						.setCallback(umShareListener)
						.share();
					}
				});
				shareDialog.getLl_friendCircle().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new ShareAction(SettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)	
						.withText(content)
						.setCallback(umShareListener)
						.share();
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
			} else {
				LogInActivity.launch(context);
			}
			break;

		case R.id.rl_suggestion:
			UserSuggestionAvtivity.launch(context);
			break;

		case R.id.rl_version_update:
			UmengUtil.onEvent(context, "setting_check_vertion");
			// Without a connection only a toast is shown, and no dialog or request is made.
			if(!HttpUtil.isNetworkConnected(context)){
				showToast("网络未连接");
				break;
			}
			// The progress dialog is created once and reused on later checks; tapping outside
			// cancels it, but the request keeps running and its result is still handled.
			if (progressDialog == null) {
				progressDialog = ProgressDialog.show(context, null, "正在检查，请稍后~");
				progressDialog.setCanceledOnTouchOutside(true);
			} else {
				progressDialog.show();
			}
			checkUpdate(context, handler);
			break;
			
		case R.id.rl_aboutUs:
			AboutUsActivity.launch(context);
			break;

		case R.id.btn_logOut:
			UmengUtil.onEvent(context, "log_out");
			// Log-out clears all stored preferences, ends the analytics profile and broadcasts
			// logout_success before closing this screen.
			SharedPreferencesUtil.clear(context);
			// 友盟统计登出
			MobclickAgent.onProfileSignOff();
			Intent intent = new Intent("logout_success");
			context.sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 单独分享
	 */
	private void shareThrid(SHARE_MEDIA share_media){
		// The QQ and Qzone share puts title in the text, qqContent in the title and url as the
		// link target, with image as media.
		if (imageUrl!=null) {
			image = new UMImage(SettingActivity.this,imageUrl);
		}
		LogUtils.d("--->share url "+url);
		LogUtils.d("--->share content "+title);
		LogUtils.d("--->share image "+(image));
		LogUtils.d("--->share imageUrl "+imageUrl);
		new ShareAction(this).setPlatform(share_media)
		.withText(title)
		.withTargetUrl(url)
		.withTitle(qqContent)
		.withMedia(image)
		.setCallback(umShareListener).share();
	}
	private void share(){
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
				{
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
				};
		
		LogUtils.d("--->share content "+content);
		new ShareAction(this).setDisplayList(displaylist)
		.withText(content)
		.setListenerList(umShareListener,umShareListener)
		.open();
	}
	
	private UMShareListener umShareListener = new UMShareListener() {
		 
		@Override 
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(SettingActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(SettingActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(SettingActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Sends the installed version string, and on a code-100 reply posts the parsed
	 * VertionUpdateBean to handler under the key body with what set to Network_Action_UpdateCheck.
	 * Any other reply leads only to the dialog dismissal posted from onLoadingFinish.
	 */
	private void checkUpdate(final Context context, final Handler handler) {
		final String version = SystemUtil.getVersion(context);
		LogUtils.d("--->version "+version);
		TaskManagerFactory.createParserTaskManager().addTask(
				new ITask() {

					@Override
					public void execute() {
						// Prepares a Looper for the thread that runs this task, which any Handler
						// created on that thread needs.
						Looper.prepare();
						UserClient.getInstance().versionUpdate(context, version, new HttpUtil.LoadingListener() {
							
							@Override
							public void onLoadingStart() {
							}
							
							@Override
							public void onLoadingSuccess(int statusCode, JSONObject response) {
								if (statusCode == 200
										&& response != null) {
									LogUtils.d("--->checkUpdate res "+response);
									// Only a code-100 reply is treated as a result; statusCode 200
									// alone is not enough.
									if (response.has("code")&&response.optInt("code")==100) {
										
										VertionUpdateBean vertionUpdateBean = FastJsonUtil.parseJsonToBean(""+response, VertionUpdateBean.class);
										if (handler != null) {
											Message msg = handler.obtainMessage();
											msg.what = ApiConst.Network_Action_UpdateCheck;
											msg.getData().putSerializable("body",vertionUpdateBean);
											msg.sendToTarget();
										}
									}
								}
							}
							
							@Override
							public void onLoadingNoNetWork() {
								
							}
							
							@Override
							public void onLoadingFinish() {
								// The dismissal is posted so the dialog is touched on the main
								// thread. Both finish and failure do this, and MyHandler also
								// dismisses when the result arrives, hence the isShowing check.
								if (handler != null) {
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											if (progressDialog != null
													&& progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										}
									});
								}
							}
							
							@Override
							public void onLoadingFailure(int statusCode, Throwable e,
									JSONObject errorResponse) {
								if (handler != null) {
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											if (progressDialog != null
													&& progressDialog.isShowing()) {
												progressDialog.dismiss();
											}
										}
									});
								}
							}
						});
						
					}
					
					@Override
					public void onTaskNumChanged(int taskNum) {
						
					}
				});
	}

	/**
	 * Handles two message kinds on the main thread. For the update-check result, code 1 means up
	 * to date and shows a toast, while code 2 means a newer version and shows the update dialog.
	 * Download progress messages rewrite the one notification with id
	 * Notification_Version_Download_Progress_Id.
	 */
	private class MyHandler extends Handler {

		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ApiConst.Network_Action_UpdateCheck:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				VertionUpdateBean info = (VertionUpdateBean)msg.getData().getSerializable("body");
				LogUtils.d("---> CODE "+info.getResult().getCode());
				if (info.getResult().getCode()==1) {
					Toast.makeText(context,"当前已是最新版本" , Toast.LENGTH_SHORT).show();
					
				} else if(info.getResult().getCode()==2){
					// The same handler is passed on so that download progress comes back to this
					// switch.
					ShowUpdateDialog(context,handler,info);
				}
				break;
			case ApiConst.flag_what_download_pro:
				// The progress values arrive as ints in the message bundle, together with the
				// download path.
				int file_len = msg.getData().getInt(ApiConst.tag_download_pro_max);
				int file_done = msg.getData().getInt(ApiConst.tag_download_pro_done);
				String file_path = msg.getData().getString(ApiConst.tag_download_path);

				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notif = new Notification();
				// 将下面信息封装到一个PendingIntent中
				PendingIntent pending = null;
				notif.icon = R.drawable.ic_launcher;
				// 状态栏的提示信息
				notif.tickerText = "程序更新";
				notif.vibrate = new long[] { 0, 0, 0, 0 };

				// The click target is a broadcast PendingIntent that carries an empty Intent.
				pending = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
				notif.contentIntent = pending;
				// 设置自定制的的notification视图
				notif.contentView = new RemoteViews(context.getPackageName(),R.layout.update_progressbar_layout);
				// For example, 512 done of 2048 gives 512*100/2048 = 25.0, shown as 25.0%, and 1
				// of 3 shows 33.3% because the format keeps exactly one decimal. With done and len
				// both 0, the equals branch runs and nothing is divided. If done exceeds len,
				// neither branch runs and the unfilled layout is posted.
				if (file_done < file_len) {
					DecimalFormat df = new DecimalFormat();
					df.setMaximumFractionDigits(1);// 设置最大小数位数
					df.setMinimumFractionDigits(1);// 设置最小小数位数
					String val = df.format((float) file_done * 100.0f
							/ (float) file_len);
					// FLAG_NO_CLEAR stops the user from swiping the notification away
					// mid-download.
					notif.flags = Notification.FLAG_NO_CLEAR;
					// 设置自定制的的notification视图中的某元素的值
					notif.contentView.setTextViewText(R.id.content_view_text1, val + "%");
					// 能得到ProgressBar组件，设置状态栏中的自定义视图
					notif.contentView.setProgressBar(R.id.content_view_progress,
							file_len, file_done, false);
				} else if (file_done == file_len) {
					// The finished file is looked up in DOWNLOAD_PATH under the name
					// MD5Util.md5To16 gives for the reported path. An install intent for it then
					// replaces the whole notification with an auto-cancelling one.
					String fileName = MD5Util.md5To16(file_path);
					File file = new File(new File(ApiConst.DOWNLOAD_PATH), fileName);
					Uri uri = Uri.fromFile(file);
					Intent updateIntent = new Intent(Intent.ACTION_VIEW);
					updateIntent.setDataAndType(uri, "application/vnd.android.package-archive");
					PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, updateIntent, 0);
					notif.flags = Notification.FLAG_AUTO_CANCEL;
					notif.defaults = Notification.DEFAULT_SOUND;
					notif = new Notification.Builder(context).setSmallIcon(notif.icon).setTicker(notif.tickerText).setVibrate(notif.vibrate).setDefaults(notif.defaults)
							.setAutoCancel(true).setContentTitle("贝母健康").setContentText("新版本下载完成,点击安装。").setContentIntent(updatePendingIntent).build();
				}
				// The same id is used each time, so every message replaces the previous
				// notification instead of adding one.
				manager.notify(ApiConst.Notification_Version_Download_Progress_Id, notif);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 新版本更新提示
	 * 
	 * @param handler
	 */
	public static void ShowUpdateDialog(final Context context,final  Handler handler,final VertionUpdateBean info) {
		// Any isForce other than 1 lets the user choose, and only the dialog's submit button
		// starts the download; leaving the dialog another way skips the update.
		if (info.getResult().getIsForce()!=1) {
			final DialogUpdateVertion updateDialog = new DialogUpdateVertion(context);
			updateDialog.show();
			updateDialog.getTv_vertion_code().setText("最新版本"+info.getResult().getV());
			updateDialog.getTv_update_content().setText(info.getResult().getContent());
			updateDialog.getTv_submit().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getLastestApk(context, handler, info);
					updateDialog.dismiss();
				}
			});
		} else {
			// A forced update is not offered: the download starts at once.
			getLastestApk(context, handler, info);
		}
	}

	/**
	 * Posts an empty progress notification under the shared id at once, then queues a DownloadTask
	 * that reports progress to handler. An exception while queueing is only printed, and the
	 * initial notification remains.
	 */
	public static void getLastestApk(Context context, Handler handler,VertionUpdateBean info) {
		
		String updateUri=info.getResult().getUrl();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notif = new Notification();
		notif.flags = Notification.FLAG_NO_CLEAR;
		notif.icon = R.drawable.ic_launcher;
		notif.tickerText = "版本更新";
		notif.vibrate = new long[] { 0, 0, 0, 0 };
		notif.defaults |= Notification.DEFAULT_SOUND;
		PendingIntent pending = PendingIntent.getBroadcast(context, 0,new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notif.contentIntent = pending;
		notif.contentView = new RemoteViews(context.getPackageName(),R.layout.update_progressbar_layout);
		manager.notify(ApiConst.Notification_Version_Download_Progress_Id, notif);

		DownloadManager downloadManager = TaskManagerFactory
				.createDownloadTaskManager();
		try {
			downloadManager.addTask(new DownloadTask(context, handler,
					updateUri));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/*
	 * 分享app信息
	 */
	private void shareApp() {
			// Fetched on each creation of this screen for the current user id. Only a code-100
			// reply fills the share fields, and every other outcome leaves them as they were.
			UserClient.getInstance().shareApp(context, YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
					
					@Override
					public void onLoadingStart() {
					}
					
					@Override
					public void onLoadingSuccess(int statusCode, JSONObject response) {
						if (statusCode == 200
								&& response != null) {
							LogUtils.d("--->shareApp res "+response);
							if (response.has("code")&&response.optInt("code")==100) {
								ShareAppBean shareAppBean = FastJsonUtil.parseJsonToBean(""+response, ShareAppBean.class);
								title = shareAppBean.getResult().getTitle();	
								content = shareAppBean.getResult().getContent();//调微信的
								imageUrl = shareAppBean.getResult().getImgUrl();
								url = shareAppBean.getResult().getUrl();
								qqContent = shareAppBean.getResult().getQqContent();
							}
						}
					}
					
					@Override
					public void onLoadingNoNetWork() {
					}
					
					@Override
					public void onLoadingFinish() {
					}
					
					@Override
					public void onLoadingFailure(int statusCode, Throwable e,
							JSONObject errorResponse) {
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped like initReceiver, because unregistering a receiver that is not registered
			// throws.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired across onResume and onPause, so analytics times each
		// visit to this screen.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}

}
