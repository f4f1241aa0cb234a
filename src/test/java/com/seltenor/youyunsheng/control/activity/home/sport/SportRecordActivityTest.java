/*
 * Walks the sport flow for a new user. Search finds a sport, the detail screen leads to the add
 * screen, and a 30-minute entry is saved with the keypad helper shared with the diet test. The new
 * row is then checked, hidden by stepping back a day, restored by stepping forward again, and
 * deleted. Each screen is opened from the intent the one before it started.
 */
package com.seltenor.youyunsheng.control.activity.home.sport;

import android.content.Intent;
import android.widget.ListView;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static com.seltenor.youyunsheng.control.activity.home.diet.DietRecordActivityTest.keypad;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class SportRecordActivityTest {
    @Test
    public void searchAddAndDeleteASport() {
        TestServer.login("13800062001");
        SportRecordActivity sport = open(SportRecordActivity.class, new Intent());
        // The pattern asks for a positive whole number without a leading zero, so the wait lasts
        // until the day's estimate has really loaded.
        idleUntil(() -> text(sport, R.id.tv_estimate_calerie).matches("预计：[1-9]\\d*千卡"));
        click(sport, R.id.iv_add_record);
        SearchSportActivity search = next(sport, SearchSportActivity.class);
        type(search, R.id.et_search_keyword, "孕妇");
        search.findViewById(R.id.tv_search).performClick();
        ListView lv = list(search, R.id.pt_searchListView);
        // The count holds two rows beyond the results, as the other pulled lists in these tests
        // do, so 4 means two matches.
        idleUntil(() -> lv.getAdapter().getCount() == 2 + 2);
        // Position 1 is the first result after the leading extra row; the detail name starting
        // with the keyword confirms it.
        shadowOf(lv).performItemClick(1);

        SportDetailActivity detail = next(search, SportDetailActivity.class);
        idleUntil(() -> text(detail, R.id.tv_sport_name).startsWith("孕妇"));
        click(detail, R.id.btn_record_calorie);
        AddSportRecordActivity add = next(detail, AddSportRecordActivity.class);
        // The add screen must carry the sport name chosen on the detail screen.
        assertEquals(text(detail, R.id.tv_sport_name), text(add, R.id.tv_sport_name));
        keypad(add, 2, 10, 11); // 30分钟
        idleUntil(() -> "记录完成".equals(getTextOfLatestToast()));

        // Saving returns to a new record screen, so its rows are read there and not on the first
        // one.
        SportRecordActivity again = next(add, SportRecordActivity.class);
        ListView rows = list(again, R.id.lv_add_sport);
        idleUntil(() -> rows.getCount() == 1);
        assertEquals("30分钟", text(row(rows, 0), R.id.tv_time));
        // Finished calories must be positive once the 30-minute entry counts.
        assertTrue(text(again, R.id.tv_finish_calerie).matches("[1-9]\\d*"));
        again.findViewById(R.id.iv_preDay).performClick(); // before the day before has loaded, none of today's figures show
        assertEquals(0, rows.getCount());
        assertEquals("0", text(again, R.id.tv_finish_calerie));
        // Stepping forward reloads today, which brings the saved row back before it is deleted.
        again.findViewById(R.id.iv_nextDay).performClick();
        idleUntil(() -> rows.getCount() == 1);
        row(rows, 0).findViewById(R.id.iv_delete_record).performClick();
        // Deleting the only row must clear both the list and the finished total.
        idleUntil(() -> text(again, R.id.tv_finish_calerie).equals("0") && rows.getCount() == 0);
    }
}
