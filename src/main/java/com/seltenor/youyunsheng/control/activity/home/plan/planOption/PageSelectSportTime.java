/*
 * Offers three checkboxes for a single choice and stores it as a 1-based number, "1" to "3", under
 * the cache key "opt_sport_time". initView restores the cached choice. onCheckedChanged then makes
 * the boxes act like radio buttons: it unchecks the others when one is ticked, and falls back to
 * the second box when the last ticked one is cleared.
 */
package com.seltenor.youyunsheng.control.activity.home.plan.planOption;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BasePager;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动时间页
 * 
 */
public class PageSelectSportTime extends BasePager implements
		CompoundButton.OnCheckedChangeListener {

	// 所见数据源
	private List<CheckBox> listRadioButtons;
	private List<CheckBox> manlistRadioButtons;
	@ViewInject(R.id.cb_0)
	private CheckBox cb_0;
	@ViewInject(R.id.cb_1)
	private CheckBox cb_1;
	@ViewInject(R.id.cb_2)
	private CheckBox cb_2;

	private List<String> optionValues;

	public PageSelectSportTime(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_sport_time, null);
		ViewUtils.inject(this, pageView);
		if (listRadioButtons == null) {
			listRadioButtons = new ArrayList<CheckBox>();
		}
		listRadioButtons.clear();
		listRadioButtons.add(cb_0);
		listRadioButtons.add(cb_1);
		listRadioButtons.add(cb_2);
		if (manlistRadioButtons == null) {
			manlistRadioButtons = new ArrayList<CheckBox>();
		}
		manlistRadioButtons.clear();
		manlistRadioButtons.add(cb_0);
		manlistRadioButtons.add(cb_1);
		manlistRadioButtons.add(cb_2);
		cb_0.setOnCheckedChangeListener(this);
		cb_1.setOnCheckedChangeListener(this);
		cb_2.setOnCheckedChangeListener(this);
		if (optionValues == null) {
			optionValues = new ArrayList<String>();
		}
		optionValues.clear();
		optionValues.add("30分钟以内");
		optionValues.add("30-60分钟");
		optionValues.add("60-120分钟");
		String lastOption = getCacheOptionValue("opt_sport_time");
		if (!TextUtils.isEmpty(lastOption)) {
			// Cache "2" ticks cb_1 and unticks the rest; since listeners are already set, the tick
			// fires onCheckedChanged, which stores "2" again. An empty cache leaves every box
			// unticked.
			for (int i = 0; i < optionValues.size(); i++) {
				// 缓存的值从1开始
				if (TextUtils.equals(lastOption, (i + 1) + "")) {
					listRadioButtons.get(i).setChecked(true);
				} else {
					listRadioButtons.get(i).setChecked(false);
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
		// Unticking the only ticked box leaves none ticked, so cb_1 is ticked; its own callback
		// clears the others and caches "2", so the user cannot end with nothing selected.
		if (!isChecked) {
			//没有选中项时默认选中第二项
			selectDefaultOption();
		} else {
			//清除上一个选型的选中状态
			clearLastCheckBox(buttonView);
			// Switching from cb_0 to cb_2: clearLastCheckBox unticks cb_0, whose callback finds
			// cb_2 ticked and does nothing, and then "3" is cached.
			switch (buttonView.getId()) {
			case R.id.cb_0:
				DoubleSelectCache(1, isChecked);
				break;
			case R.id.cb_1:
				DoubleSelectCache(2, isChecked);
				break;
			case R.id.cb_2:
				DoubleSelectCache(3, isChecked);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 缓存选中项的值（从1开始）
	 */
	private void DoubleSelectCache(int i, boolean isChecked) {
		// onCheckedChanged calls this only after a tick, with 1 to 3, so the value written there
		// is one of "1", "2" or "3".
		if (isChecked) {
			cacheOptionValue("opt_sport_time", i + "");
		} else {
			cacheOptionValue("opt_sport_time", "");
		}

	}

	/**
	 * 没有选中项时默认选中第二项
	 */
	private void selectDefaultOption() {
		boolean hasSelectOption = false;
		if (listRadioButtons != null) {
			for (CheckBox cb : listRadioButtons) {
				if (cb.isChecked()) {
					hasSelectOption = true;
					break;
				}
			}
			if (!hasSelectOption) {
				cb_1.setChecked(true);
			}
		}

	}

	/**
	 * 取消其他选项的选中状态
	 */
	private void clearLastCheckBox(CompoundButton buttonView) {
		if (listRadioButtons != null) {

			for (CheckBox cb : listRadioButtons) {
				// Boxes are matched by view id, so the box that triggered the change stays ticked
				// while each other box that changes fires its own unchecked callback.
				if (buttonView.getId() != cb.getId()) {
					cb.setChecked(false);
				}
			}

		}
	}
}
