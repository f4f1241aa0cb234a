/*
 * Covers the circle area: channels with a topic banner, the all-topics list paged to its end, and
 * publishing a topic with an album photo plus a camera shot that survives a screen rebuild. It
 * also covers praising and replying, and the big image fragment. publish seeds topics by calling
 * CircleClient directly as the logged-in user and blocking on a Recorder. shoot plays the camera
 * app and pushes what it creates onto made, which removeShot empties after each test.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.*;
import android.provider.MediaStore;
import android.support.v4.app.*;
import android.support.v4.view.*;
import android.view.*;
import android.widget.*;

import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.*;
import com.seltenor.youyunsheng.control.activity.circle.*;
import com.seltenor.youyunsheng.control.activity.photoWall.PhotoWallActivity;
import com.seltenor.youyunsheng.model.apiClient.*;
import com.seltenor.youyunsheng.view.openSourceView.JazzyViewPager.JazzyViewPager;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;
import static com.seltenor.youyunsheng.Pages.opened;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    /** Publishes a topic as the logged-in user; returns its id. */
    public static int publish(int channel, String title, List<String> photos) {
        // The result is the integer under result in the server's JSON answer; optInt gives 0 if it
        // is missing.
        Recorder rec = new Recorder();
        CircleClient.getInstance().publishTopic(YysApplication.getInstance(), YysApplication.getInstance().getUserId(), channel, title, "内容", photos, rec);
        return rec.await().response.optInt("result");
    }

    @Test
    public void channelsWithBannerAndAllTopicsPageByPage() throws Exception {
        TestServer.login("13811100021");
        // Eleven plain topics and the pictured one make twelve in channel 1, more than the ten the
        // all list loads first, so paging has something to fetch.
        for (int i = 0; i < 11; i++) {
            publish(1, "话题" + i, new ArrayList<String>());
        }
        publish(1, "有图", Collections.singletonList(File.createTempFile("pic", ".png").getPath()));
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(a, rl_circleTab);
        ListView channels = list(a, pt_circleType);
        // Row 1 holds the banner pager and row 2 opens channel 1, so the seven rows are four
        // channels and three other rows.
        idleUntil(() -> channels.getCount() == 4 + 3);
        ViewPager banner = channels.getChildAt(1).findViewById(jz_vPager);
        assertEquals("TopicDetailActivity", opened(a, banner.getChildAt(0)));
        // a new topic with a picture heads the banner after a pull: its page shows that picture and opens it
        File pic = File.createTempFile("pic", ".png");
        int fresh = publish(2, "新图", Collections.singletonList(pic.getPath()));
        PullToRefreshListView pull = a.findViewById(pt_circleType);
        pull.setRefreshing();
        idleUntil(() -> !pull.isRefreshing());
        ImageView page = (ImageView) ((JazzyViewPager) banner).findViewFromObject(0);
        idleUntil(() -> page.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        // The bitmap on the page must be the very object ImageLoader caches under a key holding
        // the new file's name. Both files are temp files with different names, so this tells the
        // new picture apart from the seeded one.
        assertTrue(cache.keys().stream().anyMatch(k -> k.contains(pic.getName()) && cache.get(k) == shown));
        page.performClick();
        assertEquals(fresh, shadowOf(a).getNextStartedActivity().getIntExtra("topicId", 0));
        channels.performItemClick(null, 2, 0);
        assertEquals(1, next(a, CircleDetailTypeActivity.class).getIntent().getIntExtra("channelId", 0));
        ((ViewPager) a.findViewById(fm_pager)).setCurrentItem(1);
        PullToRefreshListView all = a.findViewById(pt_circleAll);
        ListView topics = all.getRefreshableView();
        idleUntil(() -> topics.getCount() == 10 + 2);
        // Each round waits for either more rows or the end toast, so a page still loading is never
        // asked twice. The loop stops at the no-more toast.
        while (!"没有更多啦".equals(getTextOfLatestToast())) {
            int n = topics.getCount();
            Pages.toEnd(all);
            idleUntil(() -> topics.getCount() > n || "没有更多啦".equals(getTextOfLatestToast()));
        }
        // At least twelve, not exactly twelve: the server lives for the whole JVM, so topics other
        // tests published also show in the all list.
        assertTrue(topics.getCount() >= 12 + 2);
        topics.performItemClick(null, 1, 0);
        next(a, TopicDetailActivity.class);
    }

    @Test
    public void topicWithPhotoIsPublishedIntoItsChannelThenPraisedAndRepliedTo() throws Exception {
        TestServer.login("13811100023");
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "yoga.png"); // the photo the album shows
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserting a media row and writing one byte to it gives the photo wall one picture to
        // list.
        media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image)).write(1);
        publish(3, "跑步", null);
        Activity channel = open(CircleDetailTypeActivity.class, new Intent().putExtra("channelId", 3).putExtra("channelName", "运动健身"));
        ListView topics = list(channel, pt_topicList);
        idleUntil(() -> topics.getCount() > 2);
        channel.findViewById(iv_publish_topic).performClick();
        Intent publishing = shadowOf(channel).getNextStartedActivity();
        assertEquals(PublishTopicActivity.class.getName(), publishing.getComponent().getClassName());
        // The controller is kept, not only the activity, so recreate can rebuild the same screen
        // later.
        ActivityController<PublishTopicActivity> screen = Robolectric.buildActivity(PublishTopicActivity.class, publishing).setup();
        Activity a = screen.get();
        click(a, tv_submit);
        assertEquals("标题不能为空", getTextOfLatestToast());
        type(a, et_topic_title, "孕期瑜伽");
        type(a, et_topic_content, "每天二十分钟");
        a.findViewById(iv_add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(tv_album).performClick();
        Activity wall = next(a, PhotoWallActivity.class);
        ((GridView) wall.findViewById(gv_photo_wall)).performItemClick(null, 0, 0);
        wall.findViewById(tv_confirm).performClick();
        assertEquals(1, ((GridView) a.findViewById(gv_show_pic)).getAdapter().getCount());
        // the system rebuilds the screen while the camera is in front; the shot joins the album's picture,
        // and the typed title and text stay
        a.findViewById(iv_add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(tv_camera).performClick();
        shoot(shadowOf(a).getNextStartedActivity());
        Activity b = screen.recreate().get();
        // The camera result comes with request code 0 and a null data intent. The only link to the
        // shot is the output path asked for before the rebuild.
        shadowOf(b).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(2, ((GridView) b.findViewById(gv_show_pic)).getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) b.findViewById(iv_add_img).getParent()).getVisibility()); // room for seven more
        b.findViewById(tv_submit).performClick();
        // Both must hold: the publish screen has finished, and row 1 of the channel list shows the
        // new title, so the list was reloaded after publishing.
        idleUntil(() -> b.isFinishing() && "孕期瑜伽".equals(text(row(topics, 1), topic_title)));
        assertEquals(View.VISIBLE, row(topics, 1).findViewById(iv_img1).getVisibility());
        assertEquals(View.VISIBLE, row(topics, 1).findViewById(iv_img2).getVisibility());
        topics.performItemClick(null, 1, 0);
        Activity t = next(channel, TopicDetailActivity.class);
        idleUntil(() -> text(t, tv_circle_name).length() > 0);
        ImageView praise = t.findViewById(iv_praise_topic);
        praise.performClick();
        // getCreatedFromResId gives the drawable resource the icon was made from; it turns to the
        // clicked praise icon only after the praise completes.
        idleUntil(() -> shadowOf(praise.getDrawable()).getCreatedFromResId() == R.mipmap.icon_comment_parise_clicked);
        click(t, rl_replyBottomView);
        click(t, btn_reply);
        assertEquals("回复不能为空", getTextOfLatestToast());
        type(t, et_reply, "多吃点饼干");
        click(t, btn_reply);
        ListView comments = list(t, pt_topicDetailList);
        // One comment plus three non-data rows, so comments start at row 2.
        idleUntil(() -> comments.getCount() == 1 + 3);
        View first = row(comments, 2);
        // Tapping iv_comment_reply on the first comment aims the next reply at it. Row 3 then
        // shows the quoted first comment in its reply view.
        first.findViewById(tv_pariseCount).performClick();
        first.findViewById(iv_comment_reply).performClick();
        type(t, et_reply, "谢谢");
        click(t, btn_reply);
        idleUntil(() -> comments.getCount() == 2 + 3);
        assertEquals("1", text(row(comments, 2), tv_pariseCount));
        assertEquals("多吃点饼干", text(row(comments, 3), tv_be_reply_content));
        assertEquals(View.VISIBLE, row(comments, 3).findViewById(ll_be_reply_view).getVisibility());
    }

    /** The shot and the folders shoot() made, newest first. */
    private final Deque<File> made = new ArrayDeque<>();

    /** What a camera app does with EXTRA_OUTPUT: writes the shot there (removed after the test). */
    void shoot(Intent camera) throws IOException {
        File shot = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Deque<File> dirs = new ArrayDeque<>();
        // Walks up from the shot's folder to the first folder that exists, pushing each missing
        // one. The outermost missing folder ends on top, so the loop below runs mkdir parent
        // before child.
        for (File d = shot.getParentFile(); !d.exists(); d = d.getParentFile()) {
            dirs.push(d);
        }
        for (File d : dirs) {
            d.mkdir();
            made.push(d);
        }
        java.nio.file.Files.write(shot.toPath(), new byte[]{1});
        made.push(shot);
    }

    @After
    public void removeShot() {
        while (!made.isEmpty()) {
            // Popping newest first deletes the shot before its folders, and inner folders before
            // outer ones, because File.delete does not remove a folder that still has entries.
            made.pop().delete();
        }
    }

    @Test
    public void bigImageIsShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SingleBigImageFragment f = new SingleBigImageFragment();
        f.setArguments(new Bundle());
        f.getArguments().putString("url", "http://127.0.0.1:" + TestServer.SERVER.port() + "/api/img/topic1.png");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        // findViewById returns null until the fragment's view exists, so that is checked before
        // loading is read; loading turning GONE must leave a drawable in the image view.
        idleUntil(() -> host.findViewById(loading) != null && host.findViewById(loading).getVisibility() == View.GONE);
        assertNotNull(((ImageView) host.findViewById(image)).getDrawable());
    }
}
