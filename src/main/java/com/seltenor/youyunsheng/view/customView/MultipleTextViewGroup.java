/*
 * Rebuilds its children from a list of strings. Each string becomes a padded TextView in the
 * highlight colour, and the FlowLayout parent wraps these labels into lines.
 */
package com.seltenor.youyunsheng.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.seltenor.youyunsheng.view.openSourceView.flowLayout.FlowLayout;

import java.util.List;

/**
 * 多个文字标签: one TextView per text, flowing over as many lines as needed.
 */
public class MultipleTextViewGroup extends FlowLayout {

    public MultipleTextViewGroup(Context context) {
        super(context);
    }

    public MultipleTextViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViews(List<String> texts) {
        // Drops the previous labels so a second call replaces them instead of appending.
        removeAllViews();
        // 6 dp in pixels: half of it pads the top and bottom, and the full value pads the sides
        // and is the right and bottom margin between labels.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (String text : texts) {
            TextView tv = new TextView(getContext());
            tv.setText(text);
            tv.setTextColor(0xffe91e63);
            tv.setPadding(pad, pad / 2, pad, pad / 2);
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, pad, pad);
            addView(tv, lp);
        }
    }
}
