/*
 * Shows three checkboxes for one work-time range and saves the choice under "opt_work_time" as the
 * 1-based position "1", "2" or "3". initView restores the saved position. Afterwards
 * onCheckedChanged keeps exactly one box ticked once any is: it clears the others on a tick and
 * re-ticks cb_1 when the last tick is removed.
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

public class PageSelectWorkTime extends BasePager implements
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

	public PageSelectWorkTime(Context context) {
		super(context);
	}

	@Override
	public View initView() {
		pageView = View.inflate(context, R.layout.page_select_work_time, null);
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
		optionValues.add("1-5小时");
		optionValues.add("5-10小时");
		optionValues.add("10-15小时");
		String lastOption = getCacheOptionValue("opt_work_time");
		LogUtils.d("--->"+"worktime "+lastOption);
		if (!TextUtils.isEmpty(lastOption)) {
			// A cached "3" ticks cb_2 and unticks cb_0 and cb_1, and the tick fires
			// onCheckedChanged, which saves "3" again; nothing is ticked if the cache is empty.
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
		// Removing the only tick leaves no box ticked, so cb_1 gets ticked; its own callback
		// clears the others and saves "2".
		if (!isChecked) {
			//没有选中项时默认选中第二项
			selectDefaultOption();
		} else {
			//清除上一个选型的选中状态
			clearLastCheckBox(buttonView);
			// Moving from cb_1 to cb_0: clearLastCheckBox unticks cb_1, whose callback sees cb_0
			// ticked and adds nothing, and then "1" is saved.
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
		// onCheckedChanged reaches this only after a tick, passing 1 to 3, so the value saved
		// there is always "1", "2" or "3".
		if (isChecked) {
			cacheOptionValue("opt_work_time", i + "");
		} else {
			cacheOptionValue("opt_work_time", "");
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
				// Ids identify the triggering box, so only the other boxes are unticked, and each
				// one that changes fires its own unchecked callback.
				if (buttonView.getId() != cb.getId()) {
					cb.setChecked(false);
				}
			}

		}
	}
}
