/*
 * Lets the user tick any of eight checkboxes, indexed 0 to 7, and keeps the ticked indexes as a
 * comma-separated string under the cache key "opt_pregnancy_symptomp". initView inflates the
 * layout, lines the boxes up in cbList by index, registers this page as their listener and
 * re-ticks the boxes named in the cache. Every change then passes through onCheckedChanged. It
 * keeps box 0 exclusive of the rest, then updates the cache through DoubleSelectCache. That method
 * rereads the cache each time, so cascaded changes build on each other's writes.
 */
package com.seltenor.youyunsheng.control.activity.home.plan.planOption;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BasePager;

import java.util.ArrayList;
import java.util.List;

public class PageSelectPregnancySymptomp extends BasePager implements
		CompoundButton.OnCheckedChangeListener {

	@ViewInject(R.id.cb_1)
	private CheckBox cb_1;
	@ViewInject(R.id.cb_2)
	private CheckBox cb_2;
	@ViewInject(R.id.cb_3)
	private CheckBox cb_3;
	@ViewInject(R.id.cb_4)
	private CheckBox cb_4;
	@ViewInject(R.id.cb_5)
	private CheckBox cb_5;
	@ViewInject(R.id.cb_0)
	private CheckBox cb_0;
	@ViewInject(R.id.cb_6)
	private CheckBox cb_6;
	@ViewInject(R.id.cb_7)
	private CheckBox cb_7;

	/**
	 * The position in this list is the option index kept in the cache, so cbList.get(i) is the box
	 * for cached value i.
	 */
	private List<CheckBox> cbList;

	private List<String> optionValues;

	public PageSelectPregnancySymptomp(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context,
				R.layout.page_select_pregnancy_symptomp, null);
		ViewUtils.inject(this, pageView);
		if (cbList == null) {
			cbList = new ArrayList<CheckBox>();
		}
		cbList.clear();
		cbList.add(cb_0);
		cbList.add(cb_1);
		cbList.add(cb_2);
		cbList.add(cb_3);
		cbList.add(cb_4);
		cbList.add(cb_5);
		cbList.add(cb_6);
		cbList.add(cb_7);
		// Listeners are set before the cache is restored, so each restored tick fires
		// onCheckedChanged, which finds the index already cached and writes the list back
		// unchanged.
		cb_1.setOnCheckedChangeListener(this);
		cb_2.setOnCheckedChangeListener(this);
		cb_3.setOnCheckedChangeListener(this);
		cb_4.setOnCheckedChangeListener(this);
		cb_5.setOnCheckedChangeListener(this);
		cb_0.setOnCheckedChangeListener(this);
		cb_6.setOnCheckedChangeListener(this);
		cb_7.setOnCheckedChangeListener(this);
		if (optionValues == null) {
			optionValues = new ArrayList<String>();
		}
		optionValues.clear();
		optionValues.add("没有");
		optionValues.add("孕吐");
		optionValues.add("便秘");
		optionValues.add("感冒");
		optionValues.add("反酸");
		optionValues.add("抽筋");
		optionValues.add("水肿");
		optionValues.add("上火");
		// 初始化缓存的选项信息
		String data = getCacheOptionValue("opt_pregnancy_symptomp");
		LogUtils.d("---> PregnancySymptomp "+data);
		// Cached "2,5" ticks cb_2 and cb_5; tokens other than "0" to "7" match no index and are
		// ignored.
		if (!TextUtils.isEmpty(data)) {
			String[] arr = data.split(",");
			if (arr != null) {
				for (String value : arr) {
					for (int i = 0; i < optionValues.size(); i++) {
						if (TextUtils.equals(i + "", value)) {
							cbList.get(i).setChecked(true);
						}
					}
				}
			}
		}
		return pageView;
	}

	@Override
	public void initData() {
	}

	@Override
	public void startSelfAniamtionm() {
	}

	@Override
	public void destoryView() {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_0:
			// Other boxes are cleared before index 0 is stored: with cache "1,3", ticking cb_0
			// unchecks cb_1 and cb_3, whose callbacks shrink the cache to "", and then "0" is
			// written.
			clearAllCheckedOption(isChecked);
			DoubleSelectCache(0, isChecked);
			break;
		case R.id.cb_1:
			// With cache "0", ticking cb_2 unchecks cb_0, whose callback removes "0", and then "2"
			// is stored; unticking passes false and leaves cb_0 alone.
			clearNotOption(isChecked);
			DoubleSelectCache(1, isChecked);
			break;
		case R.id.cb_2:
			clearNotOption(isChecked);
			DoubleSelectCache(2, isChecked);
			break;
		case R.id.cb_3:
			clearNotOption(isChecked);
			DoubleSelectCache(3, isChecked);
			break;
		case R.id.cb_4:
			clearNotOption(isChecked);
			DoubleSelectCache(4, isChecked);
			break;
		case R.id.cb_5:
			clearNotOption(isChecked);
			DoubleSelectCache(5, isChecked);
			break;
		case R.id.cb_6:
			clearNotOption(isChecked);
			DoubleSelectCache(6, isChecked);
			break;
		case R.id.cb_7:
			clearNotOption(isChecked);
			DoubleSelectCache(7, isChecked);
			break;
		default:
			break;
		}
	}

	private void DoubleSelectCache(int i, boolean isChecked) {
		// Indexes outside the option range raise a RuntimeException rather than store a value no
		// box could restore.
		if(i<0||i>(optionValues.size()-1))
		{
			throw new RuntimeException("资源文件破坏");
		}
		String data = getCacheOptionValue("opt_pregnancy_symptomp");
		if(!TextUtils.isEmpty(data))
		{
			String[] dataArr = data.split(",");
			if(dataArr!=null){
			List<String> lastOptions=new ArrayList<String>();
			for(String index:dataArr)
			{
				lastOptions.add(index);
			}
			// Adding only when absent and removing only when present keeps each index at most once
			// in the list.
			if(!lastOptions.contains(""+i)&&isChecked)
			{
				lastOptions.add(""+i);
			}else if(lastOptions.contains(""+i)&&!isChecked)
			{
				lastOptions.remove(""+i);
			}
			LogUtils.d("--->"+"lastOptions "+lastOptions);
			cacheOptionValue("opt_pregnancy_symptomp", listToString(lastOptions));
		}
		}else 
		{
			// With nothing cached, a tick stores the lone index and an untick stores the empty
			// string.
			if (isChecked) {
				LogUtils.d("---> checked value "+i);
				cacheOptionValue("opt_pregnancy_symptomp", i + "");
			} else {
				cacheOptionValue("opt_pregnancy_symptomp", "" );
			}
			
		}

	}
	
	
	private void clearNotOption(boolean isChecked)
	{
		if(isChecked)
		{
			cb_0.setChecked(false);
		}
	}
	
	private void clearAllCheckedOption(boolean isChecked)
	{
		if(isChecked)
		{
			cb_1.setChecked(false);
			cb_2.setChecked(false);
			cb_3.setChecked(false);
			cb_4.setChecked(false);
			cb_5.setChecked(false);
			cb_6.setChecked(false);
			cb_7.setChecked(false);
		}
	}
	
	 /** 
     * List转换String 
     *  
     * @param stringList 
     *            :需要转换的List 
     * @return String转换后的字符串 
     */  
    public static String listToString(List<String> stringList){    
        if (stringList==null) {    
            return null;    
        }    
        // Joins with commas and no trailing separator: ["1","3"] gives "1,3", and an empty list
        // gives "".
        StringBuilder result=new StringBuilder();    
        boolean flag=false;    
        for (String string : stringList) {    
            if (flag) {    
                result.append(",");    
            }else {    
                flag=true;    
            }    
            result.append(string);    
        }    
        return result.toString();    
    }
	
	
}
