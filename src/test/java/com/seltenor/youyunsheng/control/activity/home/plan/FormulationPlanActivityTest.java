/*
 * Drives the pregnancy plan questionnaire against the test server, from a fresh login through the
 * nutrition plan web page. Base info is saved for the user first. One checkbox is then answered on
 * each of seven pager pages. The report screen it leads to is checked, and its plan button is
 * followed. Each later screen is built from the intent the screen before it started, so the steps
 * must run in this order.
 */
package com.seltenor.youyunsheng.control.activity.home.plan;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.Recorder;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class FormulationPlanActivityTest {
    @Test
    public void answersSevenPagesThenShowsReportAndPlan() {
        int uid = TestServer.login("13800064001").getResult().getId();
        Recorder rec = new Recorder();
        // The wait on the recorder makes the base info reach the server before the screen opens.
        // The report's BMI comes from these values: 51.2 / (1.60 × 1.60) = 20.0.
        UserClient.getInstance().saveUserInfo(org.robolectric.RuntimeEnvironment.getApplication(), uid, "2030-01-01", "160", "1990-06-15", "51.2", "56", rec);
        rec.await();

        FormulationPlanActivity plan = open(FormulationPlanActivity.class, new Intent());
        click(plan, R.id.btn_next);
        // Next with nothing checked is refused with a toast and the pager stays put, which the
        // first loop pass confirms by asserting page 0.
        assertEquals("亲，您还没选择", getTextOfLatestToast());
        // 没有, 孕吐, 没有, 散步, 30分钟以内, 无特别偏好, 5-10小时
        int[] boxes = {R.id.cb_0, R.id.cb_1, R.id.cb_0, R.id.cb_1, R.id.cb_0, R.id.cb_0, R.id.cb_1};
        for (int page = 0; page < boxes.length; page++) {
            assertEquals(page, plan.getViewPager().getCurrentItem());
            // The pager also keeps neighbouring pages as children. The visible page is the child
            // whose left edge equals the pager's scroll offset, and a click on any other child
            // would answer the wrong question.
            for (int i = 0; i < plan.getViewPager().getChildCount(); i++) {
                View shown = plan.getViewPager().getChildAt(i);
                if (shown.getLeft() == plan.getViewPager().getScrollX()) {
                    shown.findViewById(boxes[page]).performClick();
                }
            }
            click(plan, R.id.btn_next);
        }
        // The seventh next ends the questionnaire, so the report intent exists only once this
        // screen is finishing.
        idleUntil(plan::isFinishing);

        AnalysisReportActivity report = next(plan, AnalysisReportActivity.class);
        // The advice text joins the fourth and fifth answers listed above, so its arrival also
        // shows the report has loaded.
        idleUntil(() -> text(report, R.id.tv_sportAdvice).contains("散步，30分钟以内"));
        assertTrue(text(report, R.id.tv_commonSymptom).contains("孕吐"));
        assertEquals("20.0", text(report, R.id.tv_bmiNum));
        click(report, R.id.btn_look_plan);
        WebView web = next(report, NutritionPlanActivity.class).findViewById(R.id.wv_content);
        // The URL ends with the user's id, which ties the plan page to the account that answered.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("page/plan/" + uid));
    }
}
