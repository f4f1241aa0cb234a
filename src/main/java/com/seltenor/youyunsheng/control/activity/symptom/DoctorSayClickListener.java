/*
 * Opens the doctor list from the clicked view's context on every tap; the adapter passed to the
 * constructor is not kept.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.view.View;
import android.widget.BaseAdapter;

import com.seltenor.youyunsheng.control.activity.discover.DoctorListActivity;

/**
 * 点击医生说，打开医生列表去咨询
 */
public class DoctorSayClickListener implements View.OnClickListener {

    public DoctorSayClickListener(BaseAdapter adapter) {
    }

    @Override
    public void onClick(View v) {
        DoctorListActivity.launch(v.getContext());
    }
}
