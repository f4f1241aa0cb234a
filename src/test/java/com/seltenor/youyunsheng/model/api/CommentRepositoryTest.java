package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.NewDoctorDetailBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seltenor.youyunsheng.model.api.Answer.text;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommentRepositoryTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final CommentRepository repo = CommentRepository.getInstance();

    @Test
    public void commentReplyAndCollectOnAVideo() throws Exception {
        int a = TestServer.login("13877000031").getResult().getId(), b = TestServer.login("13877000032").getResult().getId();
        int first = text(h -> repo.sendComment(ctx, a, "讲得清楚", 1, 4, 4, h)).getJSONObject("result").getInt("id");
        text(h -> repo.sendComment(ctx, b, "同意", 2, first, 4, h));
        JSONArray comments = text(h -> repo.getVideoComments(ctx, a, 4, 0, h)).getJSONArray("result");
        assertEquals(2, comments.length());
        assertEquals(first, comments.getJSONObject(0).getInt("parent_id"));
        assertEquals("讲得清楚", comments.getJSONObject(0).getJSONObject("parent_comment").getString("content"));
        assertEquals(0, text(h -> repo.getVideoComments(ctx, a, 4, 1, h)).getJSONArray("result").length());

        assertEquals(0, text(h -> repo.getVideoDetail(ctx, 4, a, h)).getJSONObject("result").getJSONObject("video").getInt("is_collect"));
        assertEquals(1, text(h -> repo.collectVideo(ctx, a, 4, h)).getInt("success_code"));
        assertEquals(1, text(h -> repo.getVideoDetail(ctx, 4, a, h)).getJSONObject("result").getJSONObject("video").getInt("is_collect"));
    }

    @Test
    public void chargeDoctorAndTopicParseAsTheScreensDo() throws Exception {
        JSONObject answer = text(h -> repo.getDoctorDetail(ctx, 0, 2001, h));
        NewDoctorDetailBean.ResultEntity doctor = FastJsonUtil.parseJsonToBean(answer.getJSONObject("result").toString(), NewDoctorDetailBean.ResultEntity.class);
        assertEquals(2001, doctor.getDoctor().getUserId());
        NewDoctorDetailBean.ResultEntity.TopicsEntity topic = doctor.getTopics().get(0);
        assertEquals(50, topic.getPhonePrice());
        JSONObject detail = text(h -> repo.getTopicDetail(ctx, topic.getId(), h)).getJSONObject("result");
        assertEquals(doctor.getDoctor().getName(), detail.getString("doctor_name"));
        assertEquals(0, text(h -> repo.getTopicDetail(ctx, 999, h)).getInt("success_code"));
    }
}
