/*
 * A click listener bound to one goods item. It opens CommodityDetailH5Activity with that item's
 * goods URL, taking the context from the clicked view rather than from the adapter.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.view.View;
import android.widget.BaseAdapter;

import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;

/**
 * 立即购买：打开商品详情页
 */
public class BuyClickListener implements View.OnClickListener {

    private CourseDetailBean.Result.Goods goods;

    public BuyClickListener(BaseAdapter adapter, CourseDetailBean.Result.Goods goods) {
        this.goods = goods;
    }

    @Override
    public void onClick(View v) {
        CommodityDetailH5Activity.start(v.getContext(), goods.getGoodsUrl());
    }
}
