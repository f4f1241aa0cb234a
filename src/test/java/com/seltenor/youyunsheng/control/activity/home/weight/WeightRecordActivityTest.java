/*
 * Records weights on the wheels for an account that has none. The first submit, with untouched
 * wheels, saves 45.0. Then the whole-kilogram wheel is set and the tenths wheel dragged, giving
 * 55.3. A third submit starts from the last weight, so the list grows while the current weight
 * stays 55.3.
 */
package com.seltenor.youyunsheng.control.activity.home.weight;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.view.openSourceView.wheel.WheelView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeightRecordActivityTest {
    @Test
    public void recordsAWeightPickedOnTheWheels() {
        TestServer.login("13800063001");
        WeightRecordActivity weights = open(WeightRecordActivity.class, new Intent());
        // The empty-list view showing means the account's empty history has loaded.
        idleUntil(() -> weights.findViewById(R.id.tv_not_content).isShown());
        click(weights, R.id.btn_record_weight);
        click(next(weights, RecordWeightActivity.class), R.id.btn_submit); // no weight yet: the wheels show 45.0
        idleUntil(() -> text(weights, R.id.tv_current_weight).equals("当前体重：45.0kg"));
        click(weights, R.id.btn_record_weight);
        RecordWeightActivity record = next(weights, RecordWeightActivity.class);
        ((WheelView) record.findViewById(R.id.whv_weight0)).setCurrentItem(20);
        View tenths = record.findViewById(R.id.whv_weight1); // a finger drags it up three rows: .3
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The finger goes down at y 0, then moves and lifts at minus three fifths of the
            // height. The test takes a row to be a fifth of the wheel, so this drags three rows.
            tenths.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : -3 * tenths.getHeight() / 5f, 0));
        }
        click(record, R.id.btn_submit);
        idleUntil(() -> text(weights, R.id.tv_current_weight).equals("当前体重：55.3kg"));
        // The two entries are 45.0 and 55.3.
        assertEquals(2, list(weights, R.id.lv_weight).getCount());

        click(weights, R.id.btn_record_weight);
        click(next(weights, RecordWeightActivity.class), R.id.btn_submit); // wheels start on 55.3
        // A third entry appears even though the weight is unchanged.
        idleUntil(() -> list(weights, R.id.lv_weight).getCount() == 3);
        assertEquals("当前体重：55.3kg", text(weights, R.id.tv_current_weight));
    }
}
