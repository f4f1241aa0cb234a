/*
 * Lets the user add one sport record in minutes or one diet record in grams from a single screen,
 * whose labels, request and follow-up screens depend on the type extra: 1 means sport, any other
 * value means diet. onCreate reads the extras into fields, injects the views and sets up a grid
 * that first shows meal names. After a down-then-up slide, the grid is rebound as a 12-cell
 * keypad. Keypad taps edit the text in et_sport_time, and the finish cell sends it to HomeClient
 * with the user id and a record date. On response code 100, the related list, search and detail
 * screens are closed, the list screen is opened again and this screen finishes.
 */
package com.seltenor.youyunsheng.control.activity.home.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.home.diet.DietRecordActivity;
import com.seltenor.youyunsheng.control.activity.home.diet.FoodDetailActivity;
import com.seltenor.youyunsheng.control.activity.home.diet.SearchFoodActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.utils.AppManager;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONObject;

/**
 * 增加运动记录/饮食记录
 */
public class AddSportRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Kept as a field so the anonymous listeners and the adapter can reach the activity as a
     * Context; it is used for the requests, for view inflation and for the broadcast.
     */
    private  Context context = this;

    /**
     * 上移的动画
     */
    public static final int UPANIMATION = 1;

    /**
     * 下移的动画
     */
    public static final int DOWNANIMATION = 2;

    /**
     * 适配器显示的类型是删除按钮
     */
    public static final int DELOPTIONINDEX = 9;

    /**
     * 适配器显示的类型是零按钮
     */
    public static final int ZOROOPTIONINDEX = 10;

    /**
     * 适配器显示的类型是完成按钮
     */
    public static final int FINSHOPTIONINDEX = 11;

    /**
     * 适配器作用是用餐时间类型的选择
     */
    public static final int MEALOPTION = 5;

    /**
     * 适配器作用是体重类型的选择
     */
    public static final int WEIGHTOPTION = 12;

    // 顶部标题栏
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Grid that hosts SelectOptionAdapter; once the adapter is in WEIGHTOPTION mode, onItemClick
     * reads its positions as keys: 0 to 8 are digits 1 to 9, 9 is delete, 10 is zero and 11 is
     * finish.
     */
    @ViewInject(R.id.gv_select_sport_time)
    private GridView gv_select_sport_time;
    /**
     * Created once in initView; its optionType decides both how many cells the grid has and
     * whether clicks are acted on.
     */
    private SelectOptionAdapter selectOptionAdapter;

    /**
     * This name view and the three labels below are filled in initView with sport or food wording,
     * depending on type.
     */
    @ViewInject(R.id.tv_sport_name)
    private TextView tv_sport_name;

    @ViewInject(R.id.tv_Name_tip)
    private TextView tv_Name_tip;

    @ViewInject(R.id.tv_unit_tip)
    private TextView tv_unit_tip;

    @ViewInject(R.id.tv_Weight_unit)
    private TextView tv_Weight_unit;

    /**
     * Holds the amount for both modes, minutes for sport and grams for food; the keypad writes
     * into it and both add methods parse it as an int.
     */
    @ViewInject(R.id.et_sport_time)
    private EditText et_sport_time;

    /**
     * Set only by launch; when the screen is opened through launchSelf it reads as 0.
     */
    private int sportId;

    /**
     * Read with default 0, so a screen started by launchSelf, which puts no type extra, runs in
     * diet mode.
     */
    private int type;//1->运动 0->饮食

    /**
     * Date sent with a sport record; if it is empty at submit time it is replaced with the current
     * date, and that date is kept for later submissions.
     */
    private String recordDate;

    private int foodId;

    /**
     * Meal slot from launchSelf, passed to addDietRecord unchanged; nothing on this screen changes
     * it.
     */
    private int mealTime;

    private String foodRecordDate;

    private String sportName;

    private String foodName;

    /**
     * Any type other than 1 still gives diet mode, but then foodId, foodName and mealTime keep
     * their defaults, because this method puts only the sport extras.
     */
    public static void launch(Context from, int sportId,String recordDate,String sportName, int type){
        Intent intent = new Intent();
        intent.setClass(from, AddSportRecordActivity.class);
        intent.putExtra("sportId",sportId);
        intent.putExtra("recordDate",recordDate);
        intent.putExtra("sportName",sportName);
        intent.putExtra("type",type);
        from.startActivity(intent);
    }

    /**
     * For example, launchSelf(ctx, 42, null, "Rice", 2) gives foodId 42, mealTime 2 and type 0,
     * and foodRecordDate becomes the current date at submit time.
     */
    public static void launchSelf(Context from, int foodId, String foodRecordDate, String foodName,int mealTime){
        Intent intent = new Intent();
        intent.setClass(from, AddSportRecordActivity.class);
        intent.putExtra("foodId",foodId);
        intent.putExtra("foodRecordDate",foodRecordDate);
        intent.putExtra("foodName",foodName);
        intent.putExtra("mealTime",mealTime);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sport_record);

        // All extras are read before initView, because initView uses type, sportName and foodName
        // to fill the labels.
        sportId =  getIntent().getIntExtra("sportId", 0);
        foodId =  getIntent().getIntExtra("foodId", 0);
        mealTime =  getIntent().getIntExtra("mealTime", 0);

        type = getIntent().getIntExtra("type",0);
        recordDate = getIntent().getStringExtra("recordDate");
        foodRecordDate = getIntent().getStringExtra("foodRecordDate");
        sportName = getIntent().getStringExtra("sportName");
        foodName = getIntent().getStringExtra("foodName");
        // Must run before initView; until then every @ViewInject field is null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        //前去初始化UI
        findViewById(R.id.iv_back).setOnClickListener(this);//返回按钮回退事件
        if(type == 1) {
            tv_title.setText("增加运动记录");//标题栏
            tv_Name_tip.setText("运动名称");//运动名称
            tv_unit_tip.setText("时间");//保持时间
            tv_Weight_unit.setText("分钟");//单位
            tv_sport_name.setText(sportName);//设置运动项目名称
        } else {
            tv_title.setText("增加饮食记录");//标题栏
            tv_Name_tip.setText("食物名称");//食物名称
            tv_unit_tip.setText("重量");//重量
            tv_Weight_unit.setText("克");//单位
            tv_sport_name.setText(foodName);//设置食物名称
        }

        // The first run creates and attaches the adapter; a later run only refreshes the existing
        // one.
        if(selectOptionAdapter==null){
            selectOptionAdapter = new SelectOptionAdapter();
            gv_select_sport_time.setAdapter(selectOptionAdapter);
        }else{
            selectOptionAdapter.notifyDataSetChanged();
        }

        // getCount returns the optionType, so binding MEALOPTION gives 5 cells, and the meal array
        // must hold at least five names.
        selectOptionAdapter.bindData(MEALOPTION, getMealNames());
        selectOptionAdapter.notifyDataSetChanged();

        // The grid stays hidden until the end listener of startUpAnimation makes it visible.
        gv_select_sport_time.setVisibility(View.INVISIBLE);

        // 设置点击事件监听
        gv_select_sport_time.setOnItemClickListener(this);
        gv_select_sport_time.setOnItemLongClickListener(this);

        // gridView的进入动画
        startUpAnimation();
        // The down slide is started right after the up slide on the same grid; its end listener
        // rebinds the grid to the keypad and runs startUpAnimation again.
        startDownAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据传入的参数来获取相应的动画
     * */
    public TranslateAnimation getTranslateAnimation(int value) {

        TranslateAnimation translateAnimation = null;
        // Only UPANIMATION (1) and DOWNANIMATION (2) are accepted and any other value throws; the
        // cast requires both anim resources to be translate animations.
        if (UPANIMATION == value) {
            translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.gv_up_anim);
        } else if (DOWNANIMATION == value) {
            translateAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.gv_down_anim);
        } else {
            throw new RuntimeException("动画获取失败！");
        }
        return translateAnimation;
    }

    /**
     * 上移动画
     */
    private void startUpAnimation() {
        // Turns off touch focus on the input while the grid slides up, and shows again each cell
        // that startDownAnimation hid.
        et_sport_time.setFocusableInTouchMode(false);//关闭输入框输入
        for(int i = 0 ; i < gv_select_sport_time.getChildCount() ; ++ i){
            gv_select_sport_time.getChildAt(i).setVisibility(View.VISIBLE);
        }
        TranslateAnimation translateAnimation = getTranslateAnimation(UPANIMATION);
        if(translateAnimation == null){
            throw new RuntimeException("位移动画为空!");
        }

        // 动画结束时会被调用
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is set only at the end, so the grid stays invisible during the slide.
                gv_select_sport_time.setVisibility(View.VISIBLE);
            }
        });

        gv_select_sport_time.startAnimation(translateAnimation);

    }

    /**
     * 下移动画
     */
    private void startDownAnimation() {
        // Turns touch focus back on and hides every current cell before the grid slides down.
        et_sport_time.setFocusableInTouchMode(true);//开启输入框输入
        for(int i = 0 ; i < gv_select_sport_time.getChildCount() ; ++ i){
            gv_select_sport_time.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        TranslateAnimation translateAnimation = getTranslateAnimation(DOWNANIMATION);
        if(translateAnimation == null){
            throw new RuntimeException("位移动画为空!");
        }

        // 动画结束时会被调用
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The whole grid is hidden as soon as the down slide begins.
                gv_select_sport_time.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the meal names for the key labels; with WEIGHTOPTION = 12, getCount
                // returns 12, so the key array needs at least twelve labels, and from now on
                // onItemClick acts on taps.
                selectOptionAdapter.bindData(WEIGHTOPTION, getcallNums());
                selectOptionAdapter.notifyDataSetChanged();
                // Slides the keypad back up; its end listener then makes the grid visible.
                startUpAnimation();
            }
        });

        gv_select_sport_time.startAnimation(translateAnimation);
    }

    /** 获取三餐的名称 */
    private List<String> getMealNames(){
        List<String> data = new ArrayList<String>();
        String [] mealNames = getResources().getStringArray(R.array.mealNamesArray);
        for(String s : mealNames){
            // Entries are copied in array order, so cell i shows entry i.
            data.add("" + s);
        }
        return data;
    }

    private List<String> getcallNums(){
        List<String> data = new ArrayList<String>();
        // Keys are taken in array order; onItemClick treats positions 9, 10 and 11 as delete, zero
        // and finish, whatever text those labels show.
        String [] callNums = getResources().getStringArray(R.array.callNumsArray);
        for(String s : callNums){
            data.add("" + s);
        }
        return data;
    }

    /** 增加运动记录 */
    private void addSportRecord(){
        String sportTime =  et_sport_time.getEditableText().toString();
        // An empty field only shows a toast; otherwise the text is parsed as an int number of
        // minutes.
        if(TextUtils.isEmpty(sportTime)){
            showToast("还没有输入时间");
        }else{
            if(TextUtils.isEmpty(recordDate)){
                // Stored back into the field, so a second submit after a rejected response sends
                // the same date.
                recordDate =  DateFormatUtil.getCurrentData();
            }
            HomeClient.getInstance().addSportRecord(context , sportId , YysApplication.getInstance().getUserId() ,
                    Integer.parseInt(sportTime) , recordDate , new HttpUtil.LoadingListener() {
                        @Override
                        public void onLoadingStart() {
                        }

                        @Override
                        public void onLoadingSuccess(int statusCode, JSONObject response) {
                            // Only a 200 status with a body is handled; any other outcome,
                            // including the failure and no-network callbacks, leaves the screen
                            // open with no message.
                            if(statusCode == 200 && response != null){
                                LogUtils.d("--->addSportRecord res " + response);
                                // Code 100 means success; any other code, or a missing code, shows
                                // the server's result text instead.
                                if(response.has("code") && response.optInt("code") == 100){
                                    showToast("记录完成");

                                    //关闭运动记录列表;关闭搜索运动页面;关闭运动详情页面
                                    AppManager.getAppManager().finishActivity(SportRecordActivity.class);
                                    AppManager.getAppManager().finishActivity(SearchSportActivity.class);
                                    AppManager.getAppManager().finishActivity(SportDetailActivity.class);
                                    // Opens a new record list in place of the one closed above;
                                    // this screen then finishes.
                                    SportRecordActivity.launch(AddSportRecordActivity.this);//打开运动记录列表
                                    //关闭当前页面
                                    finish();
                                }else{
                                    String result = response.optString("result");
                                    showToast(result);
                                }

                            }
                        }

                        @Override
                        public void onLoadingFailure(int statusCode, Throwable error, JSONObject errorResponse) {}

                        @Override
                        public void onLoadingFinish() {

                        }

                        @Override
                        public void onLoadingNoNetWork() {

                        }
                    });
        }
    }

    /** 增加饮食记录 */
    private void addDietRecord(){
        // Same flow as addSportRecord, except the number is grams and the request also carries
        // mealTime.
        String foodWeight =  et_sport_time.getEditableText().toString();
        if(TextUtils.isEmpty(foodWeight)){
            showToast("还没有输入重量");
        }else{
            // With no date passed in, foodRecordDate falls back to the current date before the
            // request is sent.
            if(TextUtils.isEmpty(foodRecordDate)){
                foodRecordDate =  DateFormatUtil.getCurrentData();
            }
            HomeClient.getInstance().addDietRecord(context , foodId , YysApplication.getInstance().getUserId() ,
                    Integer.parseInt(foodWeight) , mealTime , foodRecordDate , new HttpUtil.LoadingListener() {
                        @Override
                        public void onLoadingStart() {
                        }

                        @Override
                        public void onLoadingSuccess(int statusCode, JSONObject response) {
                            if(statusCode == 200 && response != null){
                                LogUtils.d("--->addDietRecord res " + response);
                                // As with sport records, only code 100 closes the diet screens;
                                // anything else shows the result text.
                                if(response.has("code") && response.optInt("code") == 100){
                                    showToast("记录完成");

                                    //关闭饮食记录列表;关闭搜索饮食页面;关闭食物详情页面
                                    AppManager.getAppManager().finishActivity(DietRecordActivity.class);
                                    AppManager.getAppManager().finishActivity(SearchFoodActivity.class);
                                    AppManager.getAppManager().finishActivity(FoodDetailActivity.class);

                                    //发送广播通知刷新饮食记录
                                    Intent intent=new Intent("add_diet_record_success");
                                    // Sent through the activity context before the list is
                                    // relaunched; any receiver registered for the action
                                    // add_diet_record_success gets it.
                                    AddSportRecordActivity.this.context.sendBroadcast(intent);
                                    LogUtils.d("---> send  diet ");

                                    // Opens a new diet list in place of the one closed above; this
                                    // screen then finishes.
                                    DietRecordActivity.launch(AddSportRecordActivity.this);//打开饮食记录列表
                                    finish();//关闭当前页面
                                }else{
                                    String result = response.optString("result");
                                    showToast(result);
                                }

                            }
                        }

                        @Override
                        public void onLoadingFailure(int statusCode, Throwable error, JSONObject errorResponse) {}

                        @Override
                        public void onLoadingFinish() {

                        }

                        @Override
                        public void onLoadingNoNetWork() {

                        }
                    });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only WEIGHTOPTION is handled, so taps made while the meal names are shown do nothing.
        switch (selectOptionAdapter.getOptionType()){
            case WEIGHTOPTION:
                if(position == DELOPTIONINDEX){
                    deleteWeightValue();
                }else if(position == FINSHOPTIONINDEX){
                    // Finish submits by mode: type 1 sends a sport record, any other type sends a
                    // diet record.
                    if(type == 1) {
                        addSportRecord();
                    } else {
                        addDietRecord();
                    }
                }else if(position == ZOROOPTIONINDEX){
                    addWeightValue(0);
                }else{
                    // Positions 0 to 8 map to digits 1 to 9; for example, a tap on position 4
                    // appends 5.
                    addWeightValue(position + 1);
                }
                break;
        }
    }

    /** 删除最后一位重量值 */
    private void deleteWeightValue(){
        // Removes the last character, so "125" becomes "12"; a single character clears the field,
        // and an empty field is left as it is.
        String cur_weightValue = et_sport_time.getText().toString();
        if(!TextUtils.isEmpty(cur_weightValue)){
            if(cur_weightValue.length() == 1){
                et_sport_time.setText("");
            }else{
                cur_weightValue = cur_weightValue.substring(0 , cur_weightValue.length() - 1);
                et_sport_time.setText(cur_weightValue);
                // Moves the cursor back to the end after the text is replaced.
                setCursorForText(et_sport_time);
            }
        }
    }

    /** 增加重量值 */
    private void addWeightValue(int weightValue){
        String cur_weightValue = et_sport_time.getText().toString();
        // A zero is dropped while the field is empty, so no leading zero is entered: "" plus 0
        // stays "", "" plus 7 gives "7", and "7" plus 0 gives "70".
        if(cur_weightValue.length() != 0 || weightValue != 0){
            cur_weightValue += weightValue;
            et_sport_time.setText(cur_weightValue);
            setCursorForText(et_sport_time);
        }
    }

    /** 把光标设置到最后一个字符位置 */
    private void setCursorForText(EditText textFiled){
        CharSequence text = textFiled.getText();
        // Only Spannable text can carry a selection; for any other text the cursor is not moved.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on any keypad cell clears the whole amount; returning true consumes the
        // press, so no click follows it.
        if(WEIGHTOPTION == selectOptionAdapter.getOptionType()){
            et_sport_time.setText("");
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the historyClass collection inherited from BaseActivity when this screen is
        // destroyed.
        historyClass.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        /**友盟页面统计*/
        MobclickAgent.onPageStart("AddSportRecordActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        /**友盟页面统计*/
        MobclickAgent.onPageEnd("AddSportRecordActivity");//统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * Serves both grid modes, with optionType acting as both the cell count and the layout
     * selector; the data list must hold at least optionType entries, or getItem and getView fail
     * with an index error.
     */
    class SelectOptionAdapter extends BaseAdapter{

        // 数据源
        private List<String> data;
        // 表示获取元素的个数
        private int optionType;

        public int getOptionType(){
            return optionType;
        }

        public void setOptionType(int optionType){
            this.optionType = optionType;
        }

        public SelectOptionAdapter(){
        }

        public SelectOptionAdapter(int optionType, List<String> data){
            this.optionType = optionType;
            this.data = data;
        }

        /**
         * Replaces mode and data together; the callers follow it with notifyDataSetChanged so the
         * grid redraws.
         */
        public void bindData(int optionType, List<String> data){
            this.optionType = optionType;
            this.data = data;
        }

        @Override
        public int getCount() {
            // Returns the mode constant as the count: 5 meal cells or 12 keypad cells.
            return optionType;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; onItemClick works from the position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every cell; for an optionType other than MEALOPTION or
            // WEIGHTOPTION, the convertView that was passed in is returned unchanged.
            if(optionType == MEALOPTION){
                convertView = View.inflate(AddSportRecordActivity.this.context, R.layout.item_gv_sport_time, null);
                TextView mealName = (TextView) convertView.findViewById(R.id.item_meal_option_text);
                mealName.setText("" + data.get(position));
                ImageView view = (ImageView)convertView.findViewById(R.id.item_meal_option_img);
            }else if(optionType == WEIGHTOPTION){
                convertView = View.inflate(AddSportRecordActivity.this.context, R.layout.item_gv_select_food_weight, null);
                TextView weight_btn = (TextView) convertView.findViewById(R.id.item_weight_option_btn);
                weight_btn.setText("" + data.get(position));
            }
            return convertView;
        }
    }

    // 观察者模式
    class DataChangeObservable extends Observable {
        /** 数据改变时候通知观察者 */
        public void changeData() {
            // 标记数据已改变
            super.setChanged();
            // setChanged must be called first, or notifyObservers sends nothing; each observer
            // receives this fixed string as its argument.
            super.notifyObservers("这是发生改变的数据");
            // 返回当前的Observers长度
            super.countObservers();
        }
    }

}
