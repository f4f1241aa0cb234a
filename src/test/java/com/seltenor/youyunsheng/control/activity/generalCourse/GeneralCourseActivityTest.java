/*
 * A Robolectric test that goes from the general course list to one course's detail screen and from
 * one of its goods to the goods web page, checking that the page loads a goods URL.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import com.seltenor.youyunsheng.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralCourseActivityTest {
    @Test
    public void listsCoursesAndShowsACoursesGoodsPage() {
        GeneralCourseActivity courses = open(GeneralCourseActivity.class, new Intent());
        ListView lv = list(courses, R.id.pt_list);
        // The count is the two course rows plus two more rows the list holds, so the test treats
        // position 1 as the first course.
        idleUntil(() -> lv.getCount() == 2 + 2);
        // The count text must be digits followed by 人, and the doctor name must not be empty.
        assertTrue(text(row(lv, 1), R.id.tv_count).matches("\\d+人") && !text(row(lv, 1), R.id.tv_doctor_name).isEmpty());
        shadowOf(lv).performItemClick(1);

        GeneralCourseDetailActivity detail = next(courses, GeneralCourseDetailActivity.class);
        ListView goods = list(detail, R.id.lv_commodity);
        idleUntil(() -> goods.getAdapter() != null && goods.getCount() > 0);
        shadowOf(goods).performItemClick(0);
        // Tapping a good opens the H5 screen, whose WebView must load a URL under page/goods/.
        WebView web = next(detail, CommodityDetailH5Activity.class).findViewById(R.id.wv_content);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("page/goods/"));
    }
}
