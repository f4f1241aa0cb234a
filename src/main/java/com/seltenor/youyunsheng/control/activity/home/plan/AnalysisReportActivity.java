/*
 * Shows the user's analysis report. On creation it injects the annotated views, wires the back and
 * plan buttons, and requests the report for the current user id from HomeClient. A response counts
 * only when HTTP status is 200 and code is 100 in both the raw JSON and the parsed
 * AnalysisReportBean. Its result then fills the circular week gauge, the fetus status, the BMI
 * image and colour and the text sections, and its url is kept for the plan button. A Timer then
 * steps the gauge up toward the pregnancy week, and onResume/onPause report page start and end to
 * analytics.
 */
package com.seltenor.youyunsheng.control.activity.home.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.AnalysisReportBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.customView.circleprogress.CircleProgress;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AnalysisReportActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so the anonymous listener and the click handler can pass a Context
     * without qualifying the outer instance.
     */
    private Context context = this;
    /**
     * Created anew on each successful report, and cancelled by its own task once the gauge reaches
     * the target week.
     */
    private Timer timer;
    /**
     * Set from the report result and handed to NutritionPlanActivity; it stays null until a
     * successful response has been parsed.
     */
    private String url;

    /**
     * These view fields are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.circleProgress)
    private CircleProgress circleProgress;
    @ViewInject(R.id.tv_fetusStatus)
    private TextView tv_fetusStatus;
    @ViewInject(R.id.iv_bmiStatus)
    private ImageView iv_bmiStatus;
    @ViewInject(R.id.tv_bmiNum)
    private TextView tv_bmiNum;
    @ViewInject(R.id.tv_weightStatus)
    private TextView tv_weightStatus;
    @ViewInject(R.id.tv_weightStatusContent)
    private TextView tv_weightStatusContent;
    @ViewInject(R.id.tv_risk)
    private TextView tv_risk;
    @ViewInject(R.id.tv_commonSymptom)
    private TextView tv_commonSymptom;
    @ViewInject(R.id.tv_sportAdvice)
    private TextView tv_sportAdvice;

    /**
     * Starts the screen with no extras; the report is looked up from the application's user id,
     * not passed in.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AnalysisReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis_report);
        // Injection needs the inflated layout, so it must follow setContentView, and it must
        // precede analysisReport, whose callback writes to the injected fields.
        ViewUtils.inject(this);
        initView();
        analysisReport();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_look_plan).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_look_plan:
                LogUtils.d("---> url " + url);
                // Passes whatever url the last successful report stored.
                NutritionPlanActivity.launch(context, url);
                break;
        }
    }

    /***
     * 获取孕检报告
     */
    private void analysisReport() {
        // Only onLoadingSuccess does any work; the other callbacks leave the screen as the layout
        // defines it.
        HomeClient.getInstance().analysisReport(context, YysApplication.getInstance().getUserId(), new
                HttpUtil.LoadingListener() {

                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onLoadingSuccess(int statusCode, JSONObject response) {
                        if (statusCode == 200 && response != null) {
                            LogUtils.d("--->analysisReport res " + response);
                            if (response.has("code") && response.optInt("code") == 100) {
                                // Concatenating with an empty string turns the JSONObject into its
                                // JSON text via toString, which FastJsonUtil then maps onto the
                                // bean.
                                AnalysisReportBean analysisReportBean = FastJsonUtil.parseJsonToBean("" + response,
                                        AnalysisReportBean.class);
                                if (analysisReportBean != null && analysisReportBean.getCode() == 100) {
                                    if (analysisReportBean.getResult() != null) {
                                        url = analysisReportBean.getResult().getUrl();
                                        //最大孕周为40
                                        int pregnantWeek;
                                        // Clamps the week to the gauge maximum: a week of 43
                                        // becomes 40, while 28 stays 28.
                                        if (analysisReportBean.getResult().getPregnantWeek() <= 40) {
                                            pregnantWeek = analysisReportBean.getResult().getPregnantWeek();
                                        } else {
                                            pregnantWeek = 40;
                                        }
                                        // The anonymous TimerTask can only capture a final local,
                                        // so the clamped week is copied here.
                                        final int finalpWeek = pregnantWeek;
                                        // The maximum matches the clamp, so a full ring means week
                                        // 40; starting at 1 makes the animation count up from the
                                        // first week.
                                        circleProgress.setMax(40);
                                        circleProgress.setProgress(1);
                                        circleProgress.setAnimation(new Animation() {
                                        });
                                        circleProgress.setPrefixText("孕");
                                        circleProgress.setSuffixText("周");
                                        circleProgress.setSecondText("(" + analysisReportBean.getResult()
                                                .getPregnantStage() + ")");

                                        // schedule(task, 1000, 100) first runs after one second,
                                        // then every 100 ms, adding one per tick. For week 28 the
                                        // gauge reaches 28 about 3.6 s after scheduling and the
                                        // next tick cancels. For week 0 or below, progress 1 is
                                        // not less than the target, so the first tick cancels.
                                        timer = new Timer();
                                        timer.schedule(new TimerTask() {

                                            @Override
                                            public void run() {
                                                // TimerTask runs on the Timer's own background
                                                // thread, so each view update is posted to the UI
                                                // thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (circleProgress.getProgress() < finalpWeek) {
                                                            circleProgress.setProgress(circleProgress.getProgress
                                                                    () + 1);
                                                        } else {
                                                            // Cancelling stops the timer thread once the target
                                                            // is reached; without it the task would keep running
                                                            // every 100 ms.
                                                            timer.cancel();
                                                        }
                                                    }
                                                });
                                            }
                                        }, 1000, 100);

                                        //胎宝状态
                                        CharSequence charSequence = Html.fromHtml(analysisReportBean.getResult()
                                                .getFetusStatus());
                                        // The fetus status arrives as HTML, so Html.fromHtml turns
                                        // its markup into styled text before display.
                                        tv_fetusStatus.setText(charSequence);
                                        //BMI状态
                                        if (analysisReportBean.getResult().getBmiStatus() == 1) {
                                            // BMI status codes 1 to 4 each pick an image and a
                                            // colour for the BMI number; any other code leaves the
                                            // image and number as the layout has them.
                                            iv_bmiStatus.setImageResource(R.mipmap.img_slim);
                                            tv_bmiNum.setText("" + analysisReportBean.getResult().getBmi());
                                            tv_bmiNum.setTextColor(Color.parseColor("#62a8f1"));
                                        } else if (analysisReportBean.getResult().getBmiStatus() == 2) {
                                            iv_bmiStatus.setImageResource(R.mipmap.img_standard);
                                            tv_bmiNum.setText("" + analysisReportBean.getResult().getBmi());
                                            tv_bmiNum.setTextColor(Color.parseColor("#FF7ED321"));
                                        } else if (analysisReportBean.getResult().getBmiStatus() == 3) {
                                            iv_bmiStatus.setImageResource(R.mipmap.img_overweight);
                                            tv_bmiNum.setText("" + analysisReportBean.getResult().getBmi());
                                            tv_bmiNum.setTextColor(Color.parseColor("#ffdb15"));
                                        } else if (analysisReportBean.getResult().getBmiStatus() == 4) {
                                            iv_bmiStatus.setImageResource(R.mipmap.img_fat);
                                            tv_bmiNum.setText("" + analysisReportBean.getResult().getBmi());
                                            tv_bmiNum.setTextColor(Color.parseColor("#f5a623"));
                                        }
                                        //当前体重状态
                                        tv_weightStatus.setText("当前体重状态：" + analysisReportBean.getResult()
                                                .getNowWeightStatus());
                                        // The weight status label is prefixed with fixed text; the
                                        // analysis text is shown exactly as received.
                                        tv_weightStatusContent.setText(analysisReportBean.getResult()
                                                .getWeightAnalysis());
                                        //风险预知
                                        tv_risk.setText(analysisReportBean.getResult().getRisk());
                                        //常见症状分析
                                        tv_commonSymptom.setText(analysisReportBean.getResult().getCommonSymptoms());
                                        //运动建议
                                        tv_sportAdvice.setText(analysisReportBean.getResult().getSportSuggest());
                                    }
                                }
                            }

                        }
                    }

                    // No-network, failure and finish do nothing, so on those paths the gauge and
                    // texts keep their layout values.
                    @Override
                    public void onLoadingNoNetWork() {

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
    public void onResume(){
        super.onResume();
        // The same page name is passed to onPageEnd in onPause so analytics can pair start and
        // end.
        MobclickAgent.onPageStart("AnalysisReportActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Mirrors onResume so each visible period of the page is closed in analytics.
        MobclickAgent.onPageEnd("AnalysisReportActivity");
        MobclickAgent.onPause(this);
    }
}
