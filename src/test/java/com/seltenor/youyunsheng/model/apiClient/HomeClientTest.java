package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.seltenor.youyunsheng.Recorder;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.javaBean.homeBean.AnalysisReportBean;
import com.seltenor.youyunsheng.model.javaBean.homeBean.DietRecordBean;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SearchFoodBean;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SearchSportBean;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SportRecordBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HomeClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final HomeClient client = HomeClient.getInstance();
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    static JSONObject call(Consumer<Recorder> request) {
        Recorder rec = new Recorder();
        request.accept(rec);
        return rec.await().response;
    }

    static <T> T bean(JSONObject response, Class<T> type) {
        return FastJsonUtil.parseJsonToBean("" + response, type);
    }

    @Test
    public void dietSavesAddUpPerMealAndUnknownFoodIsRefused() throws Exception {
        int uid = TestServer.login("13877000001").getResult().getId();
        SearchFoodBean.Result page0 = bean(call(r -> client.searchFood(ctx, 0, "", 1, r)), SearchFoodBean.class).getResult();
        assertEquals(1, page0.getNext());
        assertEquals(0, bean(call(r -> client.searchFood(ctx, 1, "", 1, r)), SearchFoodBean.class).getResult().getNext());
        SearchFoodBean.SearchFoodItem a = page0.getFoods().get(0), b = page0.getFoods().get(1);
        call(r -> client.addDietRecord(ctx, a.getId(), uid, 200, 1, today, r));
        call(r -> client.addDietRecord(ctx, b.getId(), uid, 50, 1, today, r));

        DietRecordBean.Result day = bean(call(r -> client.dietRecord(ctx, uid, today, r)), DietRecordBean.class).getResult();
        int sum = Math.round(a.getCalorie() * 2f) + Math.round(b.getCalorie() * .5f);
        assertEquals(sum, day.getBreakfast().getCalorie());
        assertEquals(sum, day.getConsumeCalorie());
        assertEquals(0, day.getLunch().getCalorie());
        assertNotEquals(100, call(r -> client.addDietRecord(ctx, 9999, uid, 100, 1, today, r)).getInt("code"));
    }

    @Test
    public void sportRecordSumsTheDay() {
        int uid = TestServer.login("13877000002").getResult().getId();
        SearchSportBean.SearchSportItem s = bean(call(r -> client.searchSport(ctx, 0, "快走", r)), SearchSportBean.class)
                .getResult().getSports().get(0);
        call(r -> client.addSportRecord(ctx, s.getId(), uid, 30, today, r));
        call(r -> client.addSportRecord(ctx, s.getId(), uid, 60, today, r));
        SportRecordBean.Result day = bean(call(r -> client.sportRecord(ctx, uid, today, r)), SportRecordBean.class).getResult();
        assertEquals(2, day.getSports().size());
        assertEquals(Math.round(s.getCalorie() * 1.5f), day.getConsumeCalorie());
    }

    @Test
    public void weightAndPlanMakeTheReport() throws Exception {
        int uid = TestServer.login("13877000003").getResult().getId();
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 140 * 86400000L));
        call(r -> UserClient.getInstance().saveUserInfo(ctx, uid, due, "160", "1990-01-01", "55", "58", r));
        call(r -> client.createPlan(ctx, uid, "1", "0", "0", "1", "0", 0, r));
        call(r -> client.recordWeight(ctx, uid, 59.5f, r));
        JSONObject weights = call(r -> client.getWeightRecord(ctx, uid, r));
        assertEquals(2, weights.getJSONArray("result").length());
        assertEquals(59.5, weights.getJSONArray("result").getJSONObject(0).getDouble("weight"), 0.01);

        AnalysisReportBean.Result report = bean(call(r -> client.analysisReport(ctx, uid, r)), AnalysisReportBean.class).getResult();
        assertEquals(20, report.getPregnantWeek());
        assertEquals(21.5f, report.getBmi(), 0.01f);
        assertTrue(report.getNowWeightStatus().startsWith("目前增重4.5千克"));
        assertTrue(report.getRisk().contains("糖尿病"));
    }
}
