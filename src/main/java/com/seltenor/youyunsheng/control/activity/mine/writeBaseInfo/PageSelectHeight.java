/*
 * Lets the user pick a height from one wheel listing 0 to 199 and stores it as whole-number text
 * under "opt_height". initData fills the wheel and wires its listener. It then restores the cached
 * value, or caches "160", and selects it. It uses the wheel that initView injects, so initView has
 * to run first.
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

import java.util.ArrayList;
import java.util.List;

/**
 *@des 选择孕妇身高
 */
 public class PageSelectHeight extends BasePager{
	@ViewInject(R.id.hwv_height)
	private HighLightWheelView hwv_height;
	private List<String> optionsList0;
	/**
	 * 默认身高
	 */
	public static double defaultHeight = 160;
	public PageSelectHeight(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_height, null);
		ViewUtils.inject(this, pageView);
		return pageView;
	}

	@Override
	public void initData() {
		defaultHeight = 160;
		if(optionsList0 == null){
			optionsList0 = new ArrayList<String>();
		}
		optionsList0.clear();
		// The list starts at 0, so each height's index equals its value.
		for(int i =0;i<200;i++){
			optionsList0.add(""+i);
		}
		hwv_height.setData(optionsList0);
		hwv_height.setOnSelectListener(new HighLightWheelView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				defaultHeight = Integer.valueOf(text);
				// The wheel text itself is cached, for example "172".
				cacheOptionValue("opt_height",""+text);
				LogUtils.d("---->save height1:"+defaultHeight);
			}
		});
		//--> 刷新选择
		String LastHeightStr = getCacheOptionValue("opt_height");
		LogUtils.d("---->last heightStr:"+LastHeightStr);
		if(!TextUtils.isEmpty(LastHeightStr)){
			try{
				// An unparsable cache value is ignored and 160 stays; a fraction in the value is
				// dropped when the index is taken.
				defaultHeight = Double.valueOf(LastHeightStr);
			}catch(Exception e){
			}
		}else{				
			cacheOptionValue("opt_height","160");
		}
		// The index equals the height, so 160 selects "160".
		hwv_height.setSelected((int)defaultHeight);
	}
	@Override
	public void startSelfAniamtionm() {}
	@Override
	public void destoryView() {}
}
