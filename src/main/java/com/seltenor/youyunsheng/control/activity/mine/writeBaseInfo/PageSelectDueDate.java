/*
 * Shows three wheels for picking a due date in the years 2014 to 2020. It keeps the choice in one
 * Date, v_birthday, and in the option cache under "opt_due_date". initView fills the year and
 * month lists, restores the cached date or falls back to a fixed default, and aligns all three
 * wheels before attaching the listeners. Each listener edits v_birthday and writes it back to the
 * cache as text through format. updateDays rebuilds the day list for the current month and resets
 * the day, so year and month changes call it before caching.
 */
package com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BasePager;
import com.seltenor.youyunsheng.view.customView.HighLightWheelView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *@des 选择预产期
 */
 public class PageSelectDueDate extends BasePager{
	
	/**
	 * Year wheel indexes are calendar year minus MINYEAR: 2014 is index 0 and 2020 is index 6.
	 */
	public static final int YEARDIVIDER = 1900;
	public static final int MINYEAR = 2014;
	public static final int MAXEAR = 2020;
	@ViewInject(R.id.hwv_day)
	private HighLightWheelView hwv_day;
	@ViewInject(R.id.hwv_month)
	private HighLightWheelView hwv_month;
	@ViewInject(R.id.hwv_year)
	private HighLightWheelView hwv_year;
	/**
	 * Handed to the day wheel; getData refills this same list object in place rather than
	 * replacing it.
	 */
	private List<String> dayData;
	private List<String> monthData;
	private List<String> yearData;
	
	public PageSelectDueDate(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_due_date, null);
		ViewUtils.inject(this, pageView);
		initYearData();
		initMonthData();
		//--> 刷新选择
		String cacheTimeStr = getCacheOptionValue("opt_due_date");
		// A cached due date restores every wheel; otherwise a fixed default date is shown.
		if(!TextUtils.isEmpty(cacheTimeStr)){
			try {
				v_birthday = format.parse(cacheTimeStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			hwv_year.setData(yearData);
			// Index into yearData: a cached 2017 gives (117+1900)-2014 = 3.
			int newYear = (v_birthday.getYear()+YEARDIVIDER)-MINYEAR;
			LogUtils.d("--->newYear "+newYear);
			hwv_year.setSelected(newYear);
			hwv_month.setData(monthData);
			// Date months run from 0 to 11, which matches the positions of "01" to "12" in
			// monthData.
			hwv_month.setSelected(v_birthday.getMonth());
			hwv_day.setData(getData(v_birthday.getDay()));
			// updateDays forces the date to 16, so the restored day is saved here and put back
			// right after.
			int day = v_birthday.getDate();
			updateDays(hwv_year, hwv_month);
			v_birthday.setDate(day);
			// 200 ms later the wheel moves to the restored day, replacing the index 15 that
			// updateDays chose; a cached 20th selects index 19.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hwv_day.setSelected(v_birthday.getDate()-1);
				}
			}, 200l);
		}else{
			// Deprecated constructor: year 116 after 1900 (2016), month 5 (June, since months are
			// 0-based), day 15.
			v_birthday = new Date(116,5,15);
			LogUtils.d("--->v_birthday "+v_birthday);
			List<String>  dayData = getData(v_birthday.getDay());
			hwv_year.setData(yearData);
			// 2016-2014 = 2, the index of "2016" in yearData.
			int years = 2016-MINYEAR;
			hwv_year.setSelected(years);
			hwv_month.setData(monthData);
			hwv_month.setSelected(5);
			hwv_day.setData(dayData);
			updateDays(hwv_year, hwv_month);
			// Index 14 is "15", the default day.
			hwv_day.setSelected(14);
		}
		changeDataListen();
		return pageView;
	}
	/**
	 * 控件数据修改监听
	 */
	private void changeDataListen(){
		hwv_year.setOnSelectListener(new HighLightWheelView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				// Date keeps the year minus 1900. Day 1 first, so Feb 29 cannot roll into March;
				// updateDays then sets the day to 16 before the value is cached.
				v_birthday.setDate(1);
				v_birthday.setYear(Integer.valueOf(text)-YEARDIVIDER);
				updateDays(hwv_year, hwv_month);
				LogUtils.d("--->due year v_birthday "+format.format(v_birthday));
				LogUtils.d("---> Integer.valueOf(text) "+Integer.valueOf(text));
				cacheOptionValue("opt_due_date", ""+format.format(v_birthday));
			}
		});
		hwv_month.setOnSelectListener(new HighLightWheelView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				// The wheel shows "01" to "12", while Date months run from 0 to 11. Day 1 first, so
				// a day past the new month's end cannot roll the date into the next month.
				v_birthday.setDate(1);
				v_birthday.setMonth(Integer.valueOf(text) -1 );
				updateDays(hwv_year, hwv_month);
				LogUtils.d("--->due month v_birthday "+format.format(v_birthday));
				cacheOptionValue("opt_due_date", ""+format.format(v_birthday));
			}
		});
		hwv_day.setOnSelectListener(new HighLightWheelView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				// The wheel text "01" to "31" parses straight to the day of month, so no day list
				// rebuild is needed.
				v_birthday.setDate(Integer.valueOf(text));
				LogUtils.d("--->due day v_birthday "+format.format(v_birthday));
				cacheOptionValue("opt_due_date", ""+format.format(v_birthday));
			}
		});
	}
	@Override
	public void initData() {}
	@Override
	public void startSelfAniamtionm() {}
	@Override
	public void destoryView() {}
	/**
	 * 设置月份
	 */
	private void initMonthData(){
	    // Reuses the list on repeat calls; the loop yields twelve two-digit entries, "01" to "12".
	    if(monthData == null){
	    	monthData = new ArrayList<String>();
	    }
	    monthData.clear();
	    for(int i =1;i<=12;i++){
	    	if(i < 10){
	    		monthData.add(0+""+i);
	    	}else{
	    		monthData.add(""+i);
	    	}
	    }
	}
	private void initYearData(){
		if(yearData == null){
			yearData = new ArrayList<String>();
		}
		yearData.clear();
	    // Seven entries, "2014" to "2020" inclusive.
	    for(int i = MINYEAR;i<=MAXEAR;i++){
	    	yearData.add(""+i);
	    }
	}
	/**
	 * Returns dayData refilled with count zero-padded entries, for example count 30 gives "01" to
	 * "30"; count 0 leaves it empty.
	 */
	private List<String> getData(int count){
	    if(dayData == null){
	    	dayData = new ArrayList<String>();
	    }
	    dayData.clear();
	    for(int i =1;i<=count;i++){
	    	if(i < 10){
	    		dayData.add(0+""+i);
	    	}else{
	    		dayData.add(""+i);
	    	}
	    }
		return dayData;
	}
	/**
	 * 更新天数
	 */
	private void updateDays(HighLightWheelView yearPic ,HighLightWheelView monthPic){
		Calendar calendar = Calendar.getInstance();
		LogUtils.d("--->v_birthday.getYear() "+v_birthday.getYear());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, v_birthday.getYear());
		calendar.set(Calendar.MONTH, v_birthday.getMonth());
		// Length of the month set above, for example 31 for July.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		//--> 重新刷新数据
		getData(maxDays);
		// Wheel index 15 and date 16 both point at day "16", which exists in every month, so wheel
		// and Date agree after any year or month change.
		hwv_day.setSelected(15);
		v_birthday.setDate(16);
		hwv_day.postInvalidate();
	}
	/**
	 * 获得年龄
	 * @param birthDay
	 * @return
	 */
	public static int getAge(Date birthDay){
		Calendar cal = Calendar.getInstance();
		if (cal.before(birthDay)) {
			throw new IllegalArgumentException("出生时间大于当前时间!");
		}
	    int yearNow = cal.get(Calendar.YEAR);
	    int monthNow = cal.get(Calendar.MONTH)+1;
	    int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
	    cal.setTime(birthDay);
	    int yearBirth = cal.get(Calendar.YEAR);
	    int monthBirth = cal.get(Calendar.MONTH)+1;
	    int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
	    int age = yearNow - yearBirth; 
	    if (monthNow <= monthBirth) {
	    	if (monthNow == monthBirth) {
	    		if (dayOfMonthNow < dayOfMonthBirth) {
	    			age--;
	    		}
	    	}else{
	    		age--;
	    	}
	    }
    return age;
 }
}
