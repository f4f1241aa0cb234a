/*
 * Runs a five-step form in a pager, one BasePager per step (due date, height, pre-pregnancy
 * weight, current weight, birthday), moved by a next button and a back arrow. Each step keeps its
 * choice in the option cache. On the last step, getInfo reads those cached values by page index,
 * fills any gaps with defaults and sends them through UserClient. A response code of 100
 * broadcasts save_base_info_success, stores the saved-info flag, opens MainActivity with the
 * isFirstBoot extra and closes this screen; any other code shows the server's result text.
 */
package com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BasePager;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.PlanViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WriteBaseInfoActivity extends BaseActivity implements View.OnClickListener{


	private Context context = this;

	/**
	 * Read from the launch intent and handed to MainActivity after a successful save; it is false
	 * when the activity is launched without the extra.
	 */
	private boolean isFirstBoot;
	private Button btn_next;
	private ImageView iv_back;
	private TextView tv_optionNum;

    private PlanViewPager vp_planOption;

	/**
	 * Sends no isFirstBoot extra, so onCreate reads false.
	 */
	public static void launch(Context context) {
		Intent intenet = new Intent();
		intenet.setClass(context, WriteBaseInfoActivity.class);
		context.startActivity(intenet);
	}
	public static void launch(Context context, boolean isFirstBoot) {
		Intent intenet = new Intent();
		intenet.setClass(context, WriteBaseInfoActivity.class);
		intenet.putExtra("isFirstBoot", isFirstBoot);
		context.startActivity(intenet);
	}


    private MyPaagerAdater paagerAdater;
    /**
     * Order matters: getInfo and checkCanSelectNext address steps by index, so any reordering of
     * this list must be matched in both places.
     */
    private List<BasePager> pageviews;
    /**
     * Per-page titles that the adapter shows in tv_optionNum; the array needs an entry for every
     * page index.
     */
    private String[] titleArray;

    public PlanViewPager getViewPager(){
		return vp_planOption;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_base_info);
		isFirstBoot = getIntent().getBooleanExtra("isFirstBoot", false);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		tv_optionNum = (TextView) findViewById(R.id.tv_optionNum);
		vp_planOption = (PlanViewPager) findViewById(R.id.vp_planOption);

        // Logs reaching the first step; switchPage logs the events for pages 1–4.
        UmengUtil.onEvent(context, "baseInfo_next_1");

        titleArray=getResources().getStringArray(R.array.baseInfoOptionTitle);

		pageviews = new ArrayList<BasePager>();
		pageviews.add(new PageSelectDueDate(context));
		pageviews.add(new PageSelectHeight(context));
		pageviews.add(new PageSelectProgestationWeight(context));
		pageviews.add(new PageSelectCurrentWeight(context));
		pageviews.add(new PageSelectBirthday(context));

        paagerAdater = new MyPaagerAdater();
        vp_planOption.setAdapter(paagerAdater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			if (vp_planOption.getCurrentItem() > 0) {
				switchPage(vp_planOption.getCurrentItem() - 1, false);
			}
			break;
		case R.id.btn_next:

			// Before the last page, next advances one step; on the last page it sends the values
			// instead of moving.
			if (vp_planOption.getCurrentItem() < pageviews.size() - 1
					&& checkCanSelectNext(vp_planOption.getCurrentItem())) {
				switchPage(vp_planOption.getCurrentItem() + 1, false);
			} else if (vp_planOption.getCurrentItem() == pageviews.size() - 1
					&& checkCanSelectNext(vp_planOption.getCurrentItem())) {
				LogUtils.d("--->getCurrentItem "+vp_planOption.getCurrentItem());
				getInfo();
			}
			break;
		default:
			break;
		}
	}
	public void switchPage(int pageNum, boolean isAnim) {
		// The back arrow's parent is shown on pages 1 to size-1 and hidden on the first page or on
		// an out-of-range index.
		if (pageNum > 0 && pageNum < pageviews.size()) {
			((View) iv_back.getParent()).setVisibility(View.VISIBLE);
		} else {
			((View) iv_back.getParent()).setVisibility(View.GONE);
		}
		int currPage = pageNum;
		LogUtils.d("-->baseinfo currPage  "+currPage);
		if(currPage==1){
			UmengUtil.onEvent(context,"baseInfo_next_2");
		}else if(currPage==2){
			UmengUtil.onEvent(context,"baseInfo_next_3");
		}else if(currPage==3){
			UmengUtil.onEvent(context,"baseInfo_next_4");
		}else if(currPage==4){
			UmengUtil.onEvent(context,"baseInfo_next_5");
		}

		// An out-of-range request, such as -1, goes to the first page instead.
		if (pageNum < 0 || pageNum > pageviews.size()-1) {
			currPage = 0;
		}
		// The label reads 完成 on the last page and 下一步 on the others.
		if(currPage == pageviews.size()-1){
			btn_next.setText("完成");
		} else {
			btn_next.setText("下一步");
		}
		vp_planOption.setCurrentItem(currPage,isAnim);
	}
	/**
	 * Each page index 0–4 passes and any other index fails, so next is never blocked on a valid
	 * page.
	 */
	public boolean checkCanSelectNext(int pageIndex) {
		boolean flag = false;
		switch (pageIndex) {
			case 0:
				flag = true;

				break;
			case 1:
				flag = true;

				break;
			case 2:
				flag = true;

				break;
			case 3:
				flag = true;

				break;
			case 4:
				flag = true;
				break;
		}
		return flag;
	}
	/**
	 * Reads each step's cache through its position in pageviews, so index 0 must be the due-date
	 * page and so on; the strings go to saveUserInfo unchanged.
	 */
	private void getInfo(){
		// Any value a page never cached is replaced by the default that page shows before sending.
		String dueDate =pageviews.get(0).getCacheOptionValue("opt_due_date");
		if(TextUtils.isEmpty(dueDate))
			dueDate ="2016-06-15";
		String height =pageviews.get(1).getCacheOptionValue("opt_height");
		if(TextUtils.isEmpty(height))
			height ="160";
		String progestationWeight=pageviews.get(2).getCacheOptionValue("opt_progestation_weight");
		if(TextUtils.isEmpty(progestationWeight))
			progestationWeight ="50";
		String currentWeight =pageviews.get(3).getCacheOptionValue("opt_current_weight");
		if(TextUtils.isEmpty(currentWeight))
			currentWeight ="55";
		String birthday =pageviews.get(4).getCacheOptionValue("opt_birthday");
		if(TextUtils.isEmpty(birthday))
			birthday ="1990-06-15";
		LogUtils.d("--->dueDate "+dueDate);
		LogUtils.d("--->height "+height);
		LogUtils.d("--->progestationWeight "+progestationWeight);
		LogUtils.d("--->currentWeight "+currentWeight);
		LogUtils.d("--->birthday "+birthday);
		//保存
		saveUserInfo(dueDate, height, birthday,progestationWeight, currentWeight);
	}
	/**调用保存基本信息的接口
	 * @param dueDate			预产期
	 * @param height			身高
	 * @param birthday			生日
	 * @param initWeight     怀孕前体重
	 * @param nowWeight      当前体重
	 * **/
	private void saveUserInfo(String dueDate, String height, String birthday,String initWeight,String nowWeight) {
		// Sends the current user id with the five values. Only the success callback acts, and only
		// on status 200 with a non-null body; the other callbacks do nothing.
		UserClient.getInstance().saveUserInfo(
				context,
				YysApplication.getInstance().getUserId(),
				dueDate,
				height,
				birthday,
				initWeight,
				nowWeight,
				new HttpUtil.LoadingListener() {

					@Override
					public void onLoadingStart() {
					}

					@Override
					public void onLoadingSuccess(int statusCode, JSONObject response) {
						if (statusCode == 200 && response != null) {
							LogUtils.d("--->saveUserInfo res "+response);
							// A body without a code key matches neither branch, so the screen
							// stays open with no message.
							if (response.has("code") && response.optInt("code")!= 100) {
								//保存失败返回提示信息
								showToast(response.optString("result"));
							}else if (response.has("code") && response.optInt("code") == 100) {
								//保存成功返回
                                Intent intent=new Intent("save_base_info_success");
                                // Receivers of save_base_info_success are notified before the flag
                                // is stored and this screen closes.
                                sendBroadcast(intent);
                                //保存信息完成的标记
								SharedPreferencesUtil.saveBaseInfo(
										WriteBaseInfoActivity.this, 1);

                                //保存信息完毕，跳转到主页
								MainActivity.launch(context, isFirstBoot);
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
					public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
					}
				});
	}
	@Override
	public void onBackPressed() {
        // super is not called, so on the first page the back key does nothing and the screen stays
        // open; on later pages it steps back just like the arrow.
        if (vp_planOption.getCurrentItem() > 0) {
            switchPage(vp_planOption.getCurrentItem() - 1, false);
        }
	}

    /*
    ViewPager 页面  适配器
    */
    class MyPaagerAdater extends PagerAdapter {
        @Override
        public int getCount() {
            return pageviews.size();
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The title follows whichever position was instantiated last.
            if(titleArray!=null&&!TextUtils.isEmpty(titleArray[position]))
                tv_optionNum.setText(""+titleArray[position]);
            // initData runs on every instantiation, so a page re-reads its cache and rebuilds its
            // wheel lists each time it is recreated.
            pageviews.get(position).initData();
            pageviews.get(position).startSelfAniamtionm();
            container.addView(pageviews.get(position).getView());
            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            return pageviews.get(position).getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's destoryView runs before its view is detached from the container.
            pageviews.get(position).destoryView();
            container.removeView((View) object);
        }
    }
}
