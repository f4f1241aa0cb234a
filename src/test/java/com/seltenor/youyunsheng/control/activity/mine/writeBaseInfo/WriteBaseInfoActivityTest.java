package com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo;

import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.mine.MyInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteBaseInfoActivityTest {

    /** Drags the current page's wheel up by rows (selects later rows). */
    private static void drag(WriteBaseInfoActivity a, int wheelId, int rows) {
        shadowOf(Looper.getMainLooper()).idle();
        View page = null;
        for (int i = 0; page == null || page.getLeft() != a.getViewPager().getScrollX(); i++) {
            page = a.getViewPager().getChildAt(i);
        }
        View wheel = page.findViewById(wheelId);
        float y = wheel.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == 0 ? y : y - rows * y * 2 / 5, 0));
        }
    }

    @Test
    public void fivePagesSavedThenShownInMyInfo() {
        TestServer.login("13800007101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_myInfo).performClick();
        WriteBaseInfoActivity a = Robolectric.buildActivity(WriteBaseInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View next = a.findViewById(R.id.btn_next);
        drag(a, R.id.hwv_year, 1);      // due 2017-06-16
        next.performClick();
        drag(a, R.id.hwv_height, 5);
        next.performClick();
        drag(a, R.id.hwv_weight0, -3);  // 52.0
        next.performClick();
        drag(a, R.id.hwv_weight0, 5);
        drag(a, R.id.hwv_weight1, 3);   // 60.3
        next.performClick();
        drag(a, R.id.hwv_year, 2);
        next.performClick();
        Recorder.idleUntil(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // my info now opens MyInfoActivity, not the wizard again
        Intent[] opened = new Intent[1];
        Recorder.idleUntil(() -> {
            main.findViewById(R.id.rl_myInfo).performClick();
            opened[0] = shadowOf(main).getNextStartedActivity();
            return opened[0].getComponent().getClassName().equals(MyInfoActivity.class.getName());
        });
        View info = Robolectric.buildActivity(MyInfoActivity.class, opened[0]).setup().get().getWindow().getDecorView();
        Recorder.idleUntil(() -> ((TextView) info.findViewById(R.id.tv_weight)).getText().length() > 0);
        int[] ids = {R.id.tv_dueDate, R.id.tv_birthday, R.id.tv_height, R.id.tv_weight};
        String shown = "";
        for (int id : ids) {
            shown += ((TextView) info.findViewById(id)).getText() + " ";
        }
        assertEquals("2017-06-16 1992-06-16 165 60.3Kg ", shown);
    }
}
