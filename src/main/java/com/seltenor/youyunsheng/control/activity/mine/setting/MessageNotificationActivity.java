/*
 * Shows one switch that enables or disables push messages, and keeps its state in shared
 * preferences under "message_push_switch". The state defaults to on when nothing is saved.
 * Changing the checkbox saves the new value and tells the push SDK's PushManager to turn push on
 * or off. Tapping the surrounding row just flips the checkbox, so both the row and the checkbox go
 * through the same change listener. Umeng page tracking brackets each visit in onResume and
 * onPause.
 */
package com.seltenor.youyunsheng.control.activity.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

/*
*信息推送的界面
*/
public class MessageNotificationActivity extends BaseActivity implements View.OnClickListener {
    private Context context = MessageNotificationActivity.this;
    private CheckBox cb_message;

    /**
     * This helper starts the screen with an explicit intent from the given context.
     */
    public static void lauch(Context context) {
        Intent intent = new Intent(context, MessageNotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);

        findViewById(R.id.iv_back).setOnClickListener(this);
        cb_message = (CheckBox) findViewById(R.id.cb_message);

        //操作消息推送开关
        cb_message.setChecked((boolean) SharedPreferencesUtil.get(context, "message_push_switch", true));
        findViewById(R.id.rl_message_notification).setOnClickListener(this);
        // The saved value is applied before this listener is attached. Because of that order,
        // restoring the initial state does not fire the listener or call the push SDK.
        cb_message.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written on every change, before the push call, so the next
                // onCreate shows the last chosen state.
                SharedPreferencesUtil.put(context, "message_push_switch", isChecked);
                if (isChecked) {
                    LogUtils.d("---->turn on push");
                    PushManager.getInstance().turnOnPush(MessageNotificationActivity.this);
                } else {
                    LogUtils.d("--->turn off push");
                    // Only the turn-off action is recorded as an analytics event; turning push on
                    // sends no event.
                    UmengUtil.onEvent(context, "message_turn_off");
                    PushManager.getInstance().turnOffPush(MessageNotificationActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_message_notification:
                // Flipping the checkbox here triggers its change listener. A row tap therefore
                // saves the preference and toggles push exactly as a direct checkbox tap does.
                cb_message.setChecked(!cb_message.isChecked());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so Umeng can pair the
        // two calls.
        MobclickAgent.onPageStart("MessageNotificationActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageNotificationActivity");
        MobclickAgent.onPause(this);
    }
}
