/*
 * Shows six pregnancy-disease check boxes and stores the selection under "opt_pregnancy_disease"
 * as comma-separated option indices, in the order they were checked. initView inflates and injects
 * the views, lists the boxes by index, attaches listeners and then re-checks whatever the cache
 * holds. onCheckedChanged keeps box 0 exclusive, then hands the index to DoubleSelectCache, which
 * rewrites the cached string; the setChecked calls made by the exclusion re-enter onCheckedChanged
 * and update the cache for the boxes they change.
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
 * 孕期疾病
 */
public class PageSelectPregnancyDisease extends BasePager implements CompoundButton.OnCheckedChangeListener{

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
	
	private List<CheckBox> cbList;
	
	/**
	 * Its size of six is the upper bound for restoring and for the range check in
	 * DoubleSelectCache.
	 */
	private List<String> optionValues;
	
	public PageSelectPregnancyDisease(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_pregnancy_disease, null);
		ViewUtils.inject(this, pageView);
		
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
		
		// Because these listeners exist before the restore, each restored check also runs
		// DoubleSelectCache, which finds the index present and saves the list as it was.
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
		optionValues.add("高血压");
		optionValues.add("高血糖");
		optionValues.add("体重增长过快");
		optionValues.add("体重增长过慢");
		optionValues.add("甲状腺功能异常");
		
		String data = getCacheOptionValue("opt_pregnancy_disease");
		LogUtils.d("--->PregnancyDisease " + data);
		// The restore compares each token with "0" through "5": a cached "3,1" checks cb_3 and
		// cb_1, and unmatched tokens are ignored.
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
		// Checking cb_0 unchecks cb_1 to cb_5 first; each that was checked re-enters here and
		// removes its index, so the cache ends as "0".
		case R.id.cb_0:
			clearAllCheckedOption(isChecked);
			DoubleSelectCache(0,isChecked);
			break;
		case R.id.cb_1:
			// Checking a disease clears cb_0, whose callback removes "0" before this index is
			// added; for example, "0" becomes "" and then "2" when cb_2 is checked.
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
	 * Splits the cached string, toggles index i in that list without duplicating it, and writes it
	 * back joined; the new index goes last, so "4,1" plus 3 yields "4,1,3". Indices outside
	 * optionValues throw.
	 */
	private void DoubleSelectCache(int i,boolean isChecked) {
		if(i<0 || i>(optionValues.size()-1)){
			throw new RuntimeException("资源文件破坏");
		}
		String data = getCacheOptionValue("opt_pregnancy_disease");
		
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
				cacheOptionValue("opt_pregnancy_disease", listToString(lastOptions));
			}
		}else{
			// Empty cache: a check stores only i, and an uncheck stores "".
			if(isChecked){
				LogUtils.d("---> checked value "+ i);
				cacheOptionValue("opt_pregnancy_disease", i+"");
			}else{
				cacheOptionValue("opt_pregnancy_disease", "");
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
	 * Null gives null, an empty list gives "", and otherwise items are joined by single commas.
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
