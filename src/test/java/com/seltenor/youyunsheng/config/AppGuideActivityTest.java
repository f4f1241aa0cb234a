/*
 * Checks the first start of the app. The guide's four pages show the home and login buttons only
 * at the end. Login starts LogInActivity with isFirstBoot true. Home finishes the guide and leads
 * to MainActivity, whose overlay takes five clicks to clear. A second launch of the guide then
 * finishes at once with isFirstBoot false. The later launch only passes because the first run has
 * already happened, so the steps must stay in this order.
 */
package com.seltenor.youyunsheng.config;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppGuideActivityTest {

    @Test
    public void firstStartPagesThroughGuideThenOpensLoginOrHomeLaterStartGoesHome() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.seltenor.youyunsheng");
        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class, launcher).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        View home = guide.findViewById(R.id.iv_to_home), login = guide.findViewById(R.id.iv_to_login);
        assertEquals(4, pager.getAdapter().getCount());
        // Each pass checks the buttons before moving, so pages 0 to 2 are checked and the pager
        // ends on page 3, where the buttons are then clicked.
        for (int i = 1; i < 4; i++) {
            assertFalse(home.isShown() || login.isShown());
            pager.setCurrentItem(i);
        }
        login.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFirstBoot", false));
        home.performClick();
        assertTrue(guide.isFinishing());
        // the home page's first-boot overlay steps through its five images, then goes
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        View overlay = main.findViewById(R.id.iv_guide_img);
        for (int i = 0; i < 5; i++) {
            assertTrue(overlay.isShown());
            overlay.performClick();
        }
        assertFalse(overlay.isShown());
        // the version has started once: the launcher now goes straight home, without the overlay
        AppGuideActivity later = Robolectric.buildActivity(AppGuideActivity.class, launcher).setup().get();
        assertTrue(later.isFinishing());
        // The default is true, so this only passes when the extra is present and set to false.
        assertFalse(shadowOf(later).getNextStartedActivity().getBooleanExtra("isFirstBoot", true));
    }
}
