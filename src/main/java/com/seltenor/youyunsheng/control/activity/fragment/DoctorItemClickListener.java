/*
 * Handles clicks on the home fragment's doctor list. It takes the clicked item from the adapter
 * and opens NewDoctorDetailActivity for that doctor's user id, using the fragment's activity as
 * context.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.seltenor.youyunsheng.control.activity.ChargeServe.NewDoctorDetailActivity;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ServeBean;

/**
 * 点击首页的医生，打开医生详情
 */
public class DoctorItemClickListener implements AdapterView.OnItemClickListener {

    private ServeFragment fragment;

    public DoctorItemClickListener(ServeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter holds DoctorEntity items; any other item type throws
        // ClassCastException here.
        ServeBean.ResultEntity.DoctorEntity doctor = (ServeBean.ResultEntity.DoctorEntity) parent.getItemAtPosition(position);
        NewDoctorDetailActivity.start(fragment.getActivity(), doctor.getUserId());
    }
}
