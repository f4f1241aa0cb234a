/*
 * Lets a logged-in user submit free-text feedback. The save button checks login, sends the text
 * with the user id, and closes the screen once the server answers with code 100.
 */
package com.seltenor.youyunsheng.control.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONObject;

/*
 * 意见反馈
 */
public class UserSuggestionAvtivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private EditText et_input_suggestion;

	public static void launch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, UserSuggestionAvtivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_suggestion);

		et_input_suggestion = (EditText) findViewById(R.id.et_input_suggestion);

		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_save_suggestion).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.btn_save_suggestion:
			// A guest is sent to the login screen, and the typed text is left in the field.
			if (YysApplication.getInstance().isLogin()) {
				saveSuggestion();
			} else {
				LogInActivity.launch(context);
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 保存用户意见
	 */
	private void saveSuggestion() {
		String content = et_input_suggestion.getText().toString();
		// Empty input shows a prompt and sends nothing; text made only of spaces counts as
		// non-empty and is sent.
		if (TextUtils.isEmpty(content)) {
			showToast("请输入您的意见");
		} else {
			UserClient.getInstance().saveSuggestion(context, YysApplication.getInstance().getUserId(), content, new HttpUtil.LoadingListener() {

				@Override
				public void onLoadingStart() {
				}

				@Override
				public void onLoadingSuccess(int statusCode, JSONObject response) {
					if (statusCode == 200 && response != null) {
						LogUtils.d("--->saveSuggestion res " + response);
						// Only code 100 closes the screen. Other replies and failures keep it open
						// with the text intact and show no message.
						if (response.has("code") && response.optInt("code") == 100) {
							showToast("提交成功");
							finish();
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
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking, paired with the calls in onPause.
		MobclickAgent.onPageStart("UserSuggestionAvtivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserSuggestionAvtivity");
		MobclickAgent.onPause(this);
	}

}
