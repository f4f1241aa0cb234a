/*
 * Tests the discover tab and its detail screens. The headline and video lists page to their end
 * and open their details, and a first page is asked only once when the lists hit their end early.
 * Fullscreen video is left three ways, and headlines and videos are collected, shared and
 * commented on. fullscreenAndPause and collectsAndShares run on more than one activity class, so
 * each of those screens must have the same view ids.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.support.v4.view.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.control.activity.*;
import com.seltenor.youyunsheng.control.activity.dialog.DialogShareThird;
import com.seltenor.youyunsheng.control.activity.discover.*;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {
    static View videoTab(Activity a) {
        // Child 0 of the tab strip holds the tab views, and its child 1 is the video tab.
        return ((ViewGroup) ((ViewGroup) a.findViewById(pagerTab)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void headlinesAndVideosToTheEndOpenTheirDetail() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, rl_discoverTab);
        PullToRefreshListView headlines = a.findViewById(pt_nutritionHeadline);
        ListView hl = headlines.getRefreshableView();
        // Three headlines plus two non-data rows; row 1 is the first headline.
        idleUntil(() -> hl.getCount() == 3 + 2);
        assertTrue(text(row(hl, 1), tv_headline_title).length() > 0);
        Pages.toEnd(headlines);
        assertEquals("没有更多啦", getTextOfLatestToast());
        hl.performItemClick(null, 1, 0);
        next(a, HeadlineDetailActivity.class);
        View videoTab = videoTab(a);
        videoTab.performClick();
        assertTrue(videoTab.isSelected() && ((ViewPager) a.findViewById(discover_pager)).getCurrentItem() == 1);
        ListView videos = list(a, pt_nutritionVideo);
        idleUntil(() -> videos.getCount() == 4 + 2);
        assertTrue(text(row(videos, 1), tv_videoTime).startsWith("时长："));
        videos.performItemClick(null, 1, 0);
        next(a, VideoDetailActivity.class);
    }

    @Test
    public void listsScrolledToTheEndWhileTheFirstPageLoadsAskItOnce() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        synchronized (TestServer.SERVER) { // the first pages are still on their way while the lists are scrolled to the end
            click(a, rl_discoverTab);
            Pages.toEnd(a.findViewById(pt_nutritionHeadline));
            videoTab(a).performClick();
            Pages.toEnd(a.findViewById(pt_nutritionVideo));
        }
        ListView hl = list(a, pt_nutritionHeadline), videos = list(a, pt_nutritionVideo);
        // The wait accepts more rows than expected. The exact counts after settle then fail if a
        // first page was fetched twice.
        idleUntil(() -> hl.getCount() >= 3 + 2 && videos.getCount() >= 4 + 2);
        Recorder.settle(500);
        assertEquals(3 + 2, hl.getCount());
        assertEquals(4 + 2, videos.getCount());
    }

    /** Fullscreen video, left by the back button, the back key and the page itself; then a pause and a resume. */
    static void fullscreenAndPause(Class<? extends Activity> cls) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent().putExtra("id", 1)).setup();
        Activity a = c.get();
        WebView web = a.findViewById(wv_video);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Each way out is tried after a fresh onShowCustomView, which passes a plain View and a
        // callback that does nothing.
        for (Runnable leave : new Runnable[]{() -> click(a, back_btn), chrome::onHideCustomView,
                () -> a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))}) {
            chrome.onShowCustomView(new View(a), () -> { });
            leave.run();
        }
        // These are checked once, after all three rounds, so any round that left the custom view
        // in place or the WebView hidden fails here.
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.video)).getChildCount());
        assertEquals(View.VISIBLE, web.getVisibility());
        c.pause().resume();
        assertTrue("the page plays on", shadowOf(web).wasOnResumeCalled());
    }

    @Test
    public void detailPagesShowTheirPageComeBackFromFullscreenAndPlayOnAfterAPause() {
        Activity h;
        synchronized (TestServer.SERVER) { // the page the detail names loads, once it comes, without an error
            h = open(HeadlineDetailActivity.class, new Intent().putExtra("id", 1));
            // This fires the WebViewClient callbacks of a page load that succeeded, as if the page
            // had come in.
            shadowOf((WebView) h.findViewById(wv_headline)).performSuccessfulPageLoadClientCallbacks();
        }
        idleUntil(() -> text(h, tv_userName).length() > 0);
        // One second of looper time passes, so work posted with a delay after the load runs before
        // rl_userInfo is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, h.findViewById(rl_userInfo).getVisibility());
        fullscreenAndPause(VideoDetailActivity.class);
        fullscreenAndPause(VideoDetailCommentActivity.class);
    }

    static void collectsAndShares(Class<? extends Activity> cls) {
        Activity a = open(cls, new Intent().putExtra("id", 1));
        idleUntil(() -> text(a, tv_userName).length() > 0);
        ImageView collect = a.findViewById(iv_collect);
        // Two clicks toggle the icon, first to checked and then back to normal; each is awaited
        // because the icon changes only later.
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
        // A user is logged in first; the other tests in this class run without one.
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
        // One comment plus three non-data rows, so comments start at row 2.
        idleUntil(() -> "发送评论成功".equals(getTextOfLatestToast()) && comments.getCount() == 1 + 3);
        // Replying through the first comment's tv_reply makes the new comment a reply. The newest
        // comment then takes row 2 and shows its parent's text.
        row(comments, 2).findViewById(tv_reply).performClick();
        type(a, et_reply, "同意");
        click(a, btn_reply);
        idleUntil(() -> comments.getCount() == 2 + 3 && "同意".equals(text(row(comments, 2), tv_content)));
        assertEquals(View.VISIBLE, row(comments, 2).findViewById(tv_parentContent).getVisibility());
        // A final collect on this screen is confirmed by the success toast rather than by the
        // icon.
        click(a, iv_collect);
        idleUntil(() -> "收藏成功！".equals(getTextOfLatestToast()));
    }
}
