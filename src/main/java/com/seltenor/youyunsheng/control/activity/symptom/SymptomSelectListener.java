/*
 * Copies the tag layout's current selection into the group's set of selected names, turning each
 * selected position into its symptom name.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.widget.BaseAdapter;

import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomBean;
import com.seltenor.youyunsheng.view.openSourceView.flowLayout.TagFlowLayout;

import java.util.Set;

/**
 * 选中的标签写回该组的已选症状（同一个集合，提交时读取）
 */
public class SymptomSelectListener implements TagFlowLayout.OnSelectListener {

    private SymptomBean.ResultEntity item;

    public SymptomSelectListener(BaseAdapter adapter, int position, SymptomBean.ResultEntity item) {
        this.item = item;
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        Set<String> names = item.getSelectedNameSet();
        // Clearing first makes the set match the latest selection, so tags that were unselected
        // drop out. Example: selecting positions {0, 2} of [a, b, c] leaves {a, c}.
        names.clear();
        for (int position : selectPosSet) {
            names.add(item.getSymptomsList().get(position));
        }
    }
}
