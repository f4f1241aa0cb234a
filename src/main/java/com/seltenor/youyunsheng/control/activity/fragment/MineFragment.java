/*
 * Shows the user's profile tab and routes taps to account screens. The first onCreateView builds
 * the view once, wires five rows to onClick, registers a receiver for four account actions, and
 * requests the user's base info. The server reply and the receiver both switch the same avatar,
 * name and login views between logged-in and logged-out states. The reply also stores hasBaseInfo,
 * which onClick uses to choose between the write-info and my-info screens. Most rows check
 * YysApplication's login state and open the login screen when no user is logged in. onDestroy
 * unregisters the receiver from the activity.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.activity.mine.ModifyUserActivity;
import com.seltenor.youyunsheng.control.activity.mine.MyCircleActivity;
import com.seltenor.youyunsheng.control.activity.mine.MyCollectActivity;
import com.seltenor.youyunsheng.control.activity.mine.MyInfoActivity;
import com.seltenor.youyunsheng.control.activity.mine.setting.SettingActivity;
import com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo.WriteBaseInfoActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;

import org.json.JSONObject;

/**
 * 我的模块页面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private CircularImage cir_user_img;
    private TextView tv_userName, tv_login;

    /**
     * Base-info flag from the last accepted code-100 reply. It stays 0 until such a reply arrives,
     * and onClick treats 0 as not filled in.
     */
    private int hasBaseInfo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, registering and fetching happen only on the first call; later calls reuse the
        // cached view without fetching again.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_mine, null);
            initView();
            initReceiver();
            getBaseInfo();
        }
        return view;
    }

    private void initView() {
        cir_user_img = (CircularImage) view.findViewById(R.id.cir_user_img);
        tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        tv_login = (TextView) view.findViewById(R.id.tv_login);

        // All five rows share this fragment as their listener, and onClick dispatches on the view
        // id.
        view.findViewById(R.id.rl_userView).setOnClickListener(this);
        view.findViewById(R.id.rl_myInfo).setOnClickListener(this);
        view.findViewById(R.id.rl_myCircle).setOnClickListener(this);
        view.findViewById(R.id.rl_myCollect).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
    }


    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_success");
        filter.addAction("modify_user_info_success");
        filter.addAction("logout_success");
        filter.addAction("save_base_info_success");
        // Unregistering first avoids a double registration if this runs again. Android throws
        // IllegalArgumentException for a receiver that was never registered, and the empty catch
        // swallows it.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        // Registered on the activity's context, so it stays active until onDestroy unregisters it
        // there.
        getActivity().registerReceiver(mBroadcastReceiver, filter);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Login, profile edit and base-info save all fetch base info again. They also set the
            // name and avatar from YysApplication's cached values. The fetch's reply, handled in
            // getBaseInfo, sets them from server data and updates hasBaseInfo.
            if (action.equals("login_success") || action.equals("modify_user_info_success") || action.equals("save_base_info_success")) {
                LogUtils.d("--> MODIFY_USER_INFO_SUCCESS ");
                getBaseInfo();

                tv_login.setVisibility(View.GONE);
                tv_userName.setVisibility(View.VISIBLE);
                tv_userName.setText(YysApplication.getInstance().getNickName());
                ImageLoader.getInstance().displayImage(YysApplication.getInstance().getFaceUrl(), cir_user_img);
            } else if (action.equals("logout_success")) {
                tv_login.setVisibility(View.VISIBLE);
                tv_userName.setVisibility(View.GONE);
                cir_user_img.setImageResource(R.mipmap.icon_img_user_not_login);
            }
        }
    };

    /**
     * Requests base info for the current user id. Only onLoadingSuccess acts; no network, failure,
     * start and finish leave the views as they were.
     */
    private void getBaseInfo() {
        UserClient.getInstance().userBaseInfo(getActivity(), YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // A non-200 status or a null body changes nothing.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("---> getBaseInfo res " + response);
                    // Code 401 gives the same logged-out look as the logout broadcast.
                    if (response.has("code") && response.optInt("code") == 401) {
                        tv_login.setVisibility(View.VISIBLE);
                        tv_userName.setVisibility(View.GONE);
                        cir_user_img.setImageResource(R.mipmap.icon_img_user_not_login);
                    } else if (response.has("code") && response.optInt("code") == 100) {
                        // Appending an empty string turns the JSONObject into its JSON text for
                        // the bean parser.
                        UserBean userBean = FastJsonUtil.parseJsonToBean(response + "", UserBean.class);
                        // Also requires a parsed bean with a result and code 100; a failed parse
                        // changes nothing.
                        if (userBean != null && userBean.getResult() != null && userBean.getCode() == 100) {
                            tv_login.setVisibility(View.GONE);
                            tv_userName.setVisibility(View.VISIBLE);
                            hasBaseInfo = userBean.getResult().getBaseInfo();

                            tv_userName.setText(userBean.getResult().getNickname());
                            ImageLoader.getInstance().displayImage(userBean.getResult().getIconurl(), cir_user_img);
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
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_userView:
                // 跳转登陆界面 或 用户信息编辑界面

                if (YysApplication.getInstance().isLogin()) {
                    UmengUtil.onEvent(getActivity(), "mine_userName");
                    ModifyUserActivity.launch(getActivity());
                } else {
                    UmengUtil.onEvent(getActivity(), "mine_login");
                    LogInActivity.launch(getActivity());
                }
                break;
            case R.id.rl_myInfo:
                // 跳转我的信息界面
                UmengUtil.onEvent(getActivity(), "mine_my_info");
                if (YysApplication.getInstance().isLogin()) {

                    // 0, the default before any reply, opens the write-info screen; any other
                    // value opens my info.
                    if (hasBaseInfo == 0) {
                        WriteBaseInfoActivity.launch(getActivity());
                    } else {
                        MyInfoActivity.launch(getActivity());
                    }


                } else {
                    LogInActivity.launch(getActivity());
                }

                break;
            case R.id.rl_myCircle:
                // 跳转我的圈子界面
                UmengUtil.onEvent(getActivity(), "mine_my_circle");
                // Logged-out users go to login instead.
                if (YysApplication.getInstance().isLogin()) {
                    MyCircleActivity.launch(getActivity());
                } else {
                    LogInActivity.launch(getActivity());
                }

                break;
            case R.id.rl_myCollect:
                // 跳转我的收藏界面
                UmengUtil.onEvent(getActivity(), "mine_my_collect");
                // Same login gate as the circle row.
                if (YysApplication.getInstance().isLogin()) {
                    MyCollectActivity.launch(getActivity());
                } else {
                    LogInActivity.launch(getActivity());
                }

                break;
            case R.id.rl_setting:
                // 跳转设置界面
                UmengUtil.onEvent(getActivity(), "mine_setting");
                // Settings opens whether or not a user is logged in.
                SettingActivity.launch(getActivity());

                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same swallow as in initReceiver if the receiver is not registered.
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
        // Runs on every pause, like the other tabs.
        BaseActivity.hiddenBackFirstPop();
    }
}
