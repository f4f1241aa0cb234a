/*
 * Shows one food's picture, name, calories and nutrient table, loaded from the server for the food
 * id passed in the launch intent. onCreate reads the intent extras, injects the annotated views,
 * wires the clicks and calls foodDetail. The success callback of foodDetail fills the header views
 * and creates the nested component adapter, starting at 4 rows. After that, the details row
 * switches the adapter between 4 rows and the full length of the nutrient-name array. The record
 * button passes the food id, the loaded name, the record date and the meal time to
 * AddSportRecordActivity.launchSelf, and any Observer notification closes the page.
 */
package com.seltenor.youyunsheng.control.activity.home.diet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.home.sport.AddSportRecordActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.FoodDetailBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.view.customView.RoundRectImageView;
import com.seltenor.youyunsheng.view.customView.ScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * 食物详情页面
 */
public class FoodDetailActivity extends BaseActivity implements View.OnClickListener,Observer {


    @ViewInject(R.id.riv_food_img)
    private RoundRectImageView riv_food_img;

    @ViewInject(R.id.tv_food_name)
    private TextView tv_food_name;

    @ViewInject(R.id.tv_food_calorie)
    private TextView tv_food_calorie;

    @ViewInject(R.id.tv_food_calorie_unit)
    private TextView tv_food_calorie_unit;

    @ViewInject(R.id.lv_food_component)
    private ScrollListView lv_food_component;

    @ViewInject(R.id.tv_look_detail)
    private TextView tv_look_detail;

    @ViewInject(R.id.iv_arrow)
    private ImageView iv_arrow;

    @ViewInject(R.id.rl_look_detail)
    private RelativeLayout rl_look_detail;

    /**
     * The activity itself, used as the Context for the request and for the launcher calls inside
     * listeners and callbacks.
     */
    private Context context = this;
    private int foodId;

    /**
     * Stays null until the first successful response builds it.
     */
    private FoodComponentAdapter foodComponentAdapter;

    /**
     * The extra keys used here must match the keys onCreate reads back.
     */
    public static void launch(Context ctx,int foodId,String recordDate,int mealTime){
        Intent intent = new Intent();
        intent.setClass(ctx,FoodDetailActivity.class);
        intent.putExtra("foodId",foodId);
        intent.putExtra("recordDate", recordDate);
        intent.putExtra("mealTime", mealTime);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_detail);
        // If the extras are missing, foodId and mealTime become 0 and recordDate becomes null.
        foodId = getIntent().getIntExtra("foodId",0);
        mealTime = getIntent().getIntExtra("mealTime",0);
        recordDate = getIntent().getStringExtra("recordDate");
        // Injection runs before foodDetail starts the request, so the response callback finds its
        // target views already set.
        ViewUtils.inject(this);
        initView();
        historyClass.add(this);
        foodDetail();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_look_detail).setOnClickListener(this);
        findViewById(R.id.btn_record_calorie).setOnClickListener(this);
        // This array gives the row titles and, when the table is expanded, the row count.
        foods_calorie_ComponentArray = getResources().getStringArray(R.array.foods_calorie_Component);

    }

    /**
     * Set only by a successful response, so it is still null if the record button is tapped before
     * the data arrives.
     */
    private String foodName;
    private int mealTime;
    private String recordDate;

    String[] foods_calorie_ComponentArray ;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_look_detail:
                // The collapsed state is recognised only by a count of exactly 4. For example,
                // with a 22-entry array, a tap at 4 rows shows 22 rows with the up arrow, and the
                // next tap goes back to 4.
                if(foods_calorie_ComponentArray!=null && foodComponentAdapter.getShowItemCount()==4){
                    foodComponentAdapter.setShowItemCount(foods_calorie_ComponentArray.length);
                    foodComponentAdapter.notifyDataSetChanged();
                    iv_arrow.setImageResource(R.mipmap.icon_arrow_up);
                    tv_look_detail.setText("收起详情");

                }else if(foods_calorie_ComponentArray!=null && foodComponentAdapter.getShowItemCount()!=4){
                    foodComponentAdapter.setShowItemCount(4);
                    foodComponentAdapter.notifyDataSetChanged();
                    iv_arrow.setImageResource(R.mipmap.icon_arrow_down);
                    tv_look_detail.setText("查看详情");
                }
                break;

            case R.id.btn_record_calorie:
                // Forwards this page's food id, record date, meal time and loaded name.
                AddSportRecordActivity.launchSelf(context,foodId,recordDate,foodName,mealTime);
                break;
        }
    }


    private void foodDetail() {

        HomeClient.getInstance().foodDetail(context, foodId, YysApplication.getInstance().getUserId(),new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response)
            {
                // Parsing is reached only with status 200, a body, and a raw code of 100; any
                // other response leaves the page as it was.
                if (statusCode == 200 && response != null) {

                    LogUtils.d("--->foodDetail res " + response);
                    if (response.has("code")
                            && response.optInt("code") == 100) {
                        FoodDetailBean foodDetailBean = FastJsonUtil
                                .parseJsonToBean("" + response,
                                        FoodDetailBean.class);
                        // The parsed bean is checked again for its code and result before any view
                        // is touched.
                        if (foodDetailBean == null
                                || foodDetailBean.getResult() == null
                                || foodDetailBean.getCode() != 100) {
                            return;
                        }

                        ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP,foodDetailBean.getResult().getImg(),riv_food_img);
                        foodName = foodDetailBean.getResult().getName();
                        tv_food_name.setText(foodName);
                        // Joining with "" turns the calorie value into text, whatever its type,
                        // before setText.
                        tv_food_calorie.setText(""+foodDetailBean.getResult().getCalorie());
                        tv_food_calorie_unit.setText(foodDetailBean.getResult().getCalorieUnit());
                        // Enables the toggle row in the same step that guarantees the component
                        // adapter exists.
                        rl_look_detail.setEnabled(true);
                        // A later success only notifies the existing adapter, which still holds
                        // the values copied from the first bean.
                        if(foodComponentAdapter==null){
                            foodComponentAdapter = new FoodComponentAdapter(foodDetailBean,foods_calorie_ComponentArray);
                            foodComponentAdapter.setShowItemCount(4);
                            lv_food_component.setAdapter(foodComponentAdapter);
                        }else{
                            foodComponentAdapter.notifyDataSetChanged();
                        }

                    }

                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable error, JSONObject errorResponse)
            {

            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }
    /**
     * Any Observable this activity is registered with closes the page when it notifies.
     */
    @Override
    public void update(Observable observable, Object data) {
        finish();
    }


    /**
     * Each row pairs a title from the name array with the value at the same index, and the row
     * count comes from showItemCount rather than from the data size.
     */
    class FoodComponentAdapter extends BaseAdapter{

        private String[] foodsComponentArray;
        private List<String> foodsComponentValueList;
        /**
         * Stays 0 until setShowItemCount is called, so the list shows no rows before that.
         */
        private int showItemCount = 0;

        /**
         * The values are added in a fixed order of 22 entries, and that order must match the order
         * of the title array, because getView indexes both by the same position.
         */
        public FoodComponentAdapter(FoodDetailBean foodDetailBean,String[] foodsComponentArray){
            this.foodsComponentArray = foodsComponentArray;
            this.foodsComponentValueList = new ArrayList<>();

            foodsComponentValueList.add(foodDetailBean.getResult().getCarbohydrate());
            foodsComponentValueList.add(foodDetailBean.getResult().getFat());
            foodsComponentValueList.add(foodDetailBean.getResult().getProtein());
            foodsComponentValueList.add(foodDetailBean.getResult().getDietaryFiber());
            foodsComponentValueList.add(foodDetailBean.getResult().getVa());
            foodsComponentValueList.add(foodDetailBean.getResult().getVc());
            foodsComponentValueList.add(foodDetailBean.getResult().getVe());
            foodsComponentValueList.add(foodDetailBean.getResult().getCarotene());
            foodsComponentValueList.add(foodDetailBean.getResult().getThiamine());
            foodsComponentValueList.add(foodDetailBean.getResult().getRiboflavin());
            foodsComponentValueList.add(foodDetailBean.getResult().getNiacin());
            foodsComponentValueList.add(foodDetailBean.getResult().getCholesterol());
            foodsComponentValueList.add(foodDetailBean.getResult().getMg());
            foodsComponentValueList.add(foodDetailBean.getResult().getCa());
            foodsComponentValueList.add(foodDetailBean.getResult().getFe());
            foodsComponentValueList.add(foodDetailBean.getResult().getZn());
            foodsComponentValueList.add(foodDetailBean.getResult().getCu());
            foodsComponentValueList.add(foodDetailBean.getResult().getMn());
            foodsComponentValueList.add(foodDetailBean.getResult().getK());
            foodsComponentValueList.add(foodDetailBean.getResult().getPhosphorus());
            foodsComponentValueList.add(foodDetailBean.getResult().getNa());
            foodsComponentValueList.add(foodDetailBean.getResult().getSe());

        }

        public int getShowItemCount() {
            return showItemCount;
        }

        public void setShowItemCount(int showItemCount) {
            this.showItemCount = showItemCount;
        }

        @Override
        public int getCount() {
            return showItemCount;
        }

        /**
         * Rows are built only from position, so no item objects or ids are exposed.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if(convertView==null){
                convertView = View.inflate(FoodDetailActivity.this,R.layout.item_food_component,null);
            }
            TextView item_calore_title = (TextView) convertView.findViewById(R.id.item_calore_title);
            TextView item_calore_value = (TextView) convertView.findViewById(R.id.item_calore_value);
            // The position must be below the lengths of both the title array and the value list.
            item_calore_title.setText(""+ foodsComponentArray[position]);
            item_calore_value.setText(""+ foodsComponentValueList.get(position));
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("FoodDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoodDetailActivity");
        MobclickAgent.onPause(this);
    }
}
