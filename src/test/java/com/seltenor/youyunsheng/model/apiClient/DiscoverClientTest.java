package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.VideoDetailBean;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.VideoListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seltenor.youyunsheng.model.apiClient.HomeClientTest.bean;
import static com.seltenor.youyunsheng.model.apiClient.HomeClientTest.call;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DiscoverClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DiscoverClient client = DiscoverClient.getInstance();

    @Test
    public void collectToggles() throws Exception {
        int uid = TestServer.login("13877000021").getResult().getId();
        VideoListBean.VideoItem video = bean(call(r -> client.getVideoList(ctx, 0, r)), VideoListBean.class).getResult().getList().get(0);
        assertEquals(0, bean(call(r -> client.getVideoDetail(ctx, video.getId(), uid, r)), VideoDetailBean.class).getResult().getIsFavoriter());
        assertEquals(1, call(r -> client.collectVideo(ctx, uid, video.getId(), r)).getInt("result"));
        assertEquals(1, bean(call(r -> client.getVideoDetail(ctx, video.getId(), uid, r)), VideoDetailBean.class).getResult().getIsFavoriter());
        assertEquals(0, call(r -> client.collectVideo(ctx, uid, video.getId(), r)).getInt("result"));
        assertNotEquals(100, call(r -> client.getVideoDetail(ctx, 999, uid, r)).getInt("code"));
    }
}
