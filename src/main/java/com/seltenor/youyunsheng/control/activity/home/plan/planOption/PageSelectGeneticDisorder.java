/*
 * Shows six genetic-disorder check boxes, with box 0 excluding the others, and caches the picks
 * under "opt_genetic_disorder" as comma-separated option indices. initView restores the cached
 * boxes after wiring their listeners, and onCheckedChanged routes every change through the
 * exclusion rule and then DoubleSelectCache. Because the exclusion unchecks other boxes through
 * setChecked, onCheckedChanged runs again for each one, and their indices leave the cache in the
 * same pass.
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

/**
 * 遗传病史
 */
public class PageSelectGeneticDisorder extends BasePager implements CompoundButton.OnCheckedChangeListener{
	
	@ViewInject(R.id.cb_0)
	private CheckBox cb_0;
	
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
	
	/**
	 * Index-aligned with the cached numbers: cbList.get(3) is the box for token "3".
	 */
	private List<CheckBox> cbList;
	
	private List<String> optionValues;
	
	public PageSelectGeneticDisorder(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_genetic_disorder, null);
		ViewUtils.inject(this, pageView);
		
		// Both lists are cleared and refilled, so another initView call does not append
		// duplicates.
		if(cbList == null){
			cbList = new ArrayList<CheckBox>();
		}
		cbList.clear();
		cbList.add(cb_0);
		cbList.add(cb_1);
		cbList.add(cb_2);
		cbList.add(cb_3);
		cbList.add(cb_4);
		cbList.add(cb_5);
		
		// Wiring happens before the restore below, so every restored box fires onCheckedChanged;
		// since its index is already cached, DoubleSelectCache rewrites an unchanged list.
		cb_1.setOnCheckedChangeListener(this);
		cb_2.setOnCheckedChangeListener(this);
		cb_3.setOnCheckedChangeListener(this);
		cb_4.setOnCheckedChangeListener(this);
		cb_5.setOnCheckedChangeListener(this);
		cb_0.setOnCheckedChangeListener(this);
		
		if(optionValues == null){
			optionValues = new ArrayList<String>();
		}
		optionValues.clear();
		optionValues.add("没有");
		optionValues.add("糖尿病");
		optionValues.add("肥胖");
		optionValues.add("高血压");
		optionValues.add("高血脂");
		optionValues.add("心脑血管疾病");
		
		String data = getCacheOptionValue("opt_genetic_disorder");
		LogUtils.d("---> PageSelectGenetic "+data);
		// Example: a cached "1,3" checks cb_1 and cb_3; a token such as "9" matches no index and
		// is skipped.
		if(!TextUtils.isEmpty(data)){
			String[] arr = data.split(",");
			if(arr != null){
				for(String str : arr){
					for(int index = 0; index < optionValues.size(); index++){
						if(TextUtils.equals(index+"", str)){
							cbList.get(index).setChecked(true);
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
		// Trace: the cache holds "1,4" and the user checks cb_0; unchecking cb_1 and cb_4
		// re-enters here with false, shrinking the cache to "4" and then "", after which
		// DoubleSelectCache(0,true) stores "0".
		case R.id.cb_0:
			clearAllCheckedOption(isChecked);
			DoubleSelectCache(0,isChecked);
			break;
		case R.id.cb_1:
			// setChecked(false) on cb_0 notifies only if it was checked, so "0" is removed only
			// when it was selected.
			clearNotOption(isChecked);
			DoubleSelectCache(1,isChecked);
			break;
		case R.id.cb_2:
			clearNotOption(isChecked);
			DoubleSelectCache(2,isChecked);
			break;
		case R.id.cb_3:
			clearNotOption(isChecked);
			DoubleSelectCache(3,isChecked);
			break;
		case R.id.cb_4:
			clearNotOption(isChecked);
			DoubleSelectCache(4,isChecked);
			break;
		case R.id.cb_5:
			clearNotOption(isChecked);
			DoubleSelectCache(5,isChecked);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Reads the cached list, appends the index when it is newly checked and removes it when it is
	 * unchecked; the contains test keeps it from appearing twice. Example: "2" plus a check on 5
	 * gives "2,5". An index past optionValues throws.
	 */
	private void DoubleSelectCache(int i,boolean isChecked) {
		if(i<0 || i>(optionValues.size()-1)){
			throw new RuntimeException("资源文件破坏");
		}
		String data = getCacheOptionValue("opt_genetic_disorder");
		
		if(!TextUtils.isEmpty(data)){
			List<String> lastOptions;
			String[] dataArr = data.split(",");
			if(dataArr != null){
				lastOptions = new ArrayList<String>();
				for(String str : dataArr){
					lastOptions.add(str);
				}
				if(!lastOptions.contains(""+i) && isChecked){
					lastOptions.add(""+i);
				}else if(lastOptions.contains(""+i) && !isChecked){
					lastOptions.remove(""+i);
				}
				LogUtils.d("--->lastOptions "+lastOptions);
				cacheOptionValue("opt_genetic_disorder", listToString(lastOptions));
			}
		}else{
			// Empty cache: a check stores only this index, and an uncheck stores the empty string.
			if(isChecked){
				LogUtils.d("---> checked value "+ i);
				cacheOptionValue("opt_genetic_disorder", i+"");
			}else{
				cacheOptionValue("opt_genetic_disorder", "");
			}
		}
	}
	
	private void clearNotOption(boolean isChecked) {
		if(isChecked){
			cb_0.setChecked(false);
		}
	}

	private void clearAllCheckedOption(boolean isChecked) {
		if(isChecked){
			cb_1.setChecked(false);
			cb_2.setChecked(false);
			cb_3.setChecked(false);
			cb_4.setChecked(false);
			cb_5.setChecked(false);
		}
	}
	
	/**
	 * Null gives null, an empty list gives "", and otherwise items are separated by single commas.
	 */
	public static String listToString(List<String> stringList){
        if (stringList==null) {
            return null;
        }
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
