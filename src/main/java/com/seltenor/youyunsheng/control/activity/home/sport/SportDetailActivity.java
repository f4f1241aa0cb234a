/*
 * Shows one sport's name, image and calories per unit, fetched by the sport id passed to launch(),
 * and lets the user go on to record it. onCreate() binds the views, registers the activity in
 * historyClass, then sends the detail request. The success callback fills the views and stores
 * sportName. The record button passes sportName to AddSportRecordActivity along with the id and
 * the recordDate this screen was launched with. As an Observer, this activity closes on any
 * notification.
 */
package com.seltenor.youyunsheng.control.activity.home.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SportDetailBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.view.customView.RoundRectImageView;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class SportDetailActivity extends BaseActivity implements View.OnClickListener, Observer {
	private Context context = this;
	/**
	 * Falls back to 0 when the launch intent carries no sport id.
	 */
	private int sportId = 0;
	private String recordDate;
	/**
	 * Stays null until the detail reply arrives, so tapping record before then passes a null name.
	 */
	private String sportName;
	@ViewInject(R.id.tv_sport_name)
	private TextView tv_sport_name;
	@ViewInject(R.id.riv_sport_img)
	private RoundRectImageView riv_sport_img;
	@ViewInject(R.id.tv_sport_calorie)
	private TextView tv_sport_calorie;
	@ViewInject(R.id.tv_sport_calorie_unit)
	private TextView tv_sport_calorie_unit;

	public static void launch(Context context, int sportId, String recordDate) {
		Intent intent = new Intent();
		intent.setClass(context, SportDetailActivity.class);
		intent.putExtra("sportId", sportId);
		intent.putExtra("recordDate", recordDate);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sport_detail);
		sportId = getIntent().getIntExtra("sportId", 0);
		recordDate = getIntent().getStringExtra("recordDate");
		// Must follow setContentView(), because it fills the @ViewInject fields from views in that
		// layout.
		ViewUtils.inject(this);
		initView();
		// Adds this activity to historyClass, after views are bound and before the request is
		// sent.
		historyClass.add(this);
		sportDetail();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_record_calorie).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_record_calorie:
			// The trailing 1 is passed as given. Its meaning lies in AddSportRecordActivity.
			AddSportRecordActivity.launch(context, sportId, recordDate, sportName, 1);
			break;
		}
	}

	private void sportDetail() {
		// The request sends the current user's id as well as the sport id.
		HomeClient.getInstance().sportDetail(context, sportId, YysApplication.getInstance().getUserId(),
				new HttpUtil.LoadingListener() {
					@Override
					public void onLoadingStart() {
					}

					@Override
					public void onLoadingSuccess(int StatusCode, JSONObject response) {
						if (StatusCode == 200 && response != null) {
							LogUtils.d("--->sportDetail res " + response);
							// Views update only when the HTTP status is 200, the body code is 100
							// and the reply holds a sport. Otherwise they keep their layout
							// defaults.
							if (response.has("code") && response.optInt("code") == 100) {
								SportDetailBean sportDetailBean = FastJsonUtil.parseJsonToBean("" + response,
										SportDetailBean.class);
								if (sportDetailBean != null && sportDetailBean.getResult() != null
										&& sportDetailBean.getResult().getSport() != null) {
									ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, sportDetailBean
											.getResult().getSport().getImg(), riv_sport_img);
									sportName = sportDetailBean.getResult().getSport().getName();
									tv_sport_name.setText(sportName);
									// The calorie value is turned into text by joining it with an
									// empty string.
									tv_sport_calorie.setText("" + sportDetailBean.getResult().getSport().getCalorie());
									tv_sport_calorie_unit.setText(sportDetailBean.getResult().getSport()
											.getCalorieUnit());
								}
							}
						}
					}

					// No-network and failure replies are ignored, so the screen stays unfilled
					// with no message shown.
					@Override
					public void onLoadingNoNetWork() {
					}

					@Override
					public void onLoadingFailure(int StatusCode, Throwable error, JSONObject errorResponse) {
					}

					@Override
					public void onLoadingFinish() {
					}
				});
	}

	@Override
	public void update(Observable observable, Object data) {
		// Any notification closes this screen, whatever the observable or data passed.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-start and resume here pair with page-end and pause in onPause().
		MobclickAgent.onPageStart("SportDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SportDetailActivity");
		MobclickAgent.onPause(this);
	}
}
