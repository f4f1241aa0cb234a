/*
 * Opens the detail screen for the fee item tapped on NewDoctorDetailActivity.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.view.View;
import android.widget.AdapterView;

import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.NewDoctorDetailBean;

/**
 * 点击收费项目，打开项目详情
 */
public class ServeItemClickListener implements AdapterView.OnItemClickListener {

    private NewDoctorDetailActivity activity;

    public ServeItemClickListener(NewDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the parent, so the position is resolved against its adapter;
        // that item must be a TopicsEntity.
        NewDoctorDetailBean.ResultEntity.TopicsEntity topic = (NewDoctorDetailBean.ResultEntity.TopicsEntity) parent.getItemAtPosition(position);
        // Passes the topic id together with the activity's doctorId.
        ProPriceDetailActivity.start(activity, topic.getId(), activity.doctorId);
    }
}
