package com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo;

import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.mine.MyInfoActivity;
import com.seltenor.youyunsheng.control.base.BasePager;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteBaseInfoActivityTest {

    private MainActivity main;

    /** The pages keep their cache file in a static field: each test starts on this test's (empty) file. */
    @Before
    public void emptyCache() throws Exception {
        Field sp = BasePager.class.getDeclaredField("sp");
        sp.setAccessible(true);
        sp.set(null, null);
    }

    /** Logs a user without base info in and opens the pages from my info on the mine tab. */
    private WriteBaseInfoActivity wizard(String mobile) {
        TestServer.login(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mineTab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_myInfo).performClick();
        WriteBaseInfoActivity a = Robolectric.buildActivity(WriteBaseInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the date pages select a cached day 200 ms late
        return a;
    }

    private static void next(WriteBaseInfoActivity a, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(R.id.btn_next).performClick();
        }
    }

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

    /** Finishes on the last page; gives what my info, which my info now opens, shows. */
    private String finish(WriteBaseInfoActivity a) {
        next(a, 1);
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
        return shown;
    }

    @Test
    public void fivePagesSavedThenShownInMyInfo() {
        WriteBaseInfoActivity a = wizard("13800007101");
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
        assertEquals("2017-06-16 1992-06-16 165 60.3Kg ", finish(a));
    }

    @Test
    public void datesAndWeightKeepWhatTheWheelsShowAlsoWhenReopenedFromTheCache() {
        // nothing cached: the due date's month and day alone, a 31st taken into a 30-day month
        WriteBaseInfoActivity a = wizard("13800007102");
        drag(a, R.id.hwv_month, 1);     // 2016-07-16
        drag(a, R.id.hwv_day, 15);      // 2016-07-31
        drag(a, R.id.hwv_month, 2);     // 2016-09-16
        drag(a, R.id.hwv_day, -2);      // 2016-09-14
        next(a, 3);
        drag(a, R.id.hwv_weight1, 3);   // 55.3
        next(a, 1);                     // the birthday as shown: 1990-06-15
        assertEquals("2016-09-14 1990-06-15 160 55.3Kg ", finish(a));
        // the next new user on this phone: the pages open on the cached choices
        a = wizard("13800007103");
        drag(a, R.id.hwv_day, 1);       // 2016-09-15
        next(a, 3);
        drag(a, R.id.hwv_weight1, 1);   // 55.4
        next(a, 1);
        drag(a, R.id.hwv_month, 1);     // 1990-07-16
        drag(a, R.id.hwv_day, 15);      // 1990-07-31
        drag(a, R.id.hwv_month, -1);    // 1990-06-16
        drag(a, R.id.hwv_day, -3);      // 1990-06-13
        assertEquals("2016-09-15 1990-06-13 160 55.4Kg ", finish(a));
        a = wizard("13800007104");
        drag(a, R.id.hwv_month, -7);    // 2016-02-16
        drag(a, R.id.hwv_day, 13);      // 2016-02-29
        drag(a, R.id.hwv_year, 1);      // 2017-02-16
        next(a, 4);
        drag(a, R.id.hwv_day, 1);       // 1990-06-14
        assertEquals("2017-02-16 1990-06-14 160 55.4Kg ", finish(a));
    }
}
