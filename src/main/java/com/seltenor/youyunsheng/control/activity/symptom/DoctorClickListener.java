/*
 * Opens the doctor detail page for the doctor entry bound at construction, passing that doctor's
 * user id and using the clicked view's context.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.view.View;
import android.widget.BaseAdapter;

import com.seltenor.youyunsheng.control.activity.ChargeServe.NewDoctorDetailActivity;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomDetailBean;

/**
 * 点击推荐医生，打开医生详情
 */
public class DoctorClickListener implements View.OnClickListener {

    private SymptomDetailBean.Result.DoctorList doctor;

    /**
     * The adapter argument is not stored; only the doctor entry is kept, so each row needs its own
     * listener instance.
     */
    public DoctorClickListener(BaseAdapter adapter, SymptomDetailBean.Result.DoctorList doctor) {
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        NewDoctorDetailActivity.start(v.getContext(), doctor.getUserId());
    }
}
