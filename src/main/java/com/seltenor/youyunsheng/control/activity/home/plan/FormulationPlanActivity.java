/*
 * Runs a seven-page questionnaire in a PlanViewPager, where each page is a BasePager whose chosen
 * option is read by key through getCacheOptionValue. The Next button checks the current page's
 * answer with checkCanSelectNext and moves forward through switchPage; on the last page it posts
 * all seven answers through savePlanData. A sport answer of "0" on page 3 makes both forward and
 * backward moves skip the sport-time page 4. When the server returns code 100, the activity
 * broadcasts "save_user_plan", opens AnalysisReportActivity and closes itself. The back icon and
 * the system back key share the same step-back rules.
 */
package com.seltenor.youyunsheng.control.activity.home.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectDiet;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectGeneticDisorder;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectPregnancyDisease;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectPregnancySymptomp;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectSport;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectSportTime;
import com.seltenor.youyunsheng.control.activity.home.plan.planOption.PageSelectWorkTime;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BasePager;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.PlanViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FormulationPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so inner listeners and the pages can use it as their Context.
     */
    private Context context = this;
    private ImageView iv_back;
    /**
     * Its label is switched by switchPage between "下一步" on ordinary pages and "完成" on the last
     * one.
     */
    private Button btn_next;
    private PlanViewPager vp_planOption;
    private TextView tv_optionNum;

    private MyPaagerAdater paagerAdater;
    /**
     * The order of pages here fixes the indexes hard-coded across the class: 3 is sport, 4 sport
     * time, 5 diet and 6 work time. Reordering the list means updating checkCanSelectNext,
     * savePlanData and the skip rules.
     */
    private List<BasePager> pageviews;

    private String[] titleArray;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FormulationPlanActivity.class);
        context.startActivity(intent);
    }

    //得到ViewPager
    public PlanViewPager getViewPager() {
        return vp_planOption;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formulation_plan);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        btn_next = (Button) findViewById(R.id.btn_next);
        findViewById(R.id.btn_next).setOnClickListener(this);

        tv_optionNum = (TextView) findViewById(R.id.tv_optionNum);

        vp_planOption = (PlanViewPager) findViewById(R.id.vp_planOption);
        titleArray = getResources().getStringArray(R.array.planOptionTitle);

        // The first step event is logged when the form opens, because switchPage only logs the
        // later steps for pages 1 to 6.
        UmengUtil.onEvent(context, "plan_next_1");

        pageviews = new ArrayList<>();
        pageviews.add(new PageSelectGeneticDisorder(context));
        pageviews.add(new PageSelectPregnancySymptomp(context));
        pageviews.add(new PageSelectPregnancyDisease(context));
        pageviews.add(new PageSelectSport(context));
        pageviews.add(new PageSelectSportTime(context));
        pageviews.add(new PageSelectDiet(context));
        pageviews.add(new PageSelectWorkTime(context));

        // The adapter reads pageviews directly, so the list must be filled before setAdapter.
        paagerAdater = new MyPaagerAdater();
        vp_planOption.setAdapter(paagerAdater);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // On the first page, back leaves the activity; on any other page it moves one page
                // back, except for the diet page below.
                if (vp_planOption.getCurrentItem() <= 0) {
                    finish();
                } else if (vp_planOption.getCurrentItem() == 5) {
                    //判断是否有运动
                    String sportTime = pageviews.get(3).getCacheOptionValue("opt_sport");
                    // On the diet page (5), when the sport page's answer is "0", back jumps to
                    // page 3, skipping the sport-time page that forward navigation also skipped.
                    if (sportTime != null && TextUtils.equals(sportTime, "0")) {
                        switchPage(vp_planOption.getCurrentItem() - 2, false);
                    } else {
                        switchPage(vp_planOption.getCurrentItem() - 1, false);
                    }
                } else {
                    switchPage(vp_planOption.getCurrentItem() - 1, false);
                }
                break;
            case R.id.btn_next:
                // Moves forward only when the current page is not the last and has an answer. If
                // the check fails, the else-if's first test is false and short-circuits, so the
                // "not selected" toast is shown only once.
                if (vp_planOption.getCurrentItem() < pageviews.size() - 1
                        && checkCanSelectNext(vp_planOption.getCurrentItem())) {
                    // From the sport page with answer "0", Next jumps from 3 to 5, past the
                    // sport-time page.
                    if (vp_planOption.getCurrentItem() == 3) {
                        String sportTime = pageviews.get(3).getCacheOptionValue("opt_sport");
                        LogUtils.d("--->sportTime " + sportTime);
                        if (sportTime != null && TextUtils.equals(sportTime, "0")) {
                            switchPage(vp_planOption.getCurrentItem() + 2, false);
                        } else {
                            switchPage(vp_planOption.getCurrentItem() + 1, false);
                        }
                    } else {
                        switchPage(vp_planOption.getCurrentItem() + 1, false);
                    }
                } else if (vp_planOption.getCurrentItem() == pageviews.size() - 1
                        && checkCanSelectNext(vp_planOption.getCurrentItem())) {
                    // On a valid last page the pager does not move; the screen stays until the
                    // save response arrives.
                    LogUtils.d("--->getCurrentItem " + vp_planOption.getCurrentItem());
                    //保存当前的方案参数
                    savePlanData();
                }
                break;
        }
    }

    /**
     * Logs the step event, clamps the index and labels the button for the page. Callers here
     * always pass false, so page changes are not animated.
     */
    public void switchPage(int currPage, boolean isAnim) {
        LogUtils.d("-->plan currPage  " + currPage);
        // Step events map page i to "plan_next_" followed by i+1; page 0 logs nothing here because
        // its event is sent in initView.
        if (currPage == 1) {
            UmengUtil.onEvent(context, "plan_next_2");
        } else if (currPage == 2) {
            UmengUtil.onEvent(context, "plan_next_3");
        } else if (currPage == 3) {
            UmengUtil.onEvent(context, "plan_next_4");
        } else if (currPage == 4) {
            UmengUtil.onEvent(context, "plan_next_5");
        } else if (currPage == 5) {
            UmengUtil.onEvent(context, "plan_next_6");
        } else if (currPage == 6) {
            UmengUtil.onEvent(context, "plan_next_7");
        }

        // Out-of-range targets fall back to page 0, so both -1 and 7 land on the first page.
        if (currPage < 0 || currPage > pageviews.size() - 1) {
            currPage = 0;
        }
        if (currPage == pageviews.size() - 1) {
            btn_next.setText("完成");
        } else {
            btn_next.setText("下一步");
        }
        vp_planOption.setCurrentItem(currPage, isAnim);
    }

    //检查能否选择下一页
    public boolean checkCanSelectNext(int currItem) {
        // Each case reads the key that page stores its answer under. A null or empty answer shows
        // a toast and returns false; an index outside 0 to 6 matches no case and returns false
        // without a toast.
        boolean canSelect = false;
        switch (currItem) {
            case 0:
                String geneticDisorder = pageviews.get(currItem).getCacheOptionValue("opt_genetic_disorder");
                if (TextUtils.isEmpty(geneticDisorder)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;
            case 1:
                String pregnancySymptomp = pageviews.get(currItem).getCacheOptionValue("opt_pregnancy_symptomp");
                if (TextUtils.isEmpty(pregnancySymptomp)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;
            case 2:
                String pregnancyDisease = pageviews.get(currItem).getCacheOptionValue("opt_pregnancy_disease");
                if (TextUtils.isEmpty(pregnancyDisease)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;
            case 3:
                String sport = pageviews.get(currItem).getCacheOptionValue("opt_sport");
                if (TextUtils.isEmpty(sport)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;
            case 4:
                String sportTime = pageviews.get(currItem).getCacheOptionValue("opt_sport_time");
                if (TextUtils.isEmpty(sportTime)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;
            case 5:
                String diet = pageviews.get(currItem).getCacheOptionValue("opt_diet_preference");
                if (TextUtils.isEmpty(diet)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;

            case 6:
                String workTime = pageviews.get(currItem).getCacheOptionValue("opt_work_time");
                if (TextUtils.isEmpty(workTime)) {
                    Toast.makeText(context, "亲，您还没选择", Toast.LENGTH_SHORT).show();
                    canSelect = false;
                } else {
                    canSelect = true;
                }
                break;
        }
        return canSelect;
    }

    /**
     * Page objects are built once in initView. The pager asks for their views as pages come near
     * the current one and drops them when they move away, so each page's initData and animation
     * can run more than once.
     */
    class MyPaagerAdater extends PagerAdapter {
        @Override
        public int getCount() {
            return pageviews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each time a page's view is created, its data is re-initialised and its entry
            // animation started before the view is attached.
            pageviews.get(position).initData();
            pageviews.get(position).startSelfAniamtionm();
            container.addView(pageviews.get(position).getView());
            // The page's own view is returned as the key, which isViewFromObject matches by
            // identity.
            return pageviews.get(position).getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's destoryView runs before its view is detached from the pager.
            pageviews.get(position).destoryView();
            container.removeView((View) object);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rules as the back icon in onClick; changing the skip logic means changing both
        // places.
        if (vp_planOption.getCurrentItem() <= 0) {
            finish();
        } else if (vp_planOption.getCurrentItem() == 5) {
            //判断是否有运动
            String sportTime = pageviews.get(3).getCacheOptionValue("opt_sport");
            if (sportTime != null && TextUtils.equals(sportTime, "0")) {
                switchPage(vp_planOption.getCurrentItem() - 2, false);
            } else {
                switchPage(vp_planOption.getCurrentItem() - 1, false);
            }
        } else {
            switchPage(vp_planOption.getCurrentItem() - 1, false);
        }
    }

    /****
     * 请求服务器保存方案数据
     */
    private void savePlanData() {
        // Empty answers get defaults: "0" for most, "1" for sport time and work time. Since
        // checkCanSelectNext blocks empty answers, in practice a default applies only to sport
        // time when page 4 was skipped (sport answer "0").
        String geneticDisorder = pageviews.get(0).getCacheOptionValue("opt_genetic_disorder");
        // Every answer is read from its page's cache by index and logged before defaults are
        // applied.
        LogUtils.d("--->geneticDisorder " + geneticDisorder);
        if (TextUtils.isEmpty(geneticDisorder)) {
            geneticDisorder = "0";//没选择
        }

        String pregnancySymptomp = pageviews.get(1).getCacheOptionValue("opt_pregnancy_symptomp");
        LogUtils.d("--->pregnancySymptomp " + pregnancySymptomp);
        if (TextUtils.isEmpty(pregnancySymptomp)) {
            pregnancySymptomp = "0";//没选择
        }

        String pregnancyDisease = pageviews.get(2).getCacheOptionValue("opt_pregnancy_disease");
        LogUtils.d("--->pregnancyDisease " + pregnancyDisease);
        if (TextUtils.isEmpty(pregnancyDisease)) {
            pregnancyDisease = "0";//没选择
        }

        String sport = pageviews.get(3).getCacheOptionValue("opt_sport");
        LogUtils.d("--->sport " + sport);
        if (TextUtils.isEmpty(sport)) {
            sport = "0";//没选择
        }

        String sportTime = pageviews.get(4).getCacheOptionValue("opt_sport_time");
        LogUtils.d("--->sportTime " + sportTime);
        // With no sport the time page was skipped, so an answer left on it from before is not sent.
        if (TextUtils.isEmpty(sportTime) || TextUtils.equals(sport, "0")) {
            sportTime = "1";//没选择
        }

        String diet = pageviews.get(5).getCacheOptionValue("opt_diet_preference");
        LogUtils.d("--->diet " + diet);
        if (TextUtils.isEmpty(diet)) {
            diet = "0";//没选择
        }

        String workTime = pageviews.get(6).getCacheOptionValue("opt_work_time");
        LogUtils.d("--->workTime " + workTime);
        if (TextUtils.isEmpty(workTime)) {
            workTime = "1";//没选择
        }

        // The seven values are sent with the user id, in page order.
        UserClient.getInstance().savePlanData(context, YysApplication.getInstance().getUserId(),
                geneticDisorder, pregnancySymptomp, pregnancyDisease,
                sport, sportTime, diet, workTime,
                new HttpUtil.LoadingListener() {

                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onLoadingSuccess(int statusCode, JSONObject json) {
                        if (statusCode == 200 && json != null) {
                            LogUtils.d("--->savePlanData res " + json);
                            // A code other than 100 shows the server's "result" text as a toast
                            // and leaves the user on the last page.
                            if (json.has("code") && json.optInt("code") != 100) {
                                showToast(json.optString("result"));
                            } else if (json.has("code") && json.optInt("code") == 100) {
                                //发送广播
                                Intent intent = new Intent("save_user_plan");
                                // Broadcasts the "save_user_plan" action with no extras so any
                                // registered receiver can react to the new plan.
                                sendBroadcast(intent);

                                //跳转到孕检报告界面
                                AnalysisReportActivity.launch(context);
                                // Finishing the form means back from the report screen does not
                                // return to the questionnaire.
                                finish();
                            }
                        }
                    }

                    // No-network and failure do nothing, so the user stays on the last page and
                    // can press the finish button again.
                    @Override
                    public void onLoadingNoNetWork() {

                    }

                    @Override
                    public void onLoadingFailure(int type, Throwable error,
                                                 JSONObject resposn) {

                    }

                    @Override
                    public void onLoadingFinish() {
                    }
                });
    }

    @Override
    public void onResume(){
        super.onResume();
        // The page name matches the one given to onPageEnd in onPause, so analytics can pair the
        // two.
        MobclickAgent.onPageStart("FormulationPlanActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Closes the analytics page period that onResume opened.
        MobclickAgent.onPageEnd("FormulationPlanActivity");
        MobclickAgent.onPause(this);
    }
}
