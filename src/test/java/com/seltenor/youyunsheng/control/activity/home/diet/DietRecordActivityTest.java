/*
 * Robolectric tests of the diet record screen. The first test moves between days, searches a food,
 * records an amount through the add-record keypad, reads the diet analysis and deletes the entry.
 * Each step's screen is built from the intent the previous screen started, ending on a new diet
 * record screen that shows the saved entry. The second test checks that a date given to launch is
 * shown and is passed on to the add screen. keypad is public so other tests can enter amounts the
 * same way.
 */
package com.seltenor.youyunsheng.control.activity.home.diet;

import android.content.Intent;
import android.widget.*;
import com.seltenor.youyunsheng.Pages;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.control.activity.home.sport.AddSportRecordActivity;
import com.seltenor.youyunsheng.control.adapter.SearchFoodAdapter;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import java.util.Calendar;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class DietRecordActivityTest {
    /** Taps keypad cells of the add screen: 0..8 = digits 1..9, 10 = 0, 11 = save. */
    public static void keypad(AddSportRecordActivity add, int... cells) {
        GridView keys = add.findViewById(R.id.gv_select_sport_time);
        // The grid must have all 12 cells and be visible before it is clicked.
        idleUntil(() -> keys.getAdapter().getCount() == 12 && keys.isShown());
        // Cells map as the comment above says, so cells 1, 10, 10, 11 enter 2, 0, 0 and then save,
        // giving 200.
        for (int cell : cells) {
            keys.performItemClick(null, cell, 0);
        }
    }

    @Test
    public void searchAddAnalyseAndDeleteAFood() {
        TestServer.login("13800061001");
        String today = DateFormatUtil.getString(new Date());
        DietRecordActivity diet = open(DietRecordActivity.class, new Intent());
        // The screen starts on today, formatted the same way by DateFormatUtil.
        idleUntil(() -> text(diet, R.id.tv_record_date).equals(today));
        diet.findViewById(R.id.iv_preDay).performClick();
        idleUntil(() -> !text(diet, R.id.tv_record_date).equals(today));
        diet.findViewById(R.id.iv_nextDay).performClick();
        idleUntil(() -> text(diet, R.id.tv_record_date).equals(today));
        // On today the next-day button will not move into the future; it shows a toast instead.
        click(diet, R.id.iv_nextDay);
        assertEquals("亲，明日事明日做呗！", getTextOfLatestToast());

        click(diet, R.id.iv_add_lunch);
        SearchFoodActivity search = next(diet, SearchFoodActivity.class);
        ListView lv = list(search, R.id.pt_searchListView);
        click(search, R.id.tv_search); // empty keyword: no search, the history list stays
        // The list wraps its adapter in a HeaderViewListAdapter; only search results would put a
        // SearchFoodAdapter inside it.
        assertFalse(((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() instanceof SearchFoodAdapter);
        type(search, R.id.et_search_keyword, "牛");
        search.findViewById(R.id.tv_search).performClick();
        // Two results for the keyword, plus two more rows in the list.
        idleUntil(() -> lv.getAdapter().getCount() == 2 + 2);
        // Scrolling to the end asks for one more page, and the toast reports that there is none.
        Pages.toEnd(search.findViewById(R.id.pt_searchListView));
        assertEquals("没有更多了", getTextOfLatestToast());
        shadowOf(lv).performItemClick(1);

        FoodDetailActivity food = next(search, FoodDetailActivity.class);
        idleUntil(() -> text(food, R.id.tv_food_name).contains("牛"));
        // The food detail lists four nutrient components.
        assertEquals(4, list(food, R.id.lv_food_component).getCount());
        click(food, R.id.btn_record_calorie);
        AddSportRecordActivity add = next(food, AddSportRecordActivity.class);
        keypad(add, 1, 10, 10, 11); // 200克
        idleUntil(() -> "记录完成".equals(getTextOfLatestToast()));

        DietRecordActivity again = next(add, DietRecordActivity.class);
        ListView lunch = list(again, R.id.lv_add_lunch);
        idleUntil(() -> lunch.getCount() == 1);
        assertEquals("200克", text(row(lunch, 0), R.id.tv_time));
        // Lunch holds the only entry, so lunch calories equal the day's total intake plus the
        // unit.
        assertEquals(text(again, R.id.tv_lunchCal), text(again, R.id.tv_intake_calerie) + "千卡");

        click(again, R.id.iv_diet_analyse_circle);
        DietAnalysisActivity analysis = next(again, DietAnalysisActivity.class);
        idleUntil(() -> text(analysis, R.id.tv_diet_describe).contains("偏少"));
        // The score must match between the record screen and the analysis screen.
        assertEquals(text(again, R.id.tv_diet_score), text(analysis, R.id.tv_diet_score));

        row(lunch, 0).findViewById(R.id.iv_delete_record).performClick();
        // Deleting the only lunch row empties the list and sets lunch calories to 0.
        idleUntil(() -> text(again, R.id.tv_lunchCal).equals("0千卡") && lunch.getCount() == 0);
    }

    @Test
    public void opensOnTheRecordDateItIsGiven() {
        TestServer.login("13800061002");
        Calendar day = Calendar.getInstance();
        // Two days back, so the expected date differs from today, where the screen would start
        // anyway.
        day.add(Calendar.DAY_OF_MONTH, -2);
        String date = DateFormatUtil.getString(day.getTime());
        DietRecordActivity today = open(DietRecordActivity.class, new Intent());
        DietRecordActivity.launch(today, date);
        DietRecordActivity diet = next(today, DietRecordActivity.class);
        idleUntil(() -> text(diet, R.id.tv_record_date).equals(date));
        click(diet, R.id.iv_add_dinner);
        // The add-dinner screen receives the shown date in its "recordDate" extra.
        assertEquals(date, shadowOf(diet).getNextStartedActivity().getStringExtra("recordDate"));
    }
}
