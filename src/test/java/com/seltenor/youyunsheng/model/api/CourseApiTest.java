package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.seltenor.youyunsheng.model.api.Answer.get;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CourseApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final CourseApi api = CourseApi.getInstance();

    @Test
    public void bookingTwiceCountsOnce() {
        int uid = TestServer.login("13877000071").getResult().getId();
        CourseListBean.Result course = Answer.<List<CourseListBean.Result>>get(a -> api.getCourseList(ctx, a)).get(0);
        assertEquals(0, Answer.<CourseDetailBean.Result>get(a -> api.getCourseDetail(ctx, uid, course.getId(), a)).getIsBespeak());
        assertEquals(1, (int) get(a -> api.bespeakCourse(ctx, uid, course.getId(), a)));
        assertEquals(1, (int) get(a -> api.requestBespeak(ctx, uid, course.getId(), a)));
        CourseDetailBean.Result detail = get(a -> api.requestCourseDetail(ctx, uid, course.getId(), a));
        assertEquals(1, detail.getIsBespeak());
        assertEquals(course.getJoinNumber() + 1, Answer.<List<CourseListBean.Result>>get(a -> api.getCourseList(ctx, a)).get(0).getJoinNumber());

        assertNotNull(Answer.call(a -> api.getCourseDetail(ctx, uid, 999, a)).error);
    }
}
