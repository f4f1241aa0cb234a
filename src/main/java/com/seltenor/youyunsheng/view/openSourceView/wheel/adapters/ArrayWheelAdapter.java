/*
 * Builds or refills one row view per call. Without a convertView it inflates itemResourceId, or,
 * if that id is 0, creates a centered single-line TextView. It then writes String.valueOf of the
 * item into the view with itemTextResourceId, or into the row itself when that id is 0. Set both
 * resources before the first getItem, because rows built earlier are only refilled.
 */
package com.seltenor.youyunsheng.view.openSourceView.wheel.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items from an array: each row shows the item's text, in the item layout if one is set.
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    private int itemResourceId;
    private int itemTextResourceId;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public int getItemsCount() {
        return items.length;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (itemResourceId != 0) {
                // With a layout set but no text id, the inflated root must itself be a TextView
                // for the cast below.
                convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                text.setTextColor(0xff585858);
                text.setSingleLine();
                convertView = text;
            }
        }
        TextView textView = itemTextResourceId != 0 ? (TextView) convertView.findViewById(itemTextResourceId)
                : (TextView) convertView;
        // The index must lie between 0 and items.length - 1; this adapter does not wrap it.
        textView.setText(String.valueOf(items[index]));
        return convertView;
    }
}
