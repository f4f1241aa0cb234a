/*
 * Robolectric tests that open the mine tab of MainActivity for a freshly logged-in test account
 * and follow its rows into the profile editor, my-circle and my-collect screens. Each test logs in
 * through TestServer and creates or changes the server data it later reads, then finds it on
 * screen by its text. The helpers find views by text, start whatever activity a click asked for,
 * and press a list row long enough to fire a long click. Every wait goes through
 * Recorder.idleUntil, so asserts run only after the expected text or state has appeared.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.mine.*;
import com.seltenor.youyunsheng.model.apiClient.*;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.view.openSourceView.cropimage.CropImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Application context, used for shared preferences and for the API clients that need a
     * context.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Searches the activity's whole window for views showing the text, repeating on each poll
     * until one is found, and returns the first as a TextView. If nothing matched when idleUntil
     * returns, found.get(0) throws, and the cast throws if the match is not a TextView.
     */
    private static TextView await(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        Recorder.idleUntil(() -> {
            a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return (TextView) found.get(0);
    }

    /**
     * Clicks the row, takes the intent that click started from the shadow activity, and builds
     * that screen through the full create, start and resume setup. getNextStartedActivity consumes
     * the intent, so each click is read only once.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        from.findViewById(row).performClick();
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A finger held on the list row that holds view until the long press fires, then lifted. */
    private static void longPress(ListView list, View view) {
        // getChildAt counts visible children only, so the row's adapter position is shifted by the
        // first visible position; a row scrolled off screen would give null here.
        View row = list.getChildAt(list.getPositionForView(view) - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        // Moving the main looper's clock ahead a second while the finger is down passes the
        // long-press timeout, so the list fires its long click before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event keeps down time t, so it ends the same gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, y, 0));
    }

    /**
     * Opens a new MainActivity on the mine tab and waits until the nickname shows, which means the
     * tab's user data has loaded.
     */
    private static MainActivity mineTab(String nickname) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mineTab).performClick();
        await(main, nickname);
        return main;
    }

    @Test
    public void showsUserThenChangesNicknameAndAvatar() {
        TestServer.login("13800007201");
        // The push switch is set to false here and checked at the end, so changing the name and
        // avatar must leave this preference as it was.
        SharedPreferencesUtil.put(ctx, "message_push_switch", false);
        MainActivity main = mineTab("孕妈7201");
        ModifyUserActivity modify = open(main, R.id.rl_userView, ModifyUserActivity.class);
        await(modify, "孕妈7201"); // its base-info answer, which would otherwise overwrite the new name
        modify.findViewById(R.id.rl_userName).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_userName)).setText("小雨");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        // The new name must show in the editor and also in the mine tab underneath it.
        await(modify, "小雨");
        await(main, "小雨");
        modify.findViewById(R.id.rl_userImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(modify).getNextStartedActivityForResult().intent;
        shadowOf(modify).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        // a picture the album no longer has is dropped: no crop
        assertNotEquals(CropImage.class.getName(), shadowOf(modify).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // A real image file from the app's resources is accepted, so this time the editor must
        // start the crop screen with it.
        shadowOf(modify).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("src/main/res/mipmap-hdpi/guide_img_1.png").getAbsoluteFile())));
        IntentForResult crop = shadowOf(modify).getNextStartedActivityForResult();
        // The crop screen is built from the editor's crop intent and saved, and its result code
        // and intent are passed back to the editor as the crop's answer.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        await(cropper, "保存").performClick();
        shadowOf(modify).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload counts as done once the application's face URL has become an http address.
        Recorder.idleUntil(() -> YysApplication.getInstance().getFaceUrl().startsWith("http"));
        assertEquals(false, SharedPreferencesUtil.get(ctx, "message_push_switch", true));
    }

    @Test
    public void myCircleAndMyCollect() {
        int me = TestServer.login("13800007202").getResult().getId();
        Recorder topic = new Recorder(), video = new Recorder(), headline = new Recorder();
        CircleClient.getInstance().publishTopic(ctx, me, 1, "我的话题", "话题内容", null, topic);
        // The reply names the topic id that publishing returned, so it has to wait for the publish
        // answer first.
        CircleClient.getInstance().topicCommentReply(ctx, me, "回复一下", 1, 0, topic.await().response.optInt("result"), new Recorder());
        DiscoverClient.getInstance().collectVideo(ctx, me, 1, video);
        DiscoverClient.getInstance().collectHeadline(ctx, 1, me, headline);
        // The two collect calls run at the same time and are both awaited before the tab opens, so
        // the collect lists contain them.
        video.await();
        headline.await();
        MainActivity main = mineTab("孕妈7202");
        main.findViewById(R.id.rl_myCircle).performClick();
        // The controller is kept so this screen can be paused, stopped and destroyed while its
        // refresh is still pending.
        ActivityController<MyCircleActivity> circleScreen = Robolectric.buildActivity(MyCircleActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyCircleActivity circle = circleScreen.get();
        await(circle, "我的话题");
        await(circle, "回复一下");
        PullToRefreshListView mine = circle.findViewById(R.id.pt_publishCircle);
        mine.setRefreshing();
        circleScreen.pause().stop().destroy(); // left at once: the refresh starts and answers after the page has gone
        // The test only passes if the refresh ends and nothing throws when its answer reaches the
        // destroyed page.
        Recorder.idleUntil(() -> !mine.isRefreshing());
        MyCollectActivity collect = open(main, R.id.rl_myCollect, MyCollectActivity.class);
        View row = await(collect, "孕早期饮食要点");
        ListView list = ((PullToRefreshListView) collect.findViewById(R.id.pt_collectVideo)).getRefreshableView();
        // The long press on the collected video row has to open a delete dialog.
        longPress(list, row);
        assertNull(shadowOf(collect).getNextStartedActivity()); // the long press opens no detail
        // Confirming the delete removes the only collected video, so the empty-content view
        // appears and a toast reports success.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        Recorder.idleUntil(() -> collect.findViewById(R.id.tv_not_content).isShown());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        View headlineRow = await(collect, "孕期补钙的正确方法");
        // The headline list gets the same long-press check; its dialog is left open.
        longPress(((PullToRefreshListView) collect.findViewById(R.id.pt_collectHeadline)).getRefreshableView(), headlineRow);
        assertNull(shadowOf(collect).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
