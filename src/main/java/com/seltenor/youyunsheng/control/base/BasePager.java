/*
 * Abstract page for the ViewPager of FormulationPlanActivity. The constructor calls the subclass's
 * initView before the subclass's own field initialisers run, and keeps the returned view. Option
 * answers are stored as strings under the OPT_ keys in one static "plan_date" SharedPreferences.
 * Subclasses provide initData, the page animation and destoryView.
 */
package com.seltenor.youyunsheng.control.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.seltenor.youyunsheng.control.activity.home.plan.FormulationPlanActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BasePager {
	public static final String CACHGEFILE = "plan_date";
	public static final String OPT_DUE_DATE = "opt_due_date";
	public static final String OPT_BIRTHDAY = "opt_birthday";
	public static final String OPT_PROGESTATION_WEIGHT = "opt_progestation_weight";
	public static final String OPT_CURRENT_WEIGHT = "opt_current_weight";
	public static final String OPT_HEIGHT = "opt_height";
	public static final String OPT_WORK_TIME = "opt_work_time";
	public static final String OPT_SPORT_TIME = "opt_sport_time";
	public static final String OPT_SPORT = "opt_sport";
	public static final String OPT_PREGNANCY_SYMPTOMP = "opt_pregnancy_symptomp";
	public static final String OPT_PREGNANCY_DISEASE = "opt_pregnancy_disease";
	public static final String OPT_GENETIC_DISORDER = "opt_genetic_disorder";
	public static final String OPT_DIET_PREFERENCE = "opt_diet_preference";

	public static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd");

	protected View pageView;
	/**
	 * Static, so every pager shares the handle opened by the first context; each accessor reopens
	 * it if it is null.
	 */
	protected static SharedPreferences sp;
	protected Date v_birthday;
	protected Context context;

	public BasePager(Context context) {
		this.context = context;
		this.pageView = initView();
		if (sp == null) {
			sp = this.context.getSharedPreferences(
					CACHGEFILE, Context.MODE_PRIVATE);
		}
	}

	/**
	 * 初始化页面布局
	 * 
	 * @return
	 */
	public abstract View initView();

	/**
	 * 数据的初始化
	 */
	public abstract void initData();

	/**
	 * 获取当前view
	 * @return
	 */
	public View getView(){
		
		return pageView;
	}
	
	/**
	 * 对自身进行动画
	 */
	public abstract void startSelfAniamtionm();

	/**
	 * 销毁自己
	 */
	public abstract void destoryView();
	
	/**
	 * 获得当前View页的索引
	 * 
	 * @return
	 */
	public int getCurrentPageIndex() {
		// The context must be a FormulationPlanActivity, otherwise this cast throws
		// ClassCastException.
		return ((FormulationPlanActivity) context)
				.getViewPager().getCurrentItem();
	}
	
	/**
	 * 缓存选项数据
	 * @param key
	 * @param object
	 */
	public void cacheOptionValue(String key, String object) {
		if (sp == null) {
			sp = context.getSharedPreferences(
					CACHGEFILE, Context.MODE_PRIVATE);
		}

		// A null or empty key throws; a null value makes putString remove the key.
		if (TextUtils.isEmpty(key)) {
			throw new RuntimeException("key not be null");
		}
		sp.edit().putString(
				key, object).commit();
	}
	
	public String getCacheOptionValue(String key) {

		if (TextUtils.isEmpty(key)) {
			throw new RuntimeException("key not be null");
		}
		if (sp == null) {
			sp = context.getSharedPreferences(
					CACHGEFILE, Context.MODE_PRIVATE);
		}

		// An option never cached reads as "".
		return sp.getString(key, "");
	}
}
