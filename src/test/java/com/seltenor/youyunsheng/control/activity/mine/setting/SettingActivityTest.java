/*
 * Exercises the settings screen for a logged-in user. It covers sharing, the push switch, the
 * about and suggestion screens, the update check and logging out. It also checks that an older
 * installed version downloads its update without showing the version dialog. The open helper taps
 * a row, asserts which screen was started and builds that screen from the started intent.
 */
package com.seltenor.youyunsheng.control.activity.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.YysApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * It asserts the started class before building, so a wrong row fails here and not later.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> cls) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void shareSwitchAboutSuggestionUpdateLogOut() {
        TestServer.login("13800007301");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each poll taps share and the chat friend option again, so the wait ends on the first
        // attempt whose toast is the success text.
        Recorder.idleUntil(() -> {
            setting.findViewById(R.id.rl_share).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ll_chatFriend).performClick();
            return "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast());
        });
        MessageNotificationActivity push = open(setting, R.id.rl_message_notification, MessageNotificationActivity.class);
        push.findViewById(R.id.rl_message_notification).performClick();
        // A freshly opened notification screen must show the switch off after the row was tapped
        // on another one, so the choice outlasts that screen.
        assertFalse(((CheckBox) open(setting, R.id.rl_message_notification, MessageNotificationActivity.class)
                .findViewById(R.id.cb_message)).isChecked());
        open(setting, R.id.rl_aboutUs, AboutUsActivity.class);
        UserSuggestionAvtivity suggestion = open(setting, R.id.rl_suggestion, UserSuggestionAvtivity.class);
        ((EditText) suggestion.findViewById(R.id.et_input_suggestion)).setText("希望增加孕期食谱");
        suggestion.findViewById(R.id.btn_save_suggestion).performClick();
        // The suggestion screen finishes once the server accepts, and only then is the toast
        // checked.
        Recorder.idleUntil(suggestion::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        setting.findViewById(R.id.rl_version_update).performClick();
        // The update check answers with a dialog showing a version code.
        Recorder.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_vertion_code) != null);
        setting.findViewById(R.id.btn_logOut).performClick();
        // Logging out finishes the screen and clears the login at once, without idling.
        assertTrue(setting.isFinishing());
        assertFalse(YysApplication.getInstance().isLogin());
    }

    @Test
    public void forcedUpdateDownloadsWithoutAsking() {
        TestServer.login("13800007302");
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // The installed version name is changed before the screen is built, so the update check
        // compares against 0.9.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionName = "0.9";
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_version_update).performClick();
        ShadowNotificationManager notes = shadowOf((android.app.NotificationManager) ctx.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
        // The download shows as notification 100.
        Recorder.idleUntil(() -> notes.getNotification(100) != null);
        // The latest dialog has no version code view, so no version dialog was shown.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_vertion_code));
    }
}
