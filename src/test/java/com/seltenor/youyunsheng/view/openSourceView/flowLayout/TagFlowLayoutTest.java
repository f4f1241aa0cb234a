package com.seltenor.youyunsheng.view.openSourceView.flowLayout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

    @Test
    public void clicksToggleTagsAndReportTheSelectedSet() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagFlowLayout layout = new TagFlowLayout(activity);
        JTagAdapter<String> adapter = new JTagAdapter<String>(new String[]{"水肿", "失眠", "便秘"}) {
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(activity);
                tv.setText(s);
                return tv;
            }
        };
        adapter.setSelectedList(Collections.singleton(1));
        layout.setAdapter(adapter);
        final List<Set<Integer>> reports = new ArrayList<>();
        layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            public void onSelected(Set<Integer> selectPosSet) {
                reports.add(selectPosSet);
            }
        });
        assertTrue(layout.getChildAt(1).isSelected());

        layout.getChildAt(2).performClick();
        layout.getChildAt(1).performClick();
        assertEquals("[[1, 2], [2]]", reports.toString());
        assertTrue(layout.getChildAt(2).isSelected());
    }
}
