/*
 * Logs a user in with a phone number and a numeric one-time code, plus an optional five-character
 * invitation code. The get-code button checks for an 11-character number, starts a one-second
 * Handler countdown on the button label, and asks UserClient to send a code. The login button
 * checks both fields and calls logIn. When the response code is 100, the body is parsed into a
 * UserBean and saved to shared preferences. The user is then logged in to the EaseMob chat service
 * and the analytics profile, and sent to the base-info form or the main screen, with isFirstBoot
 * passed along. The countdown shares the times field with handler, and runnable restores the
 * button at the end.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.AppGuideActivity;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo.WriteBaseInfoActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserBean;
import com.seltenor.youyunsheng.utils.AppManager;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LogInActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by ViewUtils.inject in onCreate; these fields are null until then.
     */
    @ViewInject(R.id.ll_user_protocol)
    private LinearLayout ll_user_protocol;

    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;
    @ViewInject(R.id.et_password)
    private EditText et_password;
    @ViewInject(R.id.btn_get_password)
    private Button btn_get_password;
    @ViewInject(R.id.et_invitation_code)
    private EditText et_invitation_code;
    @ViewInject(R.id.tv_click_invitation)
    private TextView tv_click_invitation;
    private Context context = this;
    /**
     * Seconds shown on the resend button; counts down from 60 and is reset to 60 when it reaches
     * zero.
     */
    private int times = 60;
    /**
     * Passed on to whichever screen follows a successful login; false when the one-argument launch
     * is used.
     */
    private boolean isFirstBoot = false;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LogInActivity.class);
        context.startActivity(intent);
    }

    /**
     * Carries the first-boot flag under "isFirstBoot", which onCreate reads with a default of
     * false.
     */
    public static void launch(Context context, boolean isFirstBoot) {
        Intent intent = new Intent();
        intent.setClass(context, LogInActivity.class);
        intent.putExtra("isFirstBoot", isFirstBoot);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        isFirstBoot = getIntent().getBooleanExtra("isFirstBoot", false);

        // Must follow setContentView so the annotated fields find their views, and must precede
        // initView, which uses them.
        ViewUtils.inject(this);
        initView();
    }


    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_user_protocol.setOnClickListener(this);
        tv_click_invitation.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        btn_get_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_password:
                // Besides requesting a code, this starts or continues the button countdown.
                et_password.setFocusable(true);
                getInvitationCode();
                break;
            case R.id.tv_click_invitation:
                UmengUtil.onEvent(context, "input_invitation_code");
                // Shows the invitation field; its content is only checked later, in logIn.
                et_invitation_code.setVisibility(View.VISIBLE);
                tv_click_invitation.setVisibility(View.GONE);
                break;
            case R.id.btn_login:
                UmengUtil.onEvent(context, "log_in");
                hideSoftKeyBoard();
                // The phone number is used untrimmed, while the code is trimmed before its empty
                // check.
                String mobile = et_phone_number.getText().toString();
                String password = et_password.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    et_phone_number.requestFocus();
                    showSoftKeyBoard();
                } else if (TextUtils.isEmpty("" + password)) {
                    Toast.makeText(context, "动态密码不能为空", Toast.LENGTH_SHORT).show();
                    et_password.requestFocus();
                    showSoftKeyBoard();
                } else {
                    LogUtils.d("--->code entered");
                    LogUtils.d("--->nvitation_code " + et_invitation_code.getText().toString());
                    if (password != null)
                        logIn(mobile, Integer.parseInt(password), et_invitation_code.getText().toString());
                }
                break;
            case R.id.ll_user_protocol:
                UserProtocolActivity.launch(context);
                break;
            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void getInvitationCode() {

        String phone = et_phone_number.getText().toString();
        // A number must be non-empty and exactly 11 characters long; only its length is checked,
        // not its characters.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            et_phone_number.requestFocus();
            showSoftKeyBoard();
        } else if (phone.length() != 11) {
            Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            // Clearing pending what=1 messages first stops repeated taps from stacking countdown
            // chains; the count resumes from the current value of times.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            LogUtils.d("---> mobile " + et_phone_number.getText().toString().trim());
            UserClient.getInstance().getInvitationCode(context, phone, new HttpUtil.LoadingListener() {
                @Override
                public void onLoadingNoNetWork() {

                }

                @Override
                public void onLoadingStart() {

                }

                @Override
                public void onLoadingSuccess(int statusCode, JSONObject response) {
                    // The send-code response is only logged; success and failure give the user no
                    // message.
                    if (statusCode == 200 && response != null) {
                        LogUtils.d("---> getInvitationCode res " + response);
                    }
                }

                @Override
                public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

                }

                @Override
                public void onLoadingFinish() {

                }
            });
        }
    }

    /**
     * 登陆
     */
    private void logIn(String mobile, int code, String beInviteCode) {
        // The invitation code may be empty or exactly 5 characters; any other length shows a toast
        // and sends no request.
        if (TextUtils.isEmpty(beInviteCode) || beInviteCode.length() == 5) {

            UserClient.getInstance().logIn(context, mobile, code, beInviteCode, new HttpUtil.LoadingListener() {
                @Override
                public void onLoadingNoNetWork() {

                }

                @Override
                public void onLoadingStart() {

                }

                @Override
                public void onLoadingSuccess(int statusCode, JSONObject response) {
                    if (statusCode == 200 && response != null) {
                        LogUtils.d("---> logIn res " + response);

                        // A code that is present but not 100 shows the server's result text; a
                        // body with no code field goes on to be parsed.
                        if (response.has("code") && response.optInt("code") != 100) {
                            showToast(response.optString("result"));
                        } else {
                            try {
                                // A parse failure is caught below and only printed, which leaves
                                // the login screen open.
                                UserBean userBean = FastJsonUtil.parseJsonToBean("" + response, UserBean.class);
                                if (userBean != null &&userBean.getCode() == 100) {
                                    // Closes the guide screen if it is still on the activity
                                    // stack, so going back skips it.
                                    AppManager.getAppManager().finishActivity(AppGuideActivity.class);
                                    // Receivers registered for "login_success" are told of the
                                    // login before any navigation happens.
                                    Intent intent = new Intent("login_success");
                                    context.sendBroadcast(intent);
                                    SharedPreferencesUtil.saveVersionCode(context);
                                    SharedPreferencesUtil.saveUser(context, userBean);
                                    SharedPreferencesUtil.saveBaseInfo(context, userBean.getResult().getBaseInfo());
                                    // Chat login runs asynchronously; navigation below does not
                                    // wait for it to succeed.
                                    HuanXinLogin(userBean.getResult().getId());
                                    MainActivity.saveClientId(context, userBean.getResult().getId());
                                    MobclickAgent.onProfileSignIn("" + userBean.getResult().getId());
                                    LogUtils.d("---> baseInfo " + userBean.getResult().getBaseInfo());
                                    // A baseInfo of 0 sends the user to fill in the base-info
                                    // form; any other value goes straight to the main screen.
                                    if (userBean.getResult().getBaseInfo() == 0)
                                        WriteBaseInfoActivity.launch(context, isFirstBoot);
                                    else {
                                        MainActivity.launch(context, isFirstBoot);
                                    }
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                @Override
                public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

                }

                @Override
                public void onLoadingFinish() {

                }
            });
        } else {
            showToast("邀请码不正确");
        }
    }


    /**
     * 环信登录
     */
    private void HuanXinLogin(final int userId) {
        // Logs in to the chat service with the user id as the account name; both callbacks switch
        // to the UI thread before acting.
        EMChatManager.getInstance().login("" + userId, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Loads groups and conversations after a successful chat login; any
                            // exception is only printed.
                            EMGroupManager.getInstance().loadAllGroups();
                            EMChatManager.getInstance().loadAllConversations();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        LogUtils.d("--->环信登陆成功");
                    }
                });

            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("--->环信登陆失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Each what=1 message shows the current count, then decrements it. The first tick, one second
     * after the tap, shows "60秒后重新发送". After the tick that shows 1, times reaches 0, is reset to
     * 60, and runnable restores the button; every other tick schedules the next one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    btn_get_password.setText(times + "秒后重新发送");
                    times--;
                    if (times == 0) {
                        times = 60;
                        handler.postDelayed(runnable, 0);
                    } else {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Puts back the "获取验证码" label and enables the button once the countdown ends.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                btn_get_password.setText("获取验证码");
                btn_get_password.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name so analytics records each
        // visit.
        MobclickAgent.onPageStart("LogInActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LogInActivity");
        MobclickAgent.onPause(this);
    }
}
