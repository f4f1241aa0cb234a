/*
 * Lets the user pick a current weight from two wheels, whole kilograms 35 to 199 and tenths ".0"
 * to ".9", and stores it under "opt_current_weight". initData fills both wheels and wires their
 * listeners onto the static defaultWeight. It then restores the cached value, or caches 55.0, and
 * selects the matching positions. It uses the wheels that initView injects, so initView has to run
 * first.
 */
package com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BasePager;
import com.seltenor.youyunsheng.view.customView.HighLightWheelView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 *@des 选择孕妇目前体重
 */
 public class PageSelectCurrentWeight extends BasePager{
	@ViewInject(R.id.hwv_weight0)
	private HighLightWheelView hwv_weight0;
	@ViewInject(R.id.hwv_weight1)
	private HighLightWheelView hwv_weight1;
	private List<String> optionsList0;
	private List<String> optionsList1;
	/**
	 * Shared by both wheel listeners; each listener replaces only its own part of the number.
	 */
	private static double defaultWeight = 55.0;
	DecimalFormat df ;
	public PageSelectCurrentWeight(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_current_weight, null);
		ViewUtils.inject(this, pageView);
		df = new DecimalFormat("0.0");
		return pageView;
	}

	@Override
	public void initData() {
		// Reset on every call, so a cache miss starts from 55.
		defaultWeight = 55;
		if(optionsList0 == null){
			optionsList0 = new ArrayList<String>();
		}
		optionsList0.clear();
		for(int i =35;i<200;i++){
			optionsList0.add(""+i);
		}
		hwv_weight0.setData(optionsList0);
		hwv_weight0.setOnSelectListener(new HighLightWheelView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Keeps the fraction and swaps the whole part: 55.5 with "60" gives 55.5 - 55 + 60
				// = 60.5.
				defaultWeight = defaultWeight - (int)defaultWeight + Integer.valueOf(text);
				LogUtils.d("----->current weight0:"+defaultWeight);
				cacheOptionValue("opt_current_weight",""+defaultWeight);
			}
		});
		if(optionsList1 == null){
			optionsList1 = new ArrayList<String>();
		}
		optionsList1.clear();
		for(int i =0 ;i<10;i++ ){
			optionsList1.add("."+i);
		}
		hwv_weight1.setData(optionsList1);
		hwv_weight1.setOnSelectListener(new HighLightWheelView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				// Keeps the whole part and swaps the fraction: 55.5 with ".3" gives 55 + 0.3 =
				// 55.3.
				defaultWeight = (int)defaultWeight + Double.valueOf(text);
				LogUtils.d("----->current weight1:"+defaultWeight);
				cacheOptionValue("opt_current_weight",""+defaultWeight);
			}
		});
		//--> 刷新选择
		String lastStr = getCacheOptionValue("opt_current_weight");
		LogUtils.d("---->current last:"+lastStr);
		if(!TextUtils.isEmpty(lastStr)){
			try{
				// An unparsable cache value is ignored, which leaves 55.
				defaultWeight = Double.valueOf(lastStr);
				LogUtils.d("----> current  defaultWeight 1: "+defaultWeight);
			}catch(Exception e){
			}
		}else{				
			try {
				LogUtils.d("----> current  defaultWeight 2: "+defaultWeight);
				// The default goes into the cache as "55.0", so a later read finds a value even if
				// no wheel is touched.
				cacheOptionValue("opt_current_weight",""+defaultWeight);
			} catch (Exception e) {
			}
		}
		LogUtils.d("--->current defaultWeight "+(defaultWeight-35));
		// The whole-kilogram index is weight minus 35, so 55.0 selects index 20.
		hwv_weight0.setSelected((int)(defaultWeight-35));
		for(int i = 0;i<10;i++){
			// Rounds the fraction times ten to a single digit: 55.5 selects index 5.
			if((int)Math.round((defaultWeight-(int)defaultWeight)*10) == i){
				hwv_weight1.setSelected(i);
			}
		}
	}
	@Override
	public void startSelfAniamtionm() {}
	@Override
	public void destoryView() {}
}
