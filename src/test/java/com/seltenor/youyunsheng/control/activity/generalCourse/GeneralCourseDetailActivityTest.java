/*
 * Robolectric tests of the course detail and live course screens, each opened with course id 1.
 * The course helper waits for the two goods, checks the title and that tapping a good opens its
 * goods page, then returns the screen for more clicks. The bespeaks helper taps book and waits for
 * the success toast. The first test books from both screens once logged in and shares through the
 * share dialog; the second checks that pausing and resuming the page also resumes its live
 * WebView.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.app.*;
import android.content.*;
import android.widget.*;

import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.control.activity.dialog.ShareDialog;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static com.seltenor.youyunsheng.Pages.opened;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeneralCourseDetailActivityTest {
    static Activity course(Class<? extends Activity> cls) {
        Activity a = open(cls, new Intent().putExtra("id", 1));
        ListView goods = a.findViewById(lv_commodity);
        // Course 1 is expected to list exactly two goods.
        idleUntil(() -> goods.getCount() == 2);
        assertTrue(text(a, tv_title).length() > 0);
        goods.performItemClick(null, 0, 0);
        next(a, CommodityDetailH5Activity.class);
        return a;
    }

    static void bespeaks(Activity a) {
        // Old toasts are cleared first: both screens show the same success text, so only a new
        // toast can end the wait.
        ShadowToast.reset();
        a.findViewById(iv_bespeak).performClick();
        idleUntil(() -> "预约成功".equals(getTextOfLatestToast()));
    }

    @Test
    public void courseShowsGoodsBespeaksAndShares() {
        Activity live = course(GeneralCourseLiveActivity.class);
        // Before login, the book button opens the login screen, and the doctor image opens the
        // doctor detail page.
        assertEquals("LogInActivity", opened(live, iv_bespeak));
        assertEquals("NewDoctorDetailActivity", opened(live, iv_doctor_img));
        TestServer.login("13811100041");
        bespeaks(live);
        Activity a = course(GeneralCourseDetailActivity.class);
        bespeaks(a);
        a.findViewById(iv_share).performClick();
        ((ShareDialog) ShadowDialog.getLatestDialog()).getWeixinView().performClick();
        assertEquals("WEIXIN 分享成功啦", getTextOfLatestToast());
    }

    @Test
    public void coursePagePlaysOnAfterAPause() {
        ActivityController<GeneralCourseDetailActivity> c = Robolectric.buildActivity(GeneralCourseDetailActivity.class,
                new Intent().putExtra("id", 1)).setup();
        // The live WebView must have its onResume called when the screen comes back from a pause.
        c.pause().resume();
        assertTrue(shadowOf((android.webkit.WebView) c.get().findViewById(wv_live)).wasOnResumeCalled());
    }
}
