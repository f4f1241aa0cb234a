/*
 * Shows one day's sport record: the calories burned against the day's estimate as two animated
 * rings, plus a list of the sports logged that day. onCreate picks today, wires the views and asks
 * the server for that day; a successful answer sets estimateCAL and finishCalerie, fills the list
 * adapter and starts the ring animation. The animation runs on a java.util.Timer thread, which
 * posts progress steps to a main-thread Handler; when the first ring reaches 100 the handler
 * starts the second ring for the calories above the estimate. Moving a day back or forward, and
 * deleting a row, both end in a fresh request for the shown date.
 */
package com.seltenor.youyunsheng.control.activity.home.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.OnDeleteRecordListener;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SportRecordBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.view.customView.RecordCircleProgressBar;
import com.seltenor.youyunsheng.view.customView.ScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click, row-click and delete listener, and as an Observer whose update closes the
 * screen.
 */
public class SportRecordActivity extends BaseActivity implements View.OnClickListener, OnDeleteRecordListener, AdapterView.OnItemClickListener, Observer {
    private Context context = this;
    @ViewInject(R.id.progressBar1)
    private RecordCircleProgressBar progressBar1;
    @ViewInject(R.id.progressBar2)
    private RecordCircleProgressBar progressBar2;
    @ViewInject(R.id.tv_record_date)
    private TextView tv_record_date;   //记录时间
    @ViewInject(R.id.tv_finish_calerie)
    private TextView tv_finish_calerie; //运动消耗的热量
    @ViewInject(R.id.tv_estimate_calerie)
    private TextView tv_estimate_calerie;   //预计消耗的热量
    @ViewInject(R.id.lv_add_sport)
    private ScrollListView lv_add_sport;    //添加的运动
    /**
     * One Timer means one background thread: tasks scheduled on it run one after another, never at
     * the same time.
     */
    private Timer timer;
    /**
     * These fields hold the last scheduled task so startProgress1 and startProgress2 can cancel it
     * before scheduling the next.
     */
    private TimerTask timerTask1;
    private TimerTask timerTask2;
    /**
     * Message.what codes for the handler: HANDLER1 drives progressBar1, HANDLER2 drives
     * progressBar2.
     */
    public static final int HANDLER1 = 0;
    public static final int HANDLER2 = 1;
    /**
     * The day being shown; addDate moves it and date is reformatted from it.
     */
    private Calendar mCalendar = Calendar.getInstance();
    /**
     * Written on the main thread after a load and read by the timer tasks; it is 0 until the first
     * load, and checkEstimateIsZero turns 0 into 1 before any division.
     */
    private int estimateCAL = 0;    //预计消耗热量
    /**
     * Calories burned on the shown day as reported by the server; addDate resets it to 0.
     */
    private int finishCalerie;
    private AddSportAdapter addSportAdapter;
    /**
     * Rows from the last load; the adapter copies them into its own list in setData, so clearing
     * this list does not empty the adapter until setData is called again.
     */
    private List<SportRecordBean.AddSportItem> addSportItemList = new ArrayList<>();
    /**
     * Formatted shown day, used as the key for loading, deleting, adding and the detail screen;
     * sportRecord drops answers whose queried date no longer equals it.
     */
    String date;

    /**
     * Called by the adapter after it has already removed the row locally; the server delete
     * follows and, on success, the day is reloaded.
     */
    @ Override
    public void deleteRecord(int sportId, int duration, int currCalorie, String code ) {  //删除记录
        deleteSportRecord(sportId, duration, currCalorie,code );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转到页面：运动详情
        SportRecordBean.AddSportItem addSportItem = (SportRecordBean.AddSportItem) parent.getAdapter().getItem(position);
        // Rows with id 0 open nothing.
        if (addSportItem != null && addSportItem.getId() != 0) {
            SportDetailActivity.launch(context, addSportItem.getId(), date);
        }
    }

    /**
     * Any notification from an Observable this is registered with closes the screen; the data
     * argument is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        finish();
    }

    /**
     * Keeps its own copy of the rows; a delete tap removes the row here first and then reports it
     * to the listener.
     */
    class AddSportAdapter extends BaseAdapter {
        private Context context;
        private List<SportRecordBean.AddSportItem> addSportItemList = new ArrayList<>();
        OnDeleteRecordListener onDeleteRecordListener;
        private LayoutInflater mInflater;

        public AddSportAdapter(Context context, OnDeleteRecordListener onDeleteRecordListener) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.onDeleteRecordListener = onDeleteRecordListener;
        }

        /**
         * With isFresh true the old rows are dropped first, so setData(list, true) replaces and
         * setData(list, false) appends. Example: with 3 rows shown, setData of 2 rows with true
         * leaves 2, with false leaves 5.
         */
        public void setData(List<SportRecordBean.AddSportItem> list, boolean isFresh) {
            if (isFresh) {
                addSportItemList.clear();
            }
            addSportItemList.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return addSportItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return addSportItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row and its ViewHolder when one is given, so findViewById runs only
         * for newly inflated rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_add_record, null);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.iv_delete_record = (ImageView) convertView.findViewById(R.id.iv_delete_record);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_energy = (TextView) convertView.findViewById(R.id.tv_energy);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final SportRecordBean.AddSportItem addSportItem = addSportItemList.get(position);
            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, addSportItem.getImg(), viewHolder.iv_img);
            viewHolder.tv_name.setText(addSportItem.getName());
            viewHolder.tv_time.setText(addSportItem.getDuration() + "分钟");
            viewHolder.tv_energy.setText(addSportItem.getCurrCalorie() + "千卡");
            // The click handler captures position and item at bind time; the row is removed from
            // the adapter's list and redrawn before the listener is told.
            viewHolder.iv_delete_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.d("---> " + "onClick");
                    addSportItemList.remove(position);
                    AddSportAdapter.this.notifyDataSetChanged();
                    if (onDeleteRecordListener != null) {
                        onDeleteRecordListener.deleteRecord(addSportItem.getId(), addSportItem.getDuration(), addSportItem.getCurrCalorie(),addSportItem.getCode());
                    }

                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView iv_img;
            ImageView iv_delete_record;
            TextView tv_name;
            TextView tv_time;
            TextView tv_energy;
        }
    }


    /**
     * Built on the main thread, so messages posted from the timer thread are handled on the UI
     * thread, where the rings may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER1:
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(msg.arg1);
                    // Only the step that leaves the first ring at 100 starts the second ring; any
                    // lower value hides it. Example: estimate 300 and burned 450 give a first ring
                    // capped at 100, so the second ring starts and draws the 150 above the
                    // estimate, that is 50.
                    if (progressBar1.getProgress() == 100) {
                        progressBar2.setVisibility(View.VISIBLE);
                        startProgress2(); //开始第二段进度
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

    /**
     * FLAG_ACTIVITY_SINGLE_TOP means a start while this screen is already on top reuses that
     * instance instead of stacking a new one.
     */
    public static void launch(Context activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SportRecordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Same as launch(Context), with the date string added under the extra key recordDate.
     */
    public static void launch(Context activity, String recordDate) {
        Intent intent = new Intent();
        intent.setClass(activity, SportRecordActivity.class);
        intent.putExtra("recordDate", recordDate);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_record);
        ViewUtils.inject(this);
        // Today is the first day shown; date must be set before initView writes it to
        // tv_record_date and before the first request.
        date = DateFormatUtil.getString(mCalendar.getTime());
        initView();
        sportRecord(date);   //获取运动记录
    }

    private void initView() {
        // The timer must exist before any load answers, since startProgress1 and startProgress2
        // schedule nothing without it.
        initTimeTask();
        progressBar2.setPathColor(android.R.color.transparent);
        findViewById(R.id.iv_back).setOnClickListener(this);    //返回
        findViewById(R.id.iv_preDay).setOnClickListener(this);  //前一天
        findViewById(R.id.iv_nextDay).setOnClickListener(this); //后一天
        findViewById(R.id.iv_add_record).setOnClickListener(this); //加号，添加一项记录
        tv_record_date.setText(date);
        // The activity is passed as the delete listener, so row deletes reach deleteRecord.
        addSportAdapter = new AddSportAdapter(context, this);
        lv_add_sport.setAdapter(addSportAdapter);
        lv_add_sport.setOnItemClickListener(this);
    }

    /**
     * Creates the timer and fills the task fields only when they are null; startProgress1 and
     * startProgress2 cancel whatever task a field holds and schedule a fresh MyTimerTask1 or
     * MyTimerTask2 in its place.
     */
    private void initTimeTask() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask1 == null) {
            timerTask1 = new TimerTask() {
                @Override
                public void run() {
                    checkEstimateIsZero();
                    int progress = (finishCalerie / estimateCAL) * 100;
                    LogUtils.d("---> progress " + progress);
                    LogUtils.d("----> finishCalerie" + finishCalerie);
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
                    int extraCalerie = finishCalerie % estimateCAL;
                    int progress = (extraCalerie * 100) / estimateCAL;
                    for (int k = 0; k <= progress; k++) {
                        SystemClock.sleep(20);
                        Message msg = Message.obtain();
                        msg.arg1 = k;
                        msg.what = HANDLER2;
                        handler.sendMessage(msg);
                    }
                }
            };
        }
    }


    /**
     * Draws the calories above the estimate: the remainder of finishCalerie over estimateCAL as a
     * percentage of estimateCAL. Example: burned 650 and estimate 300 leave 50, then 5000 / 300 =
     * 16, so steps 0 to 16 are posted.
     */
    class MyTimerTask2 extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer thread and may change estimateCAL from 0 to 1 so the divisions
            // below cannot throw.
            checkEstimateIsZero();
            int extraCalerie = finishCalerie % estimateCAL;
            int progress = (extraCalerie * 100) / estimateCAL;
            for (int k = 0; k <= progress; k++) {
                SystemClock.sleep(20);
                Message msg = Message.obtain();
                msg.arg1 = k;
                msg.what = HANDLER2;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Draws burned calories as a percentage of the estimate, capped at 100. Example: burned 150
     * and estimate 400 give 15000 / 400 = 37 with integer division.
     */
    class MyTimerTask1 extends TimerTask {

        @Override
        public void run() {
            checkEstimateIsZero();
            int progress = finishCalerie * 100 / estimateCAL;
            if (progress > 100) {
                progress = 100;
            }
            LogUtils.d("---> task1:" + progress + " " + "finishCalerie" + ":" + finishCalerie + " " + "estimateCAL:" + estimateCAL);
            // Sends k = 0..progress inclusive, progress + 1 steps 20 ms apart, so a full ring
            // animates in about two seconds.
            for (int k = 0; k <= progress; k++) {
                SystemClock.sleep(20);
                Message msg = Message.obtain();
                msg.arg1 = k;
                msg.what = HANDLER1;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Hides both rings, then replaces any pending first-ring task and schedules a new one to run
     * at once on the timer thread. Cancelling a task that is already running does not stop its
     * loop, and the new task waits for it, because the timer runs tasks one at a time.
     */
    public void startProgress1() {
        progressBar1.setVisibility(View.INVISIBLE);
        progressBar2.setVisibility(View.INVISIBLE);
        if (timer != null) {
            if (timerTask1 != null) {
                timerTask1.cancel();
            }
            timerTask1 = new MyTimerTask1();
            timer.schedule(timerTask1, 0);
        }
    }

    /**
     * Called from the handler on the main thread when the first ring hits 100; it replaces any
     * pending second-ring task the same way.
     */
    public void startProgress2() {
        if (timer != null) {
            if (timerTask2 != null) {
                timerTask2.cancel();
            }
            timerTask2 = new MyTimerTask2();
            timer.schedule(timerTask2, 0);
        }
    }

    /**
     * A zero estimate would make the tasks divide by zero; with 1 instead, the first ring shows
     * burned calories as a percentage of 1, capped at 100, so any burned calories fill it.
     */
    private void checkEstimateIsZero() {
        if (estimateCAL == 0) {
            estimateCAL = 1;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_preDay:    //前一天
                addDate(-1);  // -1 表示前一天
                break;
            case R.id.iv_nextDay:   //后一天
                // Moving forward is blocked only when the shown text equals today formatted as
                // yyyy-MM-dd; any other text lets the date advance.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String dateNowStr = sdf.format(new Date());
                LogUtils.d("---> dateNowStr "+dateNowStr);
                LogUtils.d("---> tv_record_date.getText().toString() "+tv_record_date.getText().toString());
                if(tv_record_date.getText().toString().equals(dateNowStr)){
                    showToast("亲，明日事明日做呗！");
                    return;
                }
                addDate(1); // 之后一天
                break;
            case R.id.iv_add_record:    //添加运动
                LogUtils.d("--->" + "date " + date);
                // The search screen gets the shown date, which is not always today.
                SearchSportActivity.launch(context, date);
                break;
        }
    }


    /**
     * 运动记录
     *
     * @param queryDate 查询日期
     */
    private void sportRecord(String queryDate) {
        // The request carries the signed-in user's id from YysApplication and the day to load;
        // answers arrive through the listener callbacks.
        HomeClient.getInstance().sportRecord(context, YysApplication.getInstance().getUserId(), queryDate, new HttpUtil.LoadingListener() {

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingNoNetWork() {
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // An answer for a day no longer shown is dropped.
                if (statusCode == 200 && response != null && queryDate.equals(date)) {
                    LogUtils.d("--->" + "sportRecord res " + response);
                    if (response.has("code")) {
                        int code = response.optInt("code");
                        // Only code 100 counts as success. Any other code shows the server's
                        // message.
                        if (code == 100) {
                            // The JSONObject is turned back into text so FastJsonUtil can map it
                            // onto SportRecordBean.
                            String json = response + "";
                            SportRecordBean sportRecordBean = FastJsonUtil.parseJsonToBean(json, SportRecordBean.class);
                            if (sportRecordBean != null && sportRecordBean.getResult() != null) {
                                // Both totals are stored before startProgress1, because the timer
                                // task reads them when it runs.
                                estimateCAL = sportRecordBean.getResult().getEstimateCAL();
                                finishCalerie = sportRecordBean.getResult().getConsumeCalorie();
                                tv_finish_calerie.setText(finishCalerie + "");  //消耗热量
                                tv_estimate_calerie.setText("预计：" + estimateCAL + "千卡");
                                startProgress1();
                                // An empty or missing sports list keeps addSportItemList as it
                                // was; addDate and a successful delete clear it first, so the
                                // screen then shows no rows.
                                if (sportRecordBean.getResult().getSports() != null && sportRecordBean.getResult().getSports().size() > 0) {
                                    addSportItemList = sportRecordBean.getResult().getSports();
                                }
                                addSportAdapter.setData(addSportItemList, true);
                            }
                        } else {
                            showToast(response.optString("result"));
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                // Network or HTTP failures show a generic toast; the rows and rings keep whatever
                // addDate or the last load left.
                showToast("加载失败");
            }

            @Override
            public void onLoadingFinish() {
            }
        });
    }


    /**
     * 删除运动记录
     */
    private void deleteSportRecord(int sportId, int duration, final int currCalorie, String code) {
        // The delete sends id, calories, code, duration and the shown date; the row is already
        // gone from the adapter before this answer arrives.
        HomeClient.getInstance().deleteSportRecord(context, sportId, YysApplication.getInstance().getUserId(), currCalorie, code, duration, date, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingNoNetWork() {
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->" + "deleteSportRecord res " + response);
                    if (response.has("code")) {
                        int code = response.optInt("code");
                        // On success the activity list is emptied and the day reloaded, so the
                        // list and totals come from the server again; other codes and failures
                        // leave the row removed locally with no message.
                        if (code == 100) {
                            LogUtils.d("---> " + (finishCalerie - currCalorie));
                            addSportItemList.clear();
                            sportRecord(date);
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

    /**
     * 添加日期
     *
     * @param pre 偏移的天数
     */
    private void addDate(int pre) {
        // Rows and the burned total are emptied before the new day loads, so the previous day's
        // figures are not shown under the new date, even if the load fails.
        addSportItemList.clear();
        addSportAdapter.setData(addSportItemList, true);
        finishCalerie = 0;
        tv_finish_calerie.setText(finishCalerie + "");
        // With finishCalerie at 0 the first-ring task posts a single step of 0, resetting the ring
        // while the new day loads.
        startProgress1();
        // Calendar.add carries across month and year ends; pre is -1 or 1 from onClick.
        mCalendar.add(Calendar.DATE, pre);
        date = DateFormatUtil.getString(mCalendar.getTime());
        LogUtils.d("--->sport date " + date);
        tv_record_date.setText(date);
        sportRecord(date);
    }

    /**
     * The timer's thread ends with the screen; startProgress1 and startProgress2 schedule nothing
     * once timer is null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        timer = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the page view under the same name,
        // alongside the paired session calls onResume and onPause.
        MobclickAgent.onPageStart("SportRecordActivity"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SportRecordActivity");
        MobclickAgent.onPause(this);
    }

}
