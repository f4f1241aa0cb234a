/*
 * Covers SMS code login. askCode builds the login screen, types the number and asks for a code. It
 * then waits until the test server's outbox holds a code for that number. enterCode types a code
 * and taps login. The tests cover a first login with an invitation code, refusal of empty and
 * wrong codes, and the typed number surviving a recreation.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.widget.*;
import com.easemob.chat.EMChatManager;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo.WriteBaseInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    private LogInActivity askCode(String mobile) {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(mobile);
        login.findViewById(R.id.btn_get_password).performClick();
        // The outbox gives null for a number until a code has been sent to it, so this waits for
        // the request to finish.
        Recorder.idleUntil(() -> TestServer.SERVER.smsOutbox(mobile) != null);
        return login;
    }

    private static void enterCode(LogInActivity login, String code) {
        ((EditText) login.findViewById(R.id.et_password)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void smsCodeAndInviteCodeLogIn() {
        LogInActivity login = askCode("13800007001");
        // Tapping the invitation prompt makes the invitation field usable before it is filled.
        login.findViewById(R.id.tv_click_invitation).performClick();
        ((EditText) login.findViewById(R.id.et_invitation_code)).setText("AB12C");
        enterCode(login, TestServer.SERVER.smsOutbox("13800007001"));
        Recorder.idleUntil(login::isFinishing);
        // A new user is sent on to the base info screen.
        assertEquals(WriteBaseInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The chat service must be logged in under the app's user id in text form, so both logins
        // completed.
        assertEquals("" + YysApplication.getInstance().getUserId(), EMChatManager.getInstance().getCurrentUser());
        // Robolectric's getNextStartedActivity removes the intent it returns. The base info intent
        // was taken above, so the next call gives the protocol screen's intent.
        login.findViewById(R.id.ll_user_protocol).performClick();
        UserProtocolActivity terms = Robolectric.buildActivity(UserProtocolActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) terms.findViewById(R.id.tv_content)).getText().toString().startsWith("本《"));
    }

    @Test
    public void emptyOrWrongCodeIsRefused() {
        LogInActivity login = askCode("13800007002");
        enterCode(login, "");
        assertEquals("动态密码不能为空", ShadowToast.getTextOfLatestToast());
        String code = TestServer.SERVER.smsOutbox("13800007002");
        // This picks a code that surely differs from the one sent.
        enterCode(login, code.equals("123456") ? "654321" : "123456");
        Recorder.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the app logged out.
        assertFalse(YysApplication.getInstance().isLogin());
    }

    @Test
    public void typedNumberOutlivesARotation() {
        org.robolectric.android.controller.ActivityController<LogInActivity> c = Robolectric.buildActivity(LogInActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_phone_number)).setText("13800007003");
        // recreate destroys and rebuilds the screen, so the number has to come back from saved
        // state.
        LogInActivity rotated = c.recreate().get();
        assertEquals("13800007003", ((EditText) rotated.findViewById(R.id.et_phone_number)).getText().toString());
    }
}
