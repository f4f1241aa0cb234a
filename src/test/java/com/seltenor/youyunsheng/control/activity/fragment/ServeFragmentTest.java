/*
 * A Robolectric test of MainActivity's home screen, used first as a guest and then as a logged-in
 * user. As a guest the record and message buttons lead to login; after login they open the record,
 * symptom and message screens. It also follows the message icon, which changes between its have
 * and no-message images as chat and circle messages arrive and are read. chat and Cb are shared
 * with other tests: chat sends one text between two chat accounts by logging in as each in turn,
 * and Cb serves as both chat and API callback and fails on any error.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.easemob.EMCallBack;
import com.easemob.chat.*;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.*;
import com.seltenor.youyunsheng.model.api.*;
import com.seltenor.youyunsheng.model.apiClient.*;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshScrollView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import static com.seltenor.youyunsheng.R.id.*;
import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Pages.opened;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServeFragmentTest {
    @Test
    public void homeAsksLoginThenRefreshesOpensRecordsAndShowsUnreadMessages() {
        // The controller is kept so the test can pause, resume and destroy the screen later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = c.get();
        ListView doctors = a.findViewById(listView);
        idleUntil(() -> doctors.getCount() > 0);
        assertTrue(text(row(doctors, 0), tv_doctor_name).length() > 0);
        assertTrue(((android.support.v4.view.ViewPager) a.findViewById(jz_vPager)).getAdapter().getCount() > 0);
        // With no one logged in, each of these three buttons opens the login screen.
        for (int id : new int[]{iv_diet_record, iv_message, iv_add_symptom}) {
            assertEquals("LogInActivity", opened(a, id));
        }
        assertEquals("DoctorListActivity", opened(a, rl_more_doctor));
        assertEquals("GeneralCourseActivity", opened(a, iv_general_course));
        doctors.performItemClick(null, 0, 0);
        // Tapping the first doctor row passes that doctor's id in the "doctorId" extra, and the
        // test expects 2001.
        assertEquals(2001, shadowOf(a).getNextStartedActivity().getIntExtra("doctorId", 0));

        // The chat account name is the user's numeric id written as a string.
        String me = "" + TestServer.login("13811100001").getResult().getId();
        EMChatManager.getInstance().login(me, "pw", new Cb());
        // Until base info has been saved, the weight record button sends the user to fill it in.
        assertEquals("WriteBaseInfoActivity", opened(a, iv_weight_record));
        assertEquals("MessageActivity", opened(a, iv_message));
        Cb saved = new Cb();
        // A symptom and base info are saved on the server; a pull refresh afterwards must show the
        // symptom block.
        ChargeService.getInstance().submitPersonSymptoms(a, YysApplication.getInstance().getToken(), "水肿", saved);
        Recorder info = new Recorder();
        UserClient.getInstance().saveUserInfo(a, YysApplication.getInstance().getUserId(), "2017-01-01", "160", "1990-01-01", "50", "55", info);
        info.await();
        // Only Cb.onSuccess(Object) sets done, so this waits for the symptom save to answer with
        // success.
        idleUntil(() -> saved.done);
        PullToRefreshScrollView pull = a.findViewById(pt_scrollView);
        pull.setRefreshing();
        idleUntil(() -> !pull.isRefreshing());
        assertEquals(View.VISIBLE, a.findViewById(rl_have_symptom).getVisibility());
        assertEquals("PersonSymptomActivity", opened(a, iv_choose_symptom));
        assertEquals("DietRecordActivity", opened(a, iv_diet_record));
        assertEquals("WeightRecordActivity", opened(a, iv_weight_record));
        assertEquals("SportRecordActivity", opened(a, iv_sport_record));
        ImageView icon = a.findViewById(iv_message);
        assertEquals(R.mipmap.ic_message_no, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // An unread chat from the doctor account switches the icon to its have-messages image at
        // once, with no resume needed.
        chat("te-doctor", me, "你好");
        assertEquals(R.mipmap.ic_message_have, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the chat read, the icon clears on resume; then it counts the unread circle messages too
        EMChatManager.getInstance().getConversation("te-doctor").resetUnreadMsgCount();
        c.pause().resume();
        assertEquals(R.mipmap.ic_message_no, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // A second account praises a topic this user published, which leaves an unread circle
        // message; after a resume the icon shows it once the server answers.
        int topic = CircleFragmentTest.publish(4, "产检排队", null);
        TestServer.login("13811100002");
        Recorder praised = new Recorder();
        CircleClient.getInstance().topicParise(a, YysApplication.getInstance().getUserId(), topic, praised);
        praised.await();
        TestServer.login("13811100001");
        c.pause().resume();
        idleUntil(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.ic_message_have);
        // the home screen closed, a chat message no longer reaches it
        c.pause().stop().destroy();
        chat("te-doctor", me, "再见");
    }

    /** A chat message from one user to another, who then logs in to the chat. */
    public static void chat(String from, String to, String text) {
        // The sender logs in first, because the message is sent as whoever is logged in. The
        // receiver logs in last so the test carries on as them, and idling the main looper
        // delivers whatever was posted there.
        EMChatManager chat = EMChatManager.getInstance();
        chat.login(from, "pw", new Cb());
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.addBody(new TextMessageBody(text));
        m.setReceipt(to);
        chat.sendMessage(m, new Cb());
        chat.login(to, "pw", new Cb());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * onSuccess() with no argument leaves done false; only onSuccess(Object) sets it. Both error
     * callbacks throw an AssertionError carrying the message.
     */
    public static class Cb implements EMCallBack, ApiCallback {
        public boolean done;
        public void onSuccess() { }
        public void onSuccess(Object obj) { done = true; }
        public void onError(MsgInfo error) { throw new AssertionError(error.getMessage()); }
        public void onError(int code, String msg) { throw new AssertionError(msg); }
        public void onProgress(int progress, String status) { }
    }
}
