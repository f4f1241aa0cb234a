/*
 * Lets a doctor write a prescription for one user, whose id arrives in the launching intent, with
 * a title and three text sections for diet, exercise and lifestyle, and nutritional supplements.
 * The create button logs an analytics event, checks the fields, then sends them with the app's
 * login token to ChargeService, whose reply goes to PrescriptionCallback.
 */
package com.seltenor.youyunsheng.control.activity.doctor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.utils.UmengUtil;

public class CreatePrescriptionActivity extends BaseActivity implements View.OnClickListener{

	private Context context = this;
	private String userId;

	private EditText titleEditText;
	private EditText dietEditText;
	private EditText sportEditText;
	private EditText nutritionEditText;
	
	/**
	 * Open the screen through this so the "userId" extra is set; onCreate reads it back under the
	 * same key, and a missing extra leaves userId null.
	 */
	public static void start(Context context, String userId) {
		Intent intent = new Intent();
		intent.setClass(context, CreatePrescriptionActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_prescription);

		userId = getIntent().getStringExtra("userId");
		
		initViews();
	}

	private void initViews(){
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_create_prescription).setOnClickListener(this);
		
		titleEditText = (EditText) findViewById(R.id.et_title);
		dietEditText = (EditText) findViewById(R.id.et_diet);
		sportEditText = (EditText) findViewById(R.id.et_sport);
		nutritionEditText = (EditText)findViewById(R.id.et_nutrition);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_create_prescription:
			UmengUtil.onEvent(context, "doctor_create_prescription");
			submitPrescription();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fields are trimmed and checked in a fixed order (title, diet, sport, nutrition), so a field
	 * of only spaces counts as empty. The first empty one shows its toast and returns, so the
	 * request is only sent when all four hold text.
	 */
	private void submitPrescription(){
		String title = titleEditText.getText().toString().trim();
		if(TextUtils.isEmpty(title)){
			showToast("标题不能为空");
			return;
		}
		
		String diet = dietEditText.getText().toString().trim();
		if(TextUtils.isEmpty(diet)){
			showToast("饮食不能为空");
			return;
		}
		
		String sport = sportEditText.getText().toString().trim();
		if(TextUtils.isEmpty(sport)){
			showToast("运动及生活方式不能为空");
			return;
		}
		
		String nutrition = nutritionEditText.getText().toString().trim();
		if(TextUtils.isEmpty(nutrition)){
			showToast("膳食营养补充剂不能为空");
			return;
		}
		
		ChargeService.getInstance().createPrescription(context, userId, YysApplication.getInstance().getToken(), title, diet, sport, 
				nutrition, new PrescriptionCallback(this));
	}
	
	/**
	 * onPageStart here pairs with onPageEnd in onPause, so page time covers only the visible
	 * period.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CreatePrescriptionActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CreatePrescriptionActivity");
		MobclickAgent.onPause(this);
	}
}
