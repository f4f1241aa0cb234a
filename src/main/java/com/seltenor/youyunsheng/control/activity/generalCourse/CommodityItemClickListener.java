/*
 * Handles clicks on goods lists: it reads the clicked Goods from the adapter and opens its goods
 * URL in CommodityDetailH5Activity with the stored activity as context.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;

/**
 * 点击商品，打开商品详情页
 */
public class CommodityItemClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;

    public CommodityItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the adapter returns CourseDetailBean Goods items; any other item type fails this
        // cast.
        CourseDetailBean.Result.Goods goods = (CourseDetailBean.Result.Goods) parent.getItemAtPosition(position);
        CommodityDetailH5Activity.start(activity, goods.getGoodsUrl());
    }
}
