package com.seltenor.youyunsheng.control.activity.fragment;

import android.app.*;
import android.content.*;
import android.support.v4.view.*;
import android.view.*;
import android.widget.*;

import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.control.activity.*;
import com.seltenor.youyunsheng.control.activity.dialog.DialogShareThird;
import com.seltenor.youyunsheng.control.activity.discover.*;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    @Test
    public void headlinesAndVideosToTheEndOpenTheirDetail() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, rl_discoverTab);
        PullToRefreshListView headlines = a.findViewById(pt_nutritionHeadline);
        ListView hl = headlines.getRefreshableView();
        idleUntil(() -> hl.getCount() == 3 + 2);
        assertTrue(text(row(hl, 1), tv_headline_title).length() > 0);
        Pages.toEnd(headlines);
        assertEquals("没有更多啦", getTextOfLatestToast());
        hl.performItemClick(null, 1, 0);
        next(a, HeadlineDetailActivity.class);
        View videoTab = ((ViewGroup) ((ViewGroup) a.findViewById(pagerTab)).getChildAt(0)).getChildAt(1);
        videoTab.performClick();
        assertTrue(videoTab.isSelected() && ((ViewPager) a.findViewById(discover_pager)).getCurrentItem() == 1);
        ListView videos = list(a, pt_nutritionVideo);
        idleUntil(() -> videos.getCount() == 4 + 2);
        assertTrue(text(row(videos, 1), tv_videoTime).startsWith("时长："));
        videos.performItemClick(null, 1, 0);
        next(a, VideoDetailActivity.class);
    }

    static void collectsAndShares(Class<? extends Activity> cls) {
        Activity a = open(cls, new Intent().putExtra("id", 1));
        idleUntil(() -> text(a, tv_userName).length() > 0);
        ImageView collect = a.findViewById(iv_collect);
        for (int icon : new int[]{R.mipmap.icon_collect_checked, R.mipmap.icon_collect_normal}) {
            collect.performClick();
            idleUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == icon);
        }
        a.findViewById(iv_share).performClick();
        ((DialogShareThird) ShadowDialog.getLatestDialog()).getLl_chatFriend().performClick();
        assertEquals("WEIXIN 分享成功啦", getTextOfLatestToast());
    }

    @Test
    public void headlineAndVideoAreCollectedSharedAndCommented() {
        TestServer.login("13811100031");
        collectsAndShares(HeadlineDetailActivity.class);
        collectsAndShares(VideoDetailActivity.class);
        Activity a = open(VideoDetailCommentActivity.class, new Intent().putExtra("id", 2));
        idleUntil(() -> text(a, tv_video_title).length() > 0);
        ListView comments = list(a, pt_videoCommentList);
        click(a, rl_commendView);
        click(a, btn_reply);
        assertEquals("回复不能为空", getTextOfLatestToast());
        type(a, et_reply, "讲得清楚");
        click(a, btn_reply);
        idleUntil(() -> "发送评论成功".equals(getTextOfLatestToast()) && comments.getCount() == 1 + 3);
        row(comments, 2).findViewById(tv_reply).performClick();
        type(a, et_reply, "同意");
        click(a, btn_reply);
        idleUntil(() -> comments.getCount() == 2 + 3 && "同意".equals(text(row(comments, 2), tv_content)));
        assertEquals(View.VISIBLE, row(comments, 2).findViewById(tv_parentContent).getVisibility());
        click(a, iv_collect);
        idleUntil(() -> "收藏成功！".equals(getTextOfLatestToast()));
    }
}
