/*
 * Shows one doctor's profile, looked up by the id passed in the launching intent. It fetches the
 * profile from the server and fills the labelled fields, then colours the consult button by the
 * doctor's online flag. A tap on the consult button records an analytics event. If the user is
 * logged in, it also caches the doctor's name and face address under keys built from the id and
 * opens a chat screen; otherwise it opens the login screen. The name and face fields are written
 * only by the success callback and read by the click handler, so they stay null until a good
 * response has arrived.
 */
package com.seltenor.youyunsheng.control.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.EMChat.utils.CacheUserNameImgUtil;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.DoctorDetailBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.RoundRectImageView;

import java.util.HashMap;

import org.json.JSONObject;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    @ViewInject(R.id.riv_doctor_img)
    private RoundRectImageView riv_doctor_img;
    @ViewInject(R.id.tv_doctorName)
    private TextView tv_doctorName;
    @ViewInject(R.id.tv_doctor_identy)
    private TextView tv_doctor_identy;
    @ViewInject(R.id.tv_specialty)
    private TextView tv_specialty;
    @ViewInject(R.id.tv_hospital)
    private TextView tv_hospital;

    @ViewInject(R.id.tv_education)
    private TextView tv_education;

    @ViewInject(R.id.tv_achievement)
    private TextView tv_achievement;

    private Button btn_consult;

    /**
     * Stays 0 when the intent carries no "doctorId" extra, and the request is then sent with id 0.
     */
    private int doctorId = 0;
    private String doctorName;//医生昵称
    private String doctorFace;//医生头像地址

    /**
     * Puts the id under the key "doctorId", the same key onCreate reads back, so the two must stay
     * in step.
     */
    public static void launch(Context context, int doctorId) {
        Intent intent = new Intent();
        intent.setClass(context, DoctorDetailActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        doctorId = getIntent().getIntExtra("doctorId", 0);
        initView();
        // Fills every @ViewInject field. It runs before getDoctorDetail because the success
        // callback writes into those views. The back arrow and btn_consult carry no annotation, so
        // initView looks them up by hand.
        ViewUtils.inject(this);
        getDoctorDetail();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_consult = (Button) findViewById(R.id.btn_consult);
        btn_consult.setOnClickListener(this);
    }

    private void getDoctorDetail() {
        // The call returns at once and the result arrives later in the listener. Until then the
        // layout shows its own placeholder content.
        DiscoverClient.getInstance().getDoctorDetail(context, doctorId, new HttpUtil.LoadingListener() {

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Only an HTTP 200 with a body and a "code" of 100 changes the screen. Any other
                // outcome, including the failure and no-network callbacks, leaves the layout as
                // inflated.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->getDoctorDetail res " + response);
                    if (!response.has("code") || response.optInt("code") == 100) {

                    }
                    if (response.has("code")) {
                        if (response.optInt("code") == 100) {
                            // The response is turned back into text and parsed again into the
                            // bean. A null bean, result or doctor skips all updates.
                            DoctorDetailBean doctorDetailBean = FastJsonUtil.parseJsonToBean("" + response, DoctorDetailBean.class);
                            if (doctorDetailBean != null) {
                                if (doctorDetailBean.getResult() != null && doctorDetailBean.getResult().getDoctor() != null) {
                                    // Saved to a field as well as shown, because the consult click
                                    // later sends it to the chat screen and caches it.
                                    doctorFace = doctorDetailBean.getResult().getDoctor().getFace();
                                    ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, doctorFace, riv_doctor_img);
                                    doctorName = doctorDetailBean.getResult().getDoctor().getName();
                                    tv_doctorName.setText(doctorName);
                                    tv_doctor_identy.setText(doctorDetailBean.getResult().getDoctor().getPosition());
                                    tv_hospital.setText(doctorDetailBean.getResult().getDoctor().getHospital());
                                    tv_specialty.setText(doctorDetailBean.getResult().getDoctor().getExpertise());
                                    tv_education.setText(doctorDetailBean.getResult().getDoctor().getEducation());
                                    tv_achievement.setText(doctorDetailBean.getResult().getDoctor().getAchievement());
                                    // Online 0 selects the offline shape and 1 the online shape.
                                    // Any other value keeps the button's layout background.
                                    if (doctorDetailBean.getResult().getDoctor().getOnline() == 0) {
                                        btn_consult.setBackgroundResource(R.drawable.shape_btn_bg_offline);
                                    } else if (doctorDetailBean.getResult().getDoctor().getOnline() == 1) {
                                        btn_consult.setBackgroundResource(R.drawable.shape_btn_bg_online);
                                    }
                                }
                            }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_consult:
                // The event is sent before the login check, so taps from logged-out users are
                // counted too.
                HashMap<String, String> map = new HashMap<>();
                map.put("doctorUserName", doctorName);
                UmengUtil.onEvent(context, "doctor_detail_consult_button", map);
                if (YysApplication.getInstance().isLogin()) {
                    // The keys join a prefix with the id; for doctorId 42 they are "USERNAME42"
                    // and "FACEURL42". The list screen's consult button uses the same key scheme.
                    CacheUserNameImgUtil.getIntance().cacheUsernameImg(context, "USERNAME" + doctorId, doctorName);
                    CacheUserNameImgUtil.getIntance().cacheUsernameImg(context, "FACEURL" + doctorId, doctorFace);
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    // The id is sent as text, and "" + doctorName becomes the text "null" if no
                    // name has been loaded yet.
                    intent.putExtra("userId", "" + doctorId);
                    intent.putExtra("userName", "" + doctorName);
                    intent.putExtra("current_usr_pic", "" + doctorFace);
                    startActivity(intent);
                } else {
                    LogInActivity.launch(context);
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics page span that onPause closes under the same page name.
        MobclickAgent.onPageStart("DoctorDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorDetailActivity");
        MobclickAgent.onPause(this);
    }
}
