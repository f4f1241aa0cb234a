/*
 * Follows a patient from a topic's price page through choosing a service and giving a phone number
 * to the pay screen. It then logs in as a doctor and writes a prescription for that patient. The
 * patient id taken at the first login links the two halves.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.content.Intent;
import android.widget.ListView;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.control.activity.doctor.CreatePrescriptionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseChargeActivityTest {
    @Test
    public void ordersAServiceAndPaysUnpaidThenDoctorPrescribes() {
        int patient = TestServer.login("13800066001").getResult().getId();
        ProPriceDetailActivity topic = open(ProPriceDetailActivity.class, new Intent().putExtra("topicId", 2).putExtra("doctorId", 2001));
        idleUntil(() -> text(topic, R.id.tv_doctorName).equals("王丽"));
        click(topic, R.id.btn_buy);

        ChooseChargeActivity choose = next(topic, ChooseChargeActivity.class);
        ListView serves = list(choose, R.id.lv_charge);
        // getChildCount counts rows that have been laid out, so the wait ends only once both
        // services are on screen.
        idleUntil(() -> serves.getChildCount() == 2);
        serves.getChildAt(1).performClick(); // service 2, the topic's
        click(choose, R.id.ll_phoneView);
        click(choose, R.id.btn_submit);
        assertEquals("请输入电话号码", getTextOfLatestToast());
        type(choose, R.id.et_phone, "13800066001");
        // This submit is not followed by an idle, unlike click: the next screen starts only after
        // the server answers, so idleUntil waits for the started intent.
        choose.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> shadowOf(choose).peekNextStartedActivity() != null);

        PayActivity pay = next(choose, PayActivity.class);
        assertEquals(text(topic, R.id.tv_title), text(pay, R.id.tv_serveTitle));
        // Only the digits of the price label are kept and 元 is added. For example, a label reading
        // 电话 80元 would give 80元, which must match the pay screen.
        assertEquals(text(choose, R.id.tv_phone_price).replaceAll("\\D", "") + "元", text(pay, R.id.tv_servePrice));
        pay.findViewById(R.id.rl_zhifubao).performClick();
        idleUntil(() -> "支付失败".equals(getTextOfLatestToast()));

        // Logging in again replaces the saved user, so the prescription below is sent as the
        // doctor.
        TestServer.login("13900002001"); // a seeded doctor
        CreatePrescriptionActivity create = open(CreatePrescriptionActivity.class, new Intent().putExtra("userId", "" + patient));
        for (int f : new int[]{R.id.et_title, R.id.et_diet, R.id.et_sport, R.id.et_nutrition}) {
            type(create, f, "内容" + f);
        }
        create.findViewById(R.id.iv_create_prescription).performClick();
        idleUntil(create::isFinishing);
        assertEquals("处方已提交", getTextOfLatestToast());
    }
}
