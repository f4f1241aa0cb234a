/*
 * Walks the doctor list and both doctor detail screens as a logged-in patient. The list pages to
 * its end, and a doctor row opens DoctorDetailActivity. NewDoctorDetailActivity for doctor 2001
 * sends consult to the symptom questions until a medical record is created through CaseApi; after
 * that, consult opens the chat.
 */
package com.seltenor.youyunsheng.control.activity.discover;

import android.app.*;
import android.content.*;
import android.widget.*;

import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.ChargeServe.NewDoctorDetailActivity;
import com.seltenor.youyunsheng.control.activity.fragment.ServeFragmentTest;
import com.seltenor.youyunsheng.model.api.*;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static com.seltenor.youyunsheng.Pages.opened;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DoctorListActivityTest {
    /**
     * Opens the newer detail screen for doctor 2001 and waits for its two charge items, checking
     * the first one's price text, so callers get a screen with its data loaded.
     */
    static Activity newDetail() {
        Activity a = open(NewDoctorDetailActivity.class, new Intent().putExtra("doctorId", 2001));
        ListView charges = a.findViewById(lv_chargeItem);
        idleUntil(() -> charges.getCount() == 2);
        assertEquals("面诊  120元/次", text(row(charges, 0), tv_meetPrice));
        return a;
    }

    @Test
    public void pagesDoctorsShowsThemWithServicesConsultsAndBuys() {
        TestServer.login("13811100011");
        Activity a;
        synchronized (TestServer.SERVER) { // the first page is still on its way while the list is scrolled to the end
            a = open(DoctorListActivity.class, new Intent());
            Pages.toEnd(a.findViewById(pt_doctorList));
        }
        PullToRefreshListView pt = a.findViewById(pt_doctorList);
        // The wait accepts three doctors or more, plus the list's two non-data rows. The exact
        // count after settle then fails if the same page was fetched twice.
        idleUntil(() -> pt.getRefreshableView().getCount() >= 3 + 2);
        Recorder.settle(500);
        assertEquals("a page is asked once", 3 + 2, pt.getRefreshableView().getCount());
        Pages.toEnd(pt);
        assertEquals("没有更多啦", getTextOfLatestToast());
        // Position 1 is the first doctor, since position 0 is not a data row.
        pt.getRefreshableView().performItemClick(null, 1, 0);
        Activity detail = next(a, DoctorDetailActivity.class);
        idleUntil(() -> text(detail, tv_doctorName).length() > 0);
        assertEquals("ChatActivity", opened(detail, btn_consult));
        // without a medical record, consult asks the symptom questions first
        Activity doctor = newDetail();
        assertEquals("SymptomQuestionActivity", opened(doctor, btn_consult));
        assertEquals("ChooseChargeActivity", opened(doctor, btn_buy));
        ServeFragmentTest.Cb saved = new ServeFragmentTest.Cb();
        // The record is created with the token of the patient logged in above, so the fresh detail
        // screen opened next sees that patient with a record.
        CaseApi.getInstance().createCase(a, YysApplication.getInstance().getToken(), "水肿", new ArrayList<String>(), saved);
        idleUntil(() -> saved.done);
        assertEquals("ChatActivity", opened(newDetail(), btn_consult));
    }
}
