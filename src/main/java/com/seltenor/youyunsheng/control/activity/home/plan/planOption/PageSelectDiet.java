/*
 * Shows eight diet-preference check boxes and caches the picks under "opt_diet_preference" as
 * comma-separated option indices. initView builds the boxes, wires them to onCheckedChanged and
 * re-checks the cached indices. Each change first keeps box 0 exclusive of the rest, then
 * DoubleSelectCache adds or drops that index. The exclusion calls setChecked on other boxes, which
 * re-enters onCheckedChanged, so their indices are updated in the cache as well.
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
 * 饮食偏好
 */
public class PageSelectDiet extends BasePager implements CompoundButton.OnCheckedChangeListener{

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
	
	@ViewInject(R.id.cb_6)
	private CheckBox cb_6;
	
	@ViewInject(R.id.cb_7)
	private CheckBox cb_7;
	
	/**
	 * Its size bounds both the restore loop in initView and the range check in DoubleSelectCache.
	 */
	private List<String> optionValues;
	
	/**
	 * Boxes in option order, so cbList.get(i) is the box for cached index i.
	 */
	private List<CheckBox> cbList;
	
	public PageSelectDiet(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_diet, null);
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
		cbList.add(cb_6);
		cbList.add(cb_7);
		
		// Listeners are attached before the cached state is restored, so each restored check runs
		// onCheckedChanged; the index is already cached, so the same list is written back.
		cb_1.setOnCheckedChangeListener(this);
		cb_2.setOnCheckedChangeListener(this);
		cb_3.setOnCheckedChangeListener(this);
		cb_4.setOnCheckedChangeListener(this);
		cb_5.setOnCheckedChangeListener(this);
		cb_0.setOnCheckedChangeListener(this);
		cb_6.setOnCheckedChangeListener(this);
		cb_7.setOnCheckedChangeListener(this);
		
		if(optionValues == null){
			optionValues = new ArrayList<String>();
		}
		optionValues.clear();
		optionValues.add("无特别偏好");
		optionValues.add("喜辣");
		optionValues.add("喜甜");
		optionValues.add("喜酸");
		optionValues.add("偏素");
		optionValues.add("偏荤");
		optionValues.add("常吃面食");
		optionValues.add("常吃米饭");
		
		String data = getCacheOptionValue("opt_diet_preference");
		LogUtils.d("--->diet  "+data );
		// Each token is compared with the text of every index: "2,7" checks cb_2 and cb_7, and
		// tokens that match no index are ignored.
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
		// Trace: the cache holds "2,5" and the user checks cb_0; cb_2 and cb_5 are unchecked and
		// re-enter here, leaving "5" and then "", and DoubleSelectCache(0,true) then stores "0".
		switch (buttonView.getId()) {
		case R.id.cb_0:
			clearAllCheckedOption(isChecked);
			DoubleSelectCache(0,isChecked);
			break;
		// Checking a preference unchecks cb_0, which re-enters and drops "0" before this index is
		// added.
		case R.id.cb_1:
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
		case R.id.cb_6:
			clearNotOption(isChecked);
			DoubleSelectCache(6,isChecked);
			break;
		case R.id.cb_7:
			clearNotOption(isChecked);
			DoubleSelectCache(7,isChecked);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * An index outside optionValues throws; a checked index not yet listed is appended, an
	 * unchecked listed one is removed, and the result is written back. Example: "1,4" plus a check
	 * on 6 gives "1,4,6", and unchecking 4 then gives "1,6".
	 */
	private void DoubleSelectCache(int i,boolean isChecked) {
		if(i<0 || i>(optionValues.size()-1)){
			throw new RuntimeException("资源文件破坏");
		}
		String data = getCacheOptionValue("opt_diet_preference");
		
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
				cacheOptionValue("opt_diet_preference", listToString(lastOptions));
			}
		}else{
			if(isChecked){
				LogUtils.d("---> checked value "+ i);
				cacheOptionValue("opt_diet_preference", i+"");
			}else{
				cacheOptionValue("opt_diet_preference", "");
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
			cb_6.setChecked(false);
			cb_7.setChecked(false);
		}
	}
	
	/**
	 * Joins without a trailing comma: ["1","6"] gives "1,6", an empty list gives "", and null
	 * returns null.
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
