/*
 * Per-row click listener that records its row as the selected service and redraws the list.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * 选中一项服务：记下位置后重绘，选中行会把价格交给页面
 */
public class ServeClickListener implements View.OnClickListener {

    private BaseAdapter adapter;
    private int position;

    public ServeClickListener(BaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((ChooseChargeActivity) v.getContext()).selectedIndex = position;
        // The clicked view's context must be a ChooseChargeActivity for the cast above. Notifying
        // redraws every row, so the old selection is cleared.
        adapter.notifyDataSetChanged();
    }
}
