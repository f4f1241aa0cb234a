package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleAllBean;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleBean;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.TopicDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static com.seltenor.youyunsheng.model.apiClient.HomeClientTest.bean;
import static com.seltenor.youyunsheng.model.apiClient.HomeClientTest.call;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CircleClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final CircleClient client = CircleClient.getInstance();

    @Test
    public void publishPraiseAndReplyComeBackInTheTopic() throws Exception {
        int uid = TestServer.login("13877000011").getResult().getId();
        int channel = bean(call(r -> client.getCircleType(ctx, uid, r)), CircleBean.class).getResult().getChannels().get(1).getId();
        File img = File.createTempFile("topic", ".png");
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        int id = call(r -> client.publishTopic(ctx, uid, channel, "产检经验", "今天做了糖耐", Collections.singletonList(img.getPath()), r))
                .getInt("result");

        CircleAllBean.TopicItem item = bean(call(r -> client.getTopicList(ctx, uid, channel, 0, r)), CircleAllBean.class).getResult().getList().get(0);
        assertEquals(id, item.getId());
        assertTrue(item.getImgUrl().startsWith("http"));

        assertEquals(1, call(r -> client.topicParise(ctx, uid, id, r)).getInt("result"));
        call(r -> client.topicCommentReply(ctx, uid, "我也做了", 1, id, id, r));
        TopicDetailBean.Result detail = bean(call(r -> client.getTopicDetali(ctx, id, uid, 0, r)), TopicDetailBean.class).getResult();
        assertEquals(1, detail.getTopic().getIsPraise());
        assertEquals("我也做了", detail.getComments().get(0).getContent());
        assertEquals(0, call(r -> client.topicParise(ctx, uid, id, r)).getInt("result"));
        assertNotEquals(100, call(r -> client.publishTopic(ctx, uid, channel, "", "内容", null, r)).getInt("code"));
    }
}
