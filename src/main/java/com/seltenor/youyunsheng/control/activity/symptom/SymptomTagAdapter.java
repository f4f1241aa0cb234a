/*
 * Supplies the flow layout with one tag view per symptom name in a group; the base adapter holds
 * the names, and the BaseAdapter argument is not kept.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.view.openSourceView.flowLayout.FlowLayout;
import com.seltenor.youyunsheng.view.openSourceView.flowLayout.JTagAdapter;

/**
 * 一组症状的标签
 */
public class SymptomTagAdapter extends JTagAdapter<String> {

    public SymptomTagAdapter(BaseAdapter adapter, String[] symptoms) {
        super(symptoms);
    }

    @Override
    public View getView(FlowLayout parent, int position, String symptom) {
        // A new view is inflated on every call, using the flow layout as parent for layout params;
        // attachToRoot false leaves adding the view to the caller.
        TextView tagView = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_symptom_tag, parent, false);
        tagView.setText(symptom);
        return tagView;
    }
}
