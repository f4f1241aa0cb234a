/*
 * Base activity that registers itself with AppManager on create and removes itself on destroy,
 * unless an "exit" extra of "1" finishes it first. It shows a centred loading popup in two ways:
 * one popup per activity, or a single static popup shared by all activities and driven through a
 * Context. Show requests are posted to the root view, and hide requests are posted with a delay.
 * Toasts are posted through the refreshUi handler. onPause and onResume report to MobclickAgent,
 * and onDestroy dismisses whichever popups belong to this activity.
 */
package com.seltenor.youyunsheng.control.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.utils.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The DisplayEvent and DestroyEvent callbacks are empty here, so subclasses override only the ones
 * they need.
 */
public class BaseActivity extends Activity implements DisplayEvent, DestroyEvent {

	protected static DisplayMetrics dm;
	public PopupWindow mLoadingPopupWindow;
	/**
	 * The one loading popup shared by every activity; onDestroy clears it only when its content
	 * view was inflated with the activity being destroyed.
	 */
	public static PopupWindow sharedLoadingPopupWindow;
	/**
	 * Dismissed by hiddenBackFirstPop when it is set and showing; BaseFragment's pause and stop
	 * also dismiss it through that method.
	 */
	public static PopupWindow backFirstPop;
	public static List<Observer> historyClass = new ArrayList<Observer>();
	/**
	 * Becomes true once state has been saved, and nothing in this class sets it back to false.
	 */
	protected boolean instanceStateSaved;
	protected boolean hasEnterAnimi = false;
	protected boolean hasExitAnimi = false;
	protected boolean doAnimi = false;

	/**
	 * Built while the activity is constructed, which Android does on the main thread, so runnables
	 * posted here run on the UI looper.
	 */
	protected Handler refreshUi = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String exit = this.getIntent().getStringExtra("exit");
		// An "exit" extra of "1" finishes the activity at once and returns before addActivity, so
		// AppManager never tracks that instance.
		if (exit != null && exit.equals("1")) {
			this.finish();
			return;
		}
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 展示加载dialog
	 */
	public void showLoadingDialog() {
		final View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_loading, null);
		final View locationView = getRootView(this);
		// Posting waits until the root view is attached, so showAtLocation has a window to anchor
		// to.
		locationView.post(new Runnable() {
			public void run() {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The popup and its animation are built only on the first call; later calls show
				// the existing popup again, and the view inflated above goes unused.
				if (mLoadingPopupWindow == null) {
					mLoadingPopupWindow = new PopupWindow(contentView,
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					ImageView iv = (ImageView) contentView
							.findViewById(R.id.infoOperating);
					iv.setImageResource(R.drawable.ani_loading);
					AnimationDrawable animationDrawable = (AnimationDrawable) iv
							.getDrawable();
					animationDrawable.start();
				}
				mLoadingPopupWindow.showAtLocation(locationView,
						Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * 加载dialog消失
	 */
	public void dismissLoadingDialog() {
		final View locationView = getRootView(this);
		// The 100 ms delay lets a show posted just before this run first, so a quick
		// show-then-hide pair ends hidden.
		locationView.postDelayed(new Runnable() {

			@Override
			public void run() {

				if (mLoadingPopupWindow != null
						&& mLoadingPopupWindow.isShowing()) {
					// Once destroyed, the window that held the popup is gone.
					if (locationView.getWindowToken() == null) {
						return;
					}
					mLoadingPopupWindow.dismiss();
				}
			}
		}, 100);
	}

	/**
	 * Returns the first child of the content frame, so setContentView must already have run; with
	 * an empty frame it returns null and callers fail on post.
	 */
	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * Every call builds a new popup, dismissing an earlier one still showing, and keeps it in the
	 * shared static field until its activity is destroyed.
	 */
	public static void showLoadingDialog2(final Context context) {
		final View contentView = View.inflate(context,
				R.layout.dialog_loading, null);
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		final View locationView = getRootView((Activity) context);
		locationView.post(new Runnable() {
			public void run() {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				if (sharedLoadingPopupWindow != null && sharedLoadingPopupWindow.isShowing()) {
					sharedLoadingPopupWindow.dismiss();
				}
				sharedLoadingPopupWindow = new PopupWindow(contentView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				ImageView iv = (ImageView) contentView
						.findViewById(R.id.infoOperating);
				iv.setImageResource(R.drawable.ani_loading);
				AnimationDrawable animationDrawable = (AnimationDrawable) iv
						.getDrawable();
				animationDrawable.start();
				sharedLoadingPopupWindow.showAtLocation(locationView,
						Gravity.CENTER, 0, 0);
			}
		});
	}

	/**
	 * Dismisses whatever popup the shared field holds, even one shown by another activity, but
	 * leaves the field set so it can be reused.
	 */
	public static void dismissLoadingDialog2(final Context context) {
		final View locationView = getRootView((Activity) context);
		locationView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (sharedLoadingPopupWindow != null
						&& sharedLoadingPopupWindow.isShowing()) {
					if (context == null || ((Activity) context).isFinishing()) {
						return;
					}
					sharedLoadingPopupWindow.dismiss();
				}
			}
		}, 100);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		instanceStateSaved = true;

    }
    
	@Override
	public void onDisplay() {

	}

	@Override
	public void onTwiceClick() {

	}

	@Override
	public void onDestroyEvent() {
	}


	@Override
	protected void onStart() {
		super.onStart();

		// In effect doAnimi becomes true on the first start unless hasEnterAnimi is set; once true
		// it stays true.
		if (!hasEnterAnimi && !doAnimi) {
			doAnimi = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AppManager.getAppManager().removeActivity(this);

		// This only posts the delayed dismiss; the run does nothing once the window token is gone.
		dismissLoadingDialog();
		if (sharedLoadingPopupWindow != null && sharedLoadingPopupWindow.getContentView().getContext() == this) {
			sharedLoadingPopupWindow.dismiss();
			sharedLoadingPopupWindow = null;
		}

		hiddenBackFirstPop();
	}

	@Override
	public void finish() {
		// The transition override is applied after every finish, including the early finish in
		// onCreate.
		super.finish();
		overridePendingTransition(R.anim.ani_right_in,
				R.anim.ani_right_out);
	}

	/**
	 * 关闭输入法
	 */
	protected void hideSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// When nothing has focus, getCurrentFocus returns null, and the resulting exception is
			// swallowed, so the call does nothing.
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0); // 强制隐藏键盘
		} catch (Exception e) {
		}
	}

	/**
	 * 显示输入法
	 */
	protected void showSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(this.getCurrentFocus(),
					InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}

	/**
	 * 在主线程中显示Toast
	 * 
	 * @param msg
	 */
	protected void showToast(final String msg) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				// The toast uses the application context, so a toast still pending does not hold
				// on to the activity.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 在主线程中显示Toast
	 * 
	 * @param msgRid
	 */
	protected void showToast(final int msgRid) {
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), msgRid,
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	  protected void onPause() {
	    super.onPause();
	    dismissLoadingDialog();
	    MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	/**
	 * The app needs the VIBRATE permission for this call to succeed.
	 */
	public static void vibrate(final Activity activity, long milliseconds) {
		Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	
	public static void hiddenBackFirstPop() {
		if (backFirstPop != null) {
			if (backFirstPop.isShowing()) {
				backFirstPop.dismiss();
			}
		}
	}
	
}
