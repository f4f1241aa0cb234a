/*
 * Presents seven checkboxes, indexed 0 to 6. Any mix of boxes 1 to 6 may be ticked, but box 0
 * excludes all others, and the ticked indexes are saved as a comma-separated string under
 * "opt_sport". After inflating and injecting the layout, initView maps each box to its index in
 * cbList, attaches this page as listener and re-ticks the cached indexes. onCheckedChanged applies
 * the exclusion rule first. It then lets DoubleSelectCache merge the one changed index into the
 * freshly read cached list.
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

public class PageSelectSport extends BasePager implements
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

	/**
	 * Index i in this list is the box whose state is saved as the string of i, so the order of the
	 * adds below matters.
	 */
	private List<CheckBox> cbList;

	private List<String> optionValues;

	public PageSelectSport(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_sport, null);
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
		// Because listeners exist before the restore runs, each restored tick calls
		// DoubleSelectCache, which sees the index already present and stores the same list.
		cb_1.setOnCheckedChangeListener(this);
		cb_2.setOnCheckedChangeListener(this);
		cb_3.setOnCheckedChangeListener(this);
		cb_4.setOnCheckedChangeListener(this);
		cb_5.setOnCheckedChangeListener(this);
		cb_0.setOnCheckedChangeListener(this);
		cb_6.setOnCheckedChangeListener(this);
		if (optionValues == null) {
			optionValues = new ArrayList<String>();
		}
		optionValues.clear();
		optionValues.add("不运动");
		optionValues.add("散步");
		optionValues.add("跑步");
		optionValues.add("瑜伽");
		optionValues.add("自行车");
		optionValues.add("体操");
		optionValues.add("游泳");
		// 初始化缓存的选项信息
		String data = getCacheOptionValue("opt_sport");
		// For cached "0" only cb_0 is ticked; for "3,1" cb_3 and cb_1 are ticked, whatever the
		// token order.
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
			// Ticking cb_0 when "2,4" is cached: cb_2 and cb_4 untick and their callbacks remove
			// "2" and "4", leaving "", and only then is "0" stored.
			clearAllCheckedOption(isChecked);
			DoubleSelectCache(0, isChecked);
			break;
		case R.id.cb_1:
			// Any other tick first unticks cb_0; with "0" cached, its callback drops the cache to
			// "" before the new index is written.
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
		default:
			break;
		}
	}

	private void DoubleSelectCache(int i, boolean isChecked) {
		// With seven option labels the check accepts 0 to 6; anything else throws.
		if(i<0||i>(optionValues.size()-1))
		{
			throw new RuntimeException("资源文件破坏");
		}
		String data = getCacheOptionValue("opt_sport");
		if(!TextUtils.isEmpty(data))
		{
			String[] dataArr = data.split(",");
			if(dataArr!=null){
			List<String> lastOptions=new ArrayList<String>();
			for(String index:dataArr)
			{
				lastOptions.add(index);
			}
			// When the box state and the list already agree, neither branch runs and the list is
			// saved back as it was.
			if(!lastOptions.contains(""+i)&&isChecked)
			{
				lastOptions.add(""+i);
			}else if(lastOptions.contains(""+i)&&!isChecked)
			{
				lastOptions.remove(""+i);
			}
			LogUtils.d("--->"+"lastOptions "+lastOptions);
			cacheOptionValue("opt_sport", listToString(lastOptions));
		}
		}else 
		{
			if (isChecked) {
				LogUtils.d("---> checked value "+i);
				cacheOptionValue("opt_sport", i + "");
			} else {
				cacheOptionValue("opt_sport", "" );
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
        // flag marks that one item is already written, so commas go only between items: ["1","5"]
        // becomes "1,5".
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
