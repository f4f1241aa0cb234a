/*
 * Robolectric tests of the message screen, whose ViewPager holds pages for circle replies, video
 * comment replies and chat conversations. Tests make data as two accounts by switching TestServer
 * logins, then read each page's list from the pager adapter's fragments. Another test leaves the
 * screen while its requests are still running, and uses the count of circle-answer broadcasts to
 * check that answers still arrive and that a reopened screen loads again. The last test sends a
 * push payload to GeTuiReceiver and checks that MessageActivity is started with the payload's
 * type.
 */
package com.seltenor.youyunsheng.control.activity.home.message;

import android.app.*;
import android.content.*;
import android.os.*;
import android.support.v4.app.*;
import android.support.v4.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushConsts;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.*;
import com.seltenor.youyunsheng.model.api.*;
import com.seltenor.youyunsheng.model.apiClient.*;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import org.apache.http.Header;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Pages.opened;
import static com.seltenor.youyunsheng.Screens.*;
import static com.seltenor.youyunsheng.control.activity.fragment.CircleFragmentTest.publish;
import static com.seltenor.youyunsheng.control.activity.fragment.ServeFragmentTest.chat;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /** Comments on video 3 (a reply to comment parent if not 0); returns the comment's id. */
    static int videoComment(int parent) {
        // A one-element array lets the anonymous handler hand the id back; 0 means no answer yet.
        int[] id = {0};
        // The type is 1 for a top-level comment and 2 for a reply to parent, and 3 is the video
        // being commented on.
        CommentRepository.getInstance().sendComment(YysApplication.getInstance(), YysApplication.getInstance().getUserId(), "好",
                parent == 0 ? 1 : 2, parent, 3, new TextHttpResponseHandler() {
                    // The new comment's id is read from result.id in the JSON body.
                    public void onSuccess(int code, Header[] h, String body) { id[0] = JSON.parseObject(body).getJSONObject("result").getIntValue("id"); }
                    public void onFailure(int code, Header[] h, String body, Throwable t) { }
                });
        idleUntil(() -> id[0] != 0);
        return id[0];
    }

    static ListView page(FragmentPagerAdapter pages, int page, int id) {
        // The list sits inside a pull-to-refresh view in the page fragment's view and is unwrapped
        // from it.
        return ((PullToRefreshListView) pages.getItem(page).getView().findViewById(id)).getRefreshableView();
    }

    @Test
    public void showsCircleVideoAndChatMessagesAndOpensThem() {
        // Each account logs in once to get its id; the second login leaves this user logged in for
        // the publish and the first video comment.
        int other = TestServer.login("13811100052").getResult().getId();
        String me = "" + TestServer.login("13811100051").getResult().getId();
        int topic = publish(4, "产检排队", null);
        int comment = videoComment(0);
        TestServer.login("13811100052");
        Recorder rec = new Recorder();
        // The other account replies to this user's topic, which makes the circle reply to show;
        // the video reply after it gives the video page its entry.
        CircleClient.getInstance().topicCommentReply(YysApplication.getInstance(), other, "早点去", 1, topic, topic, rec);
        rec.await();
        videoComment(comment);
        TestServer.login("13811100051");
        chat("" + other, me, "在吗");
        Activity a = open(MessageActivity.class, new Intent());
        ViewPager pager = a.findViewById(fm_pager);
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        ListView circle = page(pages, 0, pt_circle_message);
        // One circle message plus two more rows, so the message is at position 1.
        idleUntil(() -> circle.getCount() == 1 + 2);
        assertEquals("回复了你的帖子：早点去", text(row(circle, 1), tv_content));
        assertEquals("TopicDetailActivity", opened(a, row(circle, 1).findViewById(rl_content_view)));
        ListView video = page(pages, 1, pt_circle_message);
        idleUntil(() -> video.getCount() == 1 + 2);
        assertEquals("VideoDetailCommentActivity", opened(a, row(video, 1).findViewById(rl_content_view)));
        ((ListView) pages.getItem(2).getView().findViewById(lv_conversationList)).performItemClick(null, 0, 0);
        Activity talk = next(a, ChatActivity.class);
        assertEquals("" + other, talk.getIntent().getStringExtra("userId"));
        ListView lines = list(talk, lv_messages);
        assertEquals("在吗", text(row(lines, 0), tv_content));
        type(talk, et_message, "在的");
        click(talk, btn_send);
        // The sent line shows at once as the second row.
        assertEquals("在的", text(row(lines, 1), tv_content));
        chat("" + other, me, "快来"); // arrives while the chat is open
        assertEquals("快来", text(row(lines, 2), tv_content));
    }

    @Test
    public void answersAndChatsArrivingAfterMessagesWereLeftAreKept() {
        int other = TestServer.login("13811100054").getResult().getId();
        String me = "" + TestServer.login("13811100053").getResult().getId();
        chat("" + other, me, "在吗");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MessageActivity> screen = Robolectric.buildActivity(MessageActivity.class, new Intent()).setup();
        // Broadcasts already sent are counted so the wait below looks only for new ones.
        long sent = circleAnswers(app);
        ViewPager pager = screen.get().findViewById(fm_pager);
        pager.setCurrentItem(2); // the chat list asks for the names of the people in it
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        ((PullToRefreshListView) pages.getItem(0).getView().findViewById(pt_circle_message)).setRefreshing();
        new Handler(Looper.getMainLooper()).post(() -> screen.pause().stop().destroy()); // left before the answers came
        // The circle answers still arrive and are broadcast after the screen is gone.
        idleUntil(() -> circleAnswers(app) > sent);
        // This chat arrives while no message screen is open.
        chat("" + other, me, "还在吗");
        long before = circleAnswers(app);
        ViewPager again = open(MessageActivity.class, new Intent()).findViewById(fm_pager);
        again.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView talks = ((FragmentPagerAdapter) again.getAdapter()).getItem(2).getView().findViewById(lv_conversationList);
        // Both chats come from one account, so they make a single conversation.
        assertEquals(1, talks.getCount());
        idleUntil(() -> circleAnswers(app) > before); // its circle page answered here, not in a later test
    }

    /**
     * Counts the app's broadcasts whose action is "get_circle_message_data_success"; the shadow
     * keeps every broadcast sent, so within a test this count only grows.
     */
    static long circleAnswers(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "get_circle_message_data_success".equals(i.getAction())).count();
    }

    @Test
    public void pushPayloadOpensMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // A push broadcast aimed straight at GeTuiReceiver, with a payload whose type is 2.
        app.sendBroadcast(new Intent(app, GeTuiReceiver.class).putExtra(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA)
                .putExtra("payload", "{\"type\":2}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do { // the main screen starts first
            // getNextStartedActivity hands back started activities in order and removes each one,
            // so the loop skips ahead to MessageActivity; if it never starts, started becomes null
            // and the loop throws.
            started = shadowOf(app).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(MessageActivity.class.getName()));
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // The payload's type reaches MessageActivity as its "type" extra.
        assertEquals(2, started.getIntExtra("type", 0));
    }
}
