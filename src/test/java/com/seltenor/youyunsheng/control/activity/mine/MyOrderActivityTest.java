/*
 * Checks paged lists of orders and prescriptions. eleven saves eleven records, one more than a
 * page of ten. pageThrough waits for the first page, pulls up for the second page, then taps the
 * first row and returns one of its texts. Orders are made as the patient. Prescriptions are made
 * with a second account's token, and the patient then logs back in to list them.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Intent;
import android.widget.ListView;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.api.*;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;
import java.util.function.BiConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /** Eleven saves through the app's client: one more than a page. */
    static void eleven(BiConsumer<Integer, ApiCallback> save) {
        // A one-element array lets the anonymous callbacks raise a count that the lambda below can
        // read.
        int[] done = {0};
        for (int i = 1; i <= 11; i++) {
            save.accept(i, new ApiCallback() {
                public void onSuccess(Object obj) {
                    done[0]++;
                }

                public void onError(MsgInfo error) {
                }
            });
        }
        // Errors are not counted, so the wait is met only when all eleven saves succeed.
        idleUntil(() -> done[0] == 11);
    }

    /** Pulls up for the second page, which ends the pull, then taps the first row; gives the text of its view id. */
    static String pageThrough(android.app.Activity a, int listId, int id) {
        ListView lv = list(a, listId);
        // Ten rows on the first page plus the list's two extra rows.
        idleUntil(() -> lv.getCount() == 10 + 2);
        PullToRefreshListView pt = (PullToRefreshListView) a.findViewById(listId);
        pullUp(pt);
        // The second page adds the eleventh record.
        idleUntil(() -> lv.getCount() == 11 + 2);
        // The pull has already ended once the eleventh row is there.
        assertFalse(pt.isRefreshing());
        shadowOf(lv).performItemClick(1);
        // Row 1 is the first record. Its text is read after the tap and is compared on the detail
        // screen.
        return text(row(lv, 1), id);
    }

    @Test
    public void listsOrdersAndPrescriptionsPageByPageAndOpensOne() {
        int uid = TestServer.login("13800067001").getResult().getId();
        ChargeService charge = ChargeService.getInstance();
        // Each of the eleven orders uses the same arguments; the index is not passed.
        eleven((i, cb) -> charge.submitOrder(RuntimeEnvironment.getApplication(), uid, 1, 2, "13800067001", "", cb));
        MyOrderActivity orders = open(MyOrderActivity.class, new Intent());
        String title = pageThrough(orders, R.id.pt_order, R.id.tv_title);
        OrderDetailActivity order = next(orders, OrderDetailActivity.class);
        idleUntil(() -> text(order, R.id.tv_name).equals("王丽"));
        // The row's title, the type text and the phone given to submitOrder must appear together
        // on the detail.
        assertEquals(title + "面诊13800067001", text(order, R.id.tv_topic) + text(order, R.id.tv_type) + text(order, R.id.tv_phone));

        // Prescriptions are made with this account's token for the patient's id, and then the
        // patient logs back in.
        String token = TestServer.login("13900002002").getResult().getToken();
        eleven((i, cb) -> charge.createPrescription(RuntimeEnvironment.getApplication(), "" + uid, token, "处方" + i, "饮食", "运动", "补充剂" + i, cb));
        TestServer.login("13800067001");
        MyPrescriptionActivity mine = open(MyPrescriptionActivity.class, new Intent());
        String name = pageThrough(mine, R.id.pt_prescription, R.id.tv_prescription);
        PrescriptionDetailActivity detail = next(mine, PrescriptionDetailActivity.class);
        idleUntil(() -> text(detail, R.id.tv_title).equals(name));
        // Prescription i is named 处方i with supplement 补充剂i, so the name maps to its supplement:
        // for example 处方11 becomes 补充剂11.
        assertEquals(name.replace("处方", "补充剂"), text(detail, R.id.tv_nutrition));
    }
}
