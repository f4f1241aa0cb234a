/*
 * Shows one day's diet record: the calories eaten against an estimated budget, a score, and six
 * meal sections, each with its calories, advice text and food list. onCreate picks the day, wires
 * the views, registers a refresh receiver and calls dietRecord. A successful load fills the views
 * and starts a two-stage animation: MyTimerTask1 runs on a Timer thread and posts steps to handler
 * to fill progressBar1, and when that bar reaches 100 the handler starts MyTimerTask2 to fill
 * progressBar2 with the remainder. Day changes, added records (via the broadcast) and deletions
 * (via the adapter callback) all end in another dietRecord call for the current date.
 */
package com.seltenor.youyunsheng.control.activity.home.diet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.adapter.DietRecordAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.OnDeleteDietRecordListener;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.DietRecordBean;
import com.seltenor.youyunsheng.model.javaBean.homeBean.DietRecordBean.FoodItem;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.customView.RecordCircleProgressBar;
import com.seltenor.youyunsheng.view.customView.ScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DietRecordActivity extends BaseActivity implements View.OnClickListener, OnDeleteDietRecordListener {
    /**
     * Opens the screen on today's record; FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at
     * the top of the stack instead of stacking a new one.
     */
    public static void launch(Context context) {
        LogUtils.d("--->DIET launch ");
        Intent intent = new Intent();
        intent.setClass(context, DietRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the screen on a given day; onCreate parses recordDate and falls back to today if it
     * does not parse. This variant sets no launch flags.
     */
    public static void launch(Context context, String recordDate) {
        Intent intent = new Intent();
        intent.setClass(context, DietRecordActivity.class);
        intent.putExtra("recordDate", recordDate);
        context.startActivity(intent);
    }

    @ViewInject(R.id.progressBar1)
    private RecordCircleProgressBar progressBar1;

    @ViewInject(R.id.progressBar2)
    private RecordCircleProgressBar progressBar2;

    @ViewInject(R.id.lv_add_breakfast)
    private ScrollListView lv_add_breakfast;

    @ViewInject(R.id.lv_add_breakfastPlus)
    private ScrollListView lv_add_breakfastPlus;

    @ViewInject(R.id.lv_add_lunch)
    private ScrollListView lv_add_lunch;

    @ViewInject(R.id.lv_add_lunchPlus)
    private ScrollListView lv_add_lunchPlus;

    @ViewInject(R.id.lv_add_dinner)
    private ScrollListView lv_add_dinner;

    @ViewInject(R.id.lv_add_dinnerPlus)
    private ScrollListView lv_add_dinnerPlus;

    @ViewInject(R.id.tv_breakfastCal)
    private TextView tv_breakfastCal;

    @ViewInject(R.id.tv_breakfast_advice)
    private TextView tv_breakfast_advice;

    @ViewInject(R.id.tv_breakfastPlusCal)
    private TextView tv_breakfastPlusCal;

    @ViewInject(R.id.tv_breakfastPlus_advice)
    private TextView tv_breakfastPlus_advice;

    @ViewInject(R.id.tv_intake_calerie)
    private TextView tv_intake_calerie;

    @ViewInject(R.id.tv_estimate_calerie)
    private TextView tv_estimate_calerie;

    @ViewInject(R.id.tv_diet_score)
    private TextView tv_diet_score;

    @ViewInject(R.id.tv_record_date)
    private TextView tv_record_date;


    @ViewInject(R.id.tv_lunchCal)
    private TextView tv_lunchCal;

    @ViewInject(R.id.tv_lunch_advice)
    private TextView tv_lunch_advice;

    @ViewInject(R.id.tv_lunchPlusCal)
    private TextView tv_lunchPlusCal;

    @ViewInject(R.id.tv_lunchPlus_advice)
    private TextView tv_lunchPlus_advice;

    @ViewInject(R.id.tv_dinnerCal)
    private TextView tv_dinnerCal;

    @ViewInject(R.id.tv_dinner_advice)
    private TextView tv_dinner_advice;

    @ViewInject(R.id.tv_dinnerPlusCal)
    private TextView tv_dinnerPlusCal;

    @ViewInject(R.id.tv_dinnerPlus_advice)
    private TextView tv_dinnerPlus_advice;


    /**
     * Held so the anonymous listeners and callbacks below can pass the activity as a Context.
     */
    private Context context = this;

    /**
     * Per-meal calorie totals from the last successful load; removeListView sets all six back to
     * 0.
     */
    private int breakfastCal;

    private int breakfastPlusCal;

    private int lunchCal;

    private int lunchPlusCal;

    private int dinnerCal;

    private int dinnerPlusCal;


    /**
     * Meal-time codes sent to SearchFoodActivity when adding food. The main meals use 1 to 3 and
     * the extra meal after each uses 4 to 6, so the values do not follow field order.
     */
    public final int MEAL_TIME_BREAKFAST = 1;

    public final int MEAL_TIME_BREAKFAST_PLUS = 4;

    public final int MEAL_TIME_LUNCH = 2;

    public final int MEAL_TIME_LUNCH_PLUS = 5;

    public final int MEAL_TIME_DINNER = 3;

    public final int MEAL_TIME_DINNER_PLUS = 6;

    /**
     * The day being viewed; addDate moves it and recomputes date from it.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Budget from the last load and the divisor for both progress stages; checkEstimateIsZero
     * turns 0 into 1 before any division.
     */
    private int estimateCAL = 0;

    String date;

    /**
     * Calories eaten on the viewed day, read by the timer tasks on the background thread to size
     * the animation.
     */
    private int intakeCalerie;

    private DietRecordAdapter dietRecordAdapter;

    private DietRecordAdapter breakfastAdapter;

    private DietRecordAdapter breakfastPlusAdapter;

    private DietRecordAdapter lunchAdapter;

    private DietRecordAdapter lunchPlusAdapter;

    private DietRecordAdapter dinnerAdapter;

    private DietRecordAdapter dinnerPlusAdapter;


    /**
     * One list per meal. dietRecord replaces a field with the server's list only when that list is
     * non-empty; otherwise the adapter gets the existing field list, which removeListView empties
     * before a day change or a reload after a delete.
     */
    private List<FoodItem> breakfastList = new ArrayList<>();

    private List<FoodItem> breakfastPlusList = new ArrayList<>();

    private List<FoodItem> lunchList = new ArrayList<>();

    private List<FoodItem> lunchPlusList = new ArrayList<>();

    private List<FoodItem> dinnerList = new ArrayList<>();

    private List<FoodItem> dinnerPlusList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_record);
        // Fills the @ViewInject fields; it must run before initView or any other code touches
        // them.
        ViewUtils.inject(this);
        // Opens on the record date passed in (yyyy-MM-dd), else on today. mCalendar is the day
        // being viewed, and date is its string form used in every request.
        String recordDate = getIntent().getStringExtra("recordDate");
        if (recordDate != null) {
            try {
                mCalendar.setTime(DateFormatUtil.Y_M_D.parse(recordDate));
            } catch (Exception e) {

            }
        }
        date = DateFormatUtil.getString(mCalendar.getTime());
        initView();
        initReceiver();
        dietRecord(date);
    }


    private void initView() {
        initTimeTask();
        // Every entry in the arc color array holds the same value, so the arc has one flat color
        // along its length.
        progressBar1.setArcColors(new int[]{0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086,
                0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086});
        progressBar2.setArcColors(new int[]{0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086,
                0xffa3e086, 0xffa3e086, 0xffa3e086, 0xffa3e086});
        // The second bar draws no background track, so only the arc for the excess over the budget
        // shows.
        progressBar2.setPathColor(android.R.color.transparent);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_preDay).setOnClickListener(this);
        findViewById(R.id.iv_nextDay).setOnClickListener(this);

        findViewById(R.id.iv_add_breakfast).setOnClickListener(this);
        findViewById(R.id.iv_add_breakfastPlus).setOnClickListener(this);
        findViewById(R.id.iv_add_lunch).setOnClickListener(this);
        findViewById(R.id.iv_add_lunchPlus).setOnClickListener(this);
        findViewById(R.id.iv_add_dinner).setOnClickListener(this);
        findViewById(R.id.iv_add_dinnerPlus).setOnClickListener(this);
        findViewById(R.id.iv_diet_analyse_circle).setOnClickListener(this);

        // Each meal gets its own adapter, built with this activity as the second argument so
        // deletes can come back through deleteRecord.
        breakfastAdapter = new DietRecordAdapter(context, DietRecordActivity.this);
        lv_add_breakfast.setAdapter(breakfastAdapter);
        lv_add_breakfast.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodItem foodItem = (FoodItem) adapterView.getAdapter().getItem(i);
                // Items with id 0 are skipped, so rows without a real food id open no detail
                // screen. The click passes the item's own meal time and the currently viewed date.
                if (foodItem != null && foodItem.getId() != 0) {
                    FoodDetailActivity.launch(context, foodItem.getId(), date, foodItem.getMealTime());
                }
            }
        });

        breakfastPlusAdapter = new DietRecordAdapter(context, DietRecordActivity.this);
        lv_add_breakfastPlus.setAdapter(breakfastPlusAdapter);
        lv_add_breakfastPlus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodItem foodItem = (FoodItem) adapterView.getAdapter().getItem(i);
                if (foodItem != null && foodItem.getId() != 0) {
                    FoodDetailActivity.launch(context, foodItem.getId(), date, foodItem.getMealTime());
                }
            }
        });

        lunchAdapter = new DietRecordAdapter(context, DietRecordActivity.this);
        lv_add_lunch.setAdapter(lunchAdapter);
        lv_add_lunch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodItem foodItem = (FoodItem) adapterView.getAdapter().getItem(i);
                if (foodItem != null && foodItem.getId() != 0) {
                    FoodDetailActivity.launch(context, foodItem.getId(), date, foodItem.getMealTime());
                }
            }
        });

        lunchPlusAdapter = new DietRecordAdapter(context, DietRecordActivity.this);
        lv_add_lunchPlus.setAdapter(lunchPlusAdapter);
        lv_add_lunchPlus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodItem foodItem = (FoodItem) adapterView.getAdapter().getItem(i);
                if (foodItem != null && foodItem.getId() != 0) {
                    FoodDetailActivity.launch(context, foodItem.getId(), date, foodItem.getMealTime());
                }
            }
        });

        dinnerAdapter = new DietRecordAdapter(context, DietRecordActivity.this);
        lv_add_dinner.setAdapter(dinnerAdapter);
        lv_add_dinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodItem foodItem = (FoodItem) adapterView.getAdapter().getItem(i);
                if (foodItem != null && foodItem.getId() != 0) {
                    FoodDetailActivity.launch(context, foodItem.getId(), date, foodItem.getMealTime());
                }
            }
        });

        dinnerPlusAdapter = new DietRecordAdapter(context, DietRecordActivity.this);
        lv_add_dinnerPlus.setAdapter(dinnerPlusAdapter);
        lv_add_dinnerPlus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FoodItem foodItem = (FoodItem) adapterView.getAdapter().getItem(i);
                if (foodItem != null && foodItem.getId() != 0) {
                    FoodDetailActivity.launch(context, foodItem.getId(), date, foodItem.getMealTime());
                }
            }
        });
    }

    /**
     * Reloads the viewed day when another screen broadcasts add_diet_record_success. This path
     * does not call removeListView first.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("add_diet_record_success")) {
                LogUtils.d("--->diet "+"jieshou    " );
                dietRecord(date);
            }
        }
    };

    /**
     * Unregistering first keeps a repeat call from leaving two registrations; the exception thrown
     * when nothing is registered yet is ignored.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("add_diet_record_success");
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * One Timer owns one background thread that runs its tasks one after another, so a
     * second-stage task scheduled while the first is still looping starts only after the first
     * returns.
     */
    private Timer timer;
    private TimerTask timerTask1;
    private TimerTask timerTask2;

    private void initTimeTask() {
        // Created only once, so a repeat call keeps the same thread; onDestroy cancels it and sets
        // it to null.
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask1 == null) {
            timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    checkEstimateIsZero();
                    int progress = intakeCalerie / estimateCAL * 100;
                    LogUtils.d("---> progress " + progress);
                    LogUtils.d("----> intakeCalerie" + intakeCalerie);
                    for (int i = 0; i <= progress; i++) {
                        SystemClock.sleep(20);
                        Message msg = Message.obtain();
                        msg.arg1 = i;
                        msg.what = HANDLER1;
                        handler.sendMessage(msg);
                    }
                }
            };


        }
        if (timerTask2 == null) {
            timerTask2 = new TimerTask() {
                @Override
                public void run() {
                    checkEstimateIsZero();
                    int finishCalerie = intakeCalerie % estimateCAL;
                    int progress = (finishCalerie * 100) / estimateCAL;
                    for (int i = 0; i <= progress; i++) {
                        SystemClock.sleep(20);
                        Message msg = Message.obtain();
                        msg.arg1 = i;
                        msg.what = HANDLER2;
                        handler.sendMessage(msg);
                    }
                }
            };
        }


    }

    /**
     * Hides both bars until the first progress message arrives, then replaces any earlier
     * first-stage task with a new MyTimerTask1 run at once. It does nothing once onDestroy has
     * cleared timer.
     */
    public void startProgress1() {
        progressBar1.setVisibility(View.INVISIBLE);
        progressBar2.setVisibility(View.INVISIBLE);
        if (timer!=null) {
            if (timerTask1 != null) {
                timerTask1.cancel();
            }
            timerTask1 = new MyTimerTask1();
            timer.schedule(timerTask1, 0);
        }
    }

    /**
     * Called from handler when progressBar1 reaches 100. Like startProgress1, it cancels the
     * previous task and schedules a fresh one with no delay.
     */
    public void startProgress2() {
        if (timer!=null) {
            if (timerTask2 != null) {
                timerTask2.cancel();
            }
            timerTask2 = new MyTimerTask2();
            timer.schedule(timerTask2, 0);
        }
    }


    /**
     * Guards the divisions in both tasks. With a budget of 0 the divisor becomes 1, so any intake
     * above 0 fills the first bar to its cap.
     */
    private void checkEstimateIsZero() {
        if (estimateCAL == 0) {
            estimateCAL = 1;
        }
    }

    /**
     * First animation stage: the share of the budget eaten, as a percent capped at 100.
     */
    class MyTimerTask1 extends TimerTask {
        @Override
        public void run() {
            checkEstimateIsZero();
            // Multiplying before dividing keeps the fraction in integer math: intake 1500 against
            // budget 2000 gives 150000 / 2000 = 75, while 2500 against 2000 gives 125, which the
            // next step caps at 100.
            int progress = intakeCalerie * 100 / estimateCAL;
            if (progress > 100) {
                progress = 100;
            }
            LogUtils.d("---> task1:" + progress + " finishCalerie:" + intakeCalerie + " estimateCAL:" + estimateCAL);
            // Sends every step from 0 to progress inclusive, 20 ms apart, so 75 takes 76 messages,
            // about 1.5 s. A progress of 0 still sends one message, which makes the bar visible.
            for (int i = 0; i <= progress; i++) {
                SystemClock.sleep(20);
                Message msg = Message.obtain();
                msg.arg1 = i;
                msg.what = HANDLER1;
                handler.sendMessage(msg);
            }
        }
    }


    /**
     * Second stage, shown only after the first bar hits 100: how far intake runs past a whole
     * multiple of the budget.
     */
    class MyTimerTask2 extends TimerTask {
        @Override
        public void run() {
            checkEstimateIsZero();
            // Only the remainder counts. Intake 2500 against budget 2000 leaves 500, and 500 * 100
            // / 2000 = 25. Intake 4500 also leaves 500 and shows the same 25, and an exact
            // multiple such as 4000 gives 0.
            int finishCalerie = intakeCalerie % estimateCAL;
            int progress = (finishCalerie * 100) / estimateCAL;
            for (int i = 0; i <= progress; i++) {
                SystemClock.sleep(20);
                Message msg = Message.obtain();
                msg.arg1 = i;
                msg.what = HANDLER2;
                handler.sendMessage(msg);
            }
        }
    }

    public static final int HANDLER1 = 0;
    public static final int HANDLER2 = 1;

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views; the timer tasks only post to it. arg1 carries the step value and what picks the
     * bar.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER1:
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(msg.arg1);
                    // Reaching 100 on the first bar is what triggers the second stage; below 100
                    // the second bar stays hidden. This depends on progressBar1 reporting back the
                    // value just set.
                    if (progressBar1.getProgress() == 100) {
                        progressBar2.setVisibility(View.VISIBLE);
                        startProgress2();
                    } else {
                        progressBar2.setVisibility(View.INVISIBLE);
                    }
                    break;
                case HANDLER2:
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar2.setProgress(msg.arg1);
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_preDay:
                addDate(-1);
                break;
            case R.id.iv_diet_analyse_circle:
                DietAnalysisActivity.launch(context, date);
                break;
            case R.id.iv_nextDay:
                // The next-day button stops at today: it compares the shown date text, which
                // dietRecord sets on each successful load, with today's date as yyyy-MM-dd.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateNowStr = sdf.format(new Date());
                LogUtils.d("---> dateNowStr " + dateNowStr);
                LogUtils.d("---> tv_record_date.getText().toString() " + tv_record_date.getText().toString());
                if (tv_record_date.getText().toString().equals(dateNowStr)) {
                    showToast("亲，明日事明日做呗！");
                    return;
                }
                addDate(1);
                break;
            case R.id.iv_add_breakfast:
                // Each add button opens the food search for the viewed date with its own meal-time
                // code. New records come back through the add_diet_record_success broadcast.
                SearchFoodActivity.launch(context, date, MEAL_TIME_BREAKFAST);
                break;
            case R.id.iv_add_breakfastPlus:
                SearchFoodActivity.launch(context, date, MEAL_TIME_BREAKFAST_PLUS);
                break;
            case R.id.iv_add_lunch:
                SearchFoodActivity.launch(context, date, MEAL_TIME_LUNCH);
                break;
            case R.id.iv_add_lunchPlus:
                SearchFoodActivity.launch(context, date, MEAL_TIME_LUNCH_PLUS);
                break;
            case R.id.iv_add_dinner:
                SearchFoodActivity.launch(context, date, MEAL_TIME_DINNER);
                break;
            case R.id.iv_add_dinnerPlus:
                SearchFoodActivity.launch(context, date, MEAL_TIME_DINNER_PLUS);
                break;
            default:
                break;
        }
    }


    /**
     * Clears the old day before the request, so the meal lists are empty while it runs and a late
     * answer for the old day is dropped by the date check in dietRecord.
     */
    private void addDate(int days) {
        removeListView();
        // Calendar rolls across month and year ends, so one day back from the first of a month
        // lands on that month's previous last day.
        mCalendar.add(Calendar.DAY_OF_MONTH, days);
        date = DateFormatUtil.getString(mCalendar.getTime());
        LogUtils.d("--->diet " + "date " + date);
        dietRecord(date);
    }

    /**
     * Zeroes the per-meal totals, empties each meal list in place and tells its adapter. It does
     * not touch the summary texts, the advice texts or the bars, which keep their old values until
     * the next successful load.
     */
    private void removeListView() {
        breakfastCal = 0;
        breakfastPlusCal = 0;
        lunchCal = 0;
        lunchPlusCal = 0;
        dinnerCal = 0;
        dinnerPlusCal = 0;

        breakfastList.clear();
        breakfastAdapter.notifyDataSetChanged();

        breakfastPlusList.clear();
        breakfastPlusAdapter.notifyDataSetChanged();

        lunchList.clear();
        lunchAdapter.notifyDataSetChanged();

        lunchPlusList.clear();
        lunchPlusAdapter.notifyDataSetChanged();

        dinnerList.clear();
        dinnerAdapter.notifyDataSetChanged();

        dinnerPlusList.clear();
        dinnerPlusAdapter.notifyDataSetChanged();
    }


    /**
     * Loads one day for the current user. queryDate is captured by the callback, so the answer can
     * be checked against whatever day is shown when it arrives.
     */
    private void dietRecord(String queryDate) {
        HomeClient.getInstance().dietRecord(context, YysApplication.getInstance().getUserId(), queryDate, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingNoNetWork() {
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // The data counts as loaded only when the HTTP status is 200 and code is 100, both
                // in the raw JSON and in the parsed bean, and the answer is for the day now shown.
                // Every other outcome leaves the screen as it is, with no message.
                if (statusCode == 200 && response != null && queryDate.equals(date)) {
                    LogUtils.d("--->dietRecord res " + response);
                    if (response.has("code") && response.optInt("code") == 100) {
                        DietRecordBean dietRecordBean = FastJsonUtil.parseJsonToBean(response + "", DietRecordBean.class);
                        if (dietRecordBean != null && dietRecordBean.getResult() != null && dietRecordBean.getCode() == 100) {

                            // Both values must be set before startProgress1, because the timer
                            // tasks read them when they run.
                            estimateCAL = dietRecordBean.getResult().getEstimateCAL();
                            intakeCalerie = dietRecordBean.getResult().getConsumeCalorie();

                            tv_intake_calerie.setText(intakeCalerie + "");
                            tv_estimate_calerie.setText("预算：" + estimateCAL);
                            tv_diet_score.setText(dietRecordBean.getResult().getScore() + "");
                            tv_record_date.setText(date);

                            // The animation starts before the meal sections fill. A meal missing
                            // from the result keeps its previous texts and list untouched.
                            startProgress1();
                            if (dietRecordBean.getResult().getBreakfast() != null) {
                                tv_breakfast_advice.setText(dietRecordBean.getResult().getBreakfast().getAdvice());

                                breakfastCal = dietRecordBean.getResult().getBreakfast().getCalorie();
                                tv_breakfastCal.setText(breakfastCal + "千卡");

                                // A null or empty food list leaves the field list as it was. After
                                // removeListView that list is empty, so the meal shows no rows.
                                if (dietRecordBean.getResult().getBreakfast().getFoods() != null && dietRecordBean.getResult().getBreakfast().getFoods().size() > 0) {
                                    breakfastList = dietRecordBean.getResult().getBreakfast().getFoods();
                                }
                                breakfastAdapter.setData(breakfastList, true);
                            }

                            if (dietRecordBean.getResult().getBreakfastPlus() != null) {
                                tv_breakfastPlus_advice.setText(dietRecordBean.getResult().getBreakfastPlus().getAdvice());

                                breakfastPlusCal = dietRecordBean.getResult().getBreakfastPlus().getCalorie();
                                tv_breakfastPlusCal.setText(breakfastPlusCal + "千卡");

                                if (dietRecordBean.getResult().getBreakfastPlus().getFoods() != null && dietRecordBean.getResult().getBreakfastPlus().getFoods().size() > 0) {
                                    breakfastPlusList = dietRecordBean.getResult().getBreakfastPlus().getFoods();
                                }
                                breakfastPlusAdapter.setData(breakfastPlusList, true);
                            }

                            if (dietRecordBean.getResult().getLunch() != null) {
                                tv_lunch_advice.setText(dietRecordBean.getResult().getLunch().getAdvice());

                                lunchCal = dietRecordBean.getResult().getLunch().getCalorie();
                                tv_lunchCal.setText(lunchCal + "千卡");

                                if (dietRecordBean.getResult().getLunch().getFoods() != null && dietRecordBean.getResult().getLunch().getFoods().size() > 0) {
                                    lunchList = dietRecordBean.getResult().getLunch().getFoods();
                                }
                                lunchAdapter.setData(lunchList, true);
                            }

                            if (dietRecordBean.getResult().getLunchPlus() != null) {
                                tv_lunchPlus_advice.setText(dietRecordBean.getResult().getLunchPlus().getAdvice());

                                lunchPlusCal = dietRecordBean.getResult().getLunchPlus().getCalorie();
                                tv_lunchPlusCal.setText(lunchPlusCal + "千卡");

                                if (dietRecordBean.getResult().getLunchPlus().getFoods() != null && dietRecordBean.getResult().getLunchPlus().getFoods().size() > 0) {
                                    lunchPlusList = dietRecordBean.getResult().getLunchPlus().getFoods();
                                }
                                lunchPlusAdapter.setData(lunchPlusList, true);
                            }

                            if (dietRecordBean.getResult().getDinner() != null) {
                                tv_dinner_advice.setText(dietRecordBean.getResult().getDinner().getAdvice());

                                dinnerCal = dietRecordBean.getResult().getDinner().getCalorie();
                                tv_dinnerCal.setText(dinnerCal + "千卡");


                                if (dietRecordBean.getResult().getDinner().getFoods() != null && dietRecordBean.getResult().getDinner().getFoods().size() > 0) {
                                    dinnerList = dietRecordBean.getResult().getDinner().getFoods();
                                }
                                dinnerAdapter.setData(dinnerList, true);
                            }

                            if (dietRecordBean.getResult().getDinnerPlus() != null) {
                                tv_dinnerPlus_advice.setText(dietRecordBean.getResult().getDinnerPlus().getAdvice());

                                dinnerPlusCal = dietRecordBean.getResult().getDinnerPlus().getCalorie();
                                tv_dinnerPlusCal.setText(dinnerPlusCal + "千卡");

                                if (dietRecordBean.getResult().getDinnerPlus().getFoods() != null && dietRecordBean.getResult().getDinnerPlus().getFoods().size() > 0) {
                                    dinnerPlusList = dietRecordBean.getResult().getDinnerPlus().getFoods();
                                }
                                dinnerPlusAdapter.setData(dinnerPlusList, true);
                            }

                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable error, JSONObject response) {
            }

            @Override
            public void onLoadingFinish() {
            }
        });
    }


    /**
     * Sends a delete for one food entry on the viewed date, passing the item's weight, calories,
     * code and meal time.
     */
    private void deleteDietRecord(int foodId, int weight, int currCalorie, String code, int mealTime) {
        HomeClient.getInstance().deleteDietRecord(context, foodId, YysApplication.getInstance().getUserId(), mealTime, currCalorie, code, weight, date, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingNoNetWork() {
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->deleteDietRecord res " + response);
                    // A reply with code 100 clears the screen and reloads the same day, so totals
                    // and lists come from the server rather than being adjusted locally. Any other
                    // outcome changes nothing.
                    if (response.has("code") && response.optInt("code") == 100) {
                        LogUtils.d("---> delete  date " + date);
                        removeListView();
                        dietRecord(date);
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable error, JSONObject response) {
            }

            @Override
            public void onLoadingFinish() {
            }
        });
    }


    /**
     * Callback from OnDeleteDietRecordListener; it forwards to deleteDietRecord with the same
     * arguments.
     */
    @Override
    public void deleteRecord(int foodId, int weight, int currCalorie, String code, int mealTime) {
        deleteDietRecord(foodId, weight, currCalorie, code, mealTime);
    }

    /**
     * Ignores the error thrown if the receiver is not registered. The timer's thread ends here;
     * startProgress1 and startProgress2 schedule nothing once timer is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        // After cancel the timer's thread ends and no further tasks run; later startProgress calls
        // see null and do nothing.
        timer.cancel();
        timer = null;
    }

    /**
     * Starts the Umeng analytics page and session timing. It is paired with the end calls in
     * onPause under the same page name.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DietRecordActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Ends the page timing begun in onResume, so each visible stretch counts as one page view.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DietRecordActivity");
        MobclickAgent.onPause(this);
    }
}
