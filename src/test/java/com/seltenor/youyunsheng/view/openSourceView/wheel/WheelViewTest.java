package com.seltenor.youyunsheng.view.openSourceView.wheel;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seltenor.youyunsheng.view.openSourceView.wheel.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void draggingUpReportsEachNewItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[]{"35", "36", "37", "38"}));
        wheel.setVisibleItems(5);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 200, 250);
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });

        // rows are 50 px high: an upward drag of two rows brings items 1 and 2 to the middle
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 140, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 95, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 95, 0));
        assertEquals("[0>1, 1>2]", changes.toString());
    }
}
