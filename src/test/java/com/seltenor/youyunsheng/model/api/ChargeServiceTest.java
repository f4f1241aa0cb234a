package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.javaBean.OrderBean.*;
import com.seltenor.youyunsheng.model.javaBean.PrescriptionBean.*;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.*;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.seltenor.youyunsheng.model.api.Answer.get;
import static org.junit.Assert.*;

/** ChargeService, and OrderService on the order it makes. */
@RunWith(RobolectricTestRunner.class)
public class ChargeServiceTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ChargeService service = ChargeService.getInstance();

    @Test
    public void symptomsThenAnOrderToPayAndList() {
        UserBean.Result me = TestServer.login("13877000041").getResult();
        Answer.get(a -> service.submitPersonSymptoms(ctx, me.getToken(), "孕吐,便秘,", a));
        List<SymptomBean.ResultEntity> groups = get(a -> service.getPersonSymptoms(ctx, me.getToken(), a));
        assertEquals(Collections.singleton("孕吐"), groups.get(0).getSelectedNameSet());
        assertEquals(Collections.singleton("便秘"), groups.get(1).getSelectedNameSet());
        ServeBean.ResultEntity home = get(a -> service.loadDoctors(ctx, me.getToken(), a));
        assertEquals(Arrays.asList("孕吐", "便秘"), home.getSymptoms());

        int doctor = home.getDoctors().get(0).getUserId();
        ChooseServeBean.ResultEntity serve = Answer.<List<ChooseServeBean.ResultEntity>>get(a -> service.getServeList(ctx, doctor, a)).get(0);
        JSONObject order = get(a -> service.submitOrder(ctx, me.getId(), serve.getId(), 2, "13877000041", "", a));
        assertEquals(serve.getMeetPrice(), order.optString("price"));
        String pay = get(a -> service.getPayInfo(ctx, me.getId(), order.optString("orderId"), a));
        assertTrue(pay.contains("total_fee=\"" + serve.getMeetPrice() + ".00\""));

        OrderListBean orders = get(a -> OrderService.getInstance().getOrderList(ctx, me.getId(), 0, a));
        assertTrue(orders.isSuccess());
        int id = orders.getContent().getList().get(0).getId();
        User detail = get(a -> OrderService.getInstance().getOrderDetail(ctx, me.getId(), id, a));
        assertEquals("面诊", detail.getRefund());
        assertEquals(serve.getMeetPrice() + "元（未支付）", detail.getPay());
        assertNotNull(Answer.call(a -> OrderService.getInstance().getOrderDetail(ctx, me.getId(), id + 9999, a)).error);
    }

    @Test
    public void aDoctorsPrescriptionReachesThePatient() {
        int patient = TestServer.login("13877000042").getResult().getId();
        String doctorToken = TestServer.login("13900002002").getResult().getToken();
        Answer.get(a -> service.createPrescription(ctx, patient + "", doctorToken, "孕中期调理", "少食多餐", "每天散步", "补钙", a));
        PrescriptionBean list = get(a -> service.getPrescriptionList(ctx, patient, 0, a));
        assertEquals(0, list.getContent().getNext());
        int id = list.getContent().getList().get(0).getLove_id();
        Prescription detail = get(a -> service.getPrescriptionDetail(ctx, patient, id, a));
        assertEquals("少食多餐", detail.getDiet());
    }
}
