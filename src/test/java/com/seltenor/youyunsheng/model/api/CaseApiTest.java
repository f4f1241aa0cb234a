package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.Recorder;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.javaBean.MeaageBean.CircleMessageBean;
import com.seltenor.youyunsheng.model.javaBean.mineBean.CollectListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seltenor.youyunsheng.model.api.Answer.get;
import static com.seltenor.youyunsheng.model.api.Answer.text;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CaseApiTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final CaseApi api = CaseApi.getInstance();

    @Test
    public void collectedHeadlinesAndVideoRepliesAreListed() throws Exception {
        int a = TestServer.login("13877000062").getResult().getId(), b = TestServer.login("13877000063").getResult().getId();
        Recorder rec = new Recorder();
        DiscoverClient.getInstance().collectHeadline(ctx, 2, a, rec);
        rec.await();
        CollectListBean collects = get(x -> api.getCollectList(ctx, 0, a, x));
        assertEquals(1, collects.getContent().getList().size());

        CommentRepository repo = CommentRepository.getInstance();
        int commentId = text(h -> repo.sendComment(ctx, a, "有用", 1, 3, 3, h)).getJSONObject("result").getInt("id");
        text(h -> repo.sendComment(ctx, b, "确实", 2, commentId, 3, h));
        CircleMessageBean.Result msgs = get(x -> api.requestVideoMessages(ctx, a, 0, x));
        assertEquals(1, msgs.getList().size());
        assertEquals(5, msgs.getList().get(0).getMtype());
        assertEquals("确实", msgs.getList().get(0).getContent());
    }
}
