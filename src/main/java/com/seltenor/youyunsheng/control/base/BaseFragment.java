/*
 * Base support-library fragment that mirrors BaseActivity. It shows a per-fragment loading popup
 * anchored to the host activity's root view and hides it with a delay. Toasts are posted through
 * refreshUi and are skipped while the fragment is detached. It also provides keyboard helpers. On
 * pause and stop it dismisses BaseActivity's backFirstPop, and on destroy it hides the loading
 * popup.
 */
package com.seltenor.youyunsheng.control.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Fragment基类
 *
 */
public class BaseFragment extends Fragment implements DisplayEvent, DestroyEvent {

	/**
	 * Set in onActivityCreated and refreshed by each showLoadingPopup; hideLoadingPopup reads this
	 * stored value, not getActivity().
	 */
	private Activity mActivity;
	protected static DisplayMetrics dm;
	public PopupWindow mLoadingPopupWindow;
	/**
	 * This static field is separate from BaseActivity.backFirstPop; onPause and onStop dismiss the
	 * BaseActivity one.
	 */
	public static PopupWindow backFirstPop;
	public static List<Observer> historyClass = new ArrayList<Observer>();

	protected Handler refreshUi = new Handler();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = this.getActivity();
	}

	@Override
	public void onDisplay() {
	}


	@Override
	public void onDestroyEvent() {
	}

	private View getRootView(Activity context) {
		// Unlike BaseActivity's version, this returns null for a null activity, so show and hide
		// do nothing while the fragment is detached.
		return context == null ? null : ((ViewGroup) context
				.findViewById(android.R.id.content)).getChildAt(0);
	}

	public void showLoadingPopup() {
		mActivity = this.getActivity();
		final View locationView = getRootView(mActivity);
		if (locationView != null) {
			final View contentView = View.inflate(mActivity,
					R.layout.dialog_loading, null);
			locationView.post(new Runnable() {
				public void run() {
					DisplayMetrics dm = new DisplayMetrics();
					mActivity.getWindowManager().getDefaultDisplay()
							.getMetrics(dm);
					// As in BaseActivity, the popup is built once and reshown on later calls; the
					// view inflated above is used only the first time.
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
					LogUtils.d("--->show");
				}
			});
		}
	}

	public void hideLoadingPopup() {
		LogUtils.d("---->hide");
		// Kept for the delayed run: a show while detached sets mActivity to null meanwhile.
		final Activity activity = mActivity;
		final View locationView = getRootView(activity);
		if (locationView != null) {
			// The 200 ms delay lets a show posted just before this run first.
			locationView.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mLoadingPopupWindow != null
							&& mLoadingPopupWindow.isShowing()) {
						// The activity cannot be null here, because a non-null locationView needs
						// a non-null activity.
						if (activity.isFinishing()) {
							return;
						}
						mLoadingPopupWindow.dismiss();
					}
				}
			}, 200);
		}
	}

	/**
	 * 在主线程中显示Toast
	 * 
	 * @param msg
	 */
	protected void showToast(final String msg) {
		// A null message is ignored, and no toast is shown while the fragment is detached.
		if (msg == null) {
			return;
		}
		if (getActivity() != null) {
			refreshUi.post(new Runnable() {
				public void run() {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
		}
	}

	/**
	 * 在主线程中显示Toast
	 * 
	 * @param msgRid
	 */
	protected void showToast(final int msgRid) {
		// No toast while the fragment is detached, as for the string variant.
		refreshUi.post(new Runnable() {

			@Override
			public void run() {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), msgRid, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}
	@Override
	public void onTwiceClick() {
		
	}

	/**
	 * 关闭输入法
	 */
	protected void hideSoftKeyBoard() {
		// The catch also covers a detached fragment or nothing having focus, so the call is then
		// silently skipped.
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0); // 强制隐藏键盘
		} catch (Exception e) {
		}
	}

	/**
	 * 显示输入法
	 */
	protected void showSoftKeyBoard() {
		try {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getActivity().getCurrentFocus(),
					InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseActivity.hiddenBackFirstPop();
	}

	public static void hiddenBackFirstPop() {
		if (backFirstPop != null) {
			if (backFirstPop.isShowing()) {
				backFirstPop.dismiss();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		BaseActivity.hiddenBackFirstPop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mActivity still holds the last host, so the root view is usually found and the dismiss
		// is posted even during teardown.
		hideLoadingPopup();
	}
}
