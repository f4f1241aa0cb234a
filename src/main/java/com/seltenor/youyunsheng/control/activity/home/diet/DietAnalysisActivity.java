/*
 * Shows the diet analysis for one record date: a score, a description, a level icon and a list of
 * per-nutrient intake bars. launch passes the date in the Intent, and onCreate reads it, binds the
 * annotated views, then sends one request with the current user's id and that date. A successful
 * response fills the header views directly and hands the nutrient list to
 * ProgressProportionAdapter, which draws one progress row per element. Nothing is reloaded after
 * onCreate, and the back icon closes the screen.
 */
package com.seltenor.youyunsheng.control.activity.home.diet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.DietAnalysisBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.customView.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 饮食分析
 */
public class DietAnalysisActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_score_level)
    private ImageView iv_score_level;
    @ViewInject(R.id.tv_diet_score)
    private TextView tv_diet_score;
    @ViewInject(R.id.tv_diet_describe)
    private TextView tv_diet_describe;
    @ViewInject(R.id.slv_nutrition_progress)
    private ScrollListView slv_nutrition_progress;

    private ProgressProportionAdapter progressProportionAdapter;

    /**
     * The activity itself, used as the context for both the adapter and the request.
     */
    private Context context = DietAnalysisActivity.this;
    private String recordDate;

    /**
     * The date is stored under the key recordDate, the same key onCreate reads; started without
     * that extra, recordDate is null in onCreate.
     */
    public static void launch(Context context, String recordDate) {
        Intent intent = new Intent();
        intent.setClass(context, DietAnalysisActivity.class);
        intent.putExtra("recordDate", recordDate);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diet_analysis);

        recordDate = getIntent().getStringExtra("recordDate");
        // Injection must follow setContentView so the annotated fields find their views, and
        // initView and the request both need those fields, so they come after it.
        ViewUtils.inject(this);
        initView();

        dietAnalysis();

    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        progressProportionAdapter = new ProgressProportionAdapter(context);
        slv_nutrition_progress.setAdapter(progressProportionAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:

                break;
        }
    }

    private void dietAnalysis() {
        // This is the only request; the no-network, start, failure and finish callbacks do
        // nothing, so after an error the screen keeps its layout defaults.
        HomeClient.getInstance().dietAnalysis(context, YysApplication.getInstance().getUserId(), recordDate, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Data is shown only for HTTP 200 with a body code of 100.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->dietAnalysis res " + response);
                    if (response.has("code") && response.optInt("code") == 100) {
                        DietAnalysisBean dietAnalysisBean = FastJsonUtil.parseJsonToBean(response + "", DietAnalysisBean.class);
                        if (dietAnalysisBean != null && dietAnalysisBean.getResult() != null) {
                            // 评分
                            tv_diet_score.setText(dietAnalysisBean.getResult().getScore()+"");
                            // 饮食描述
                            tv_diet_describe.setText(dietAnalysisBean.getResult().getDescribe());
                            // 评分等级
                            if (dietAnalysisBean.getResult().getScoreLevel()==1){
                                // Levels 1 to 4 pick a green, blue, pink or orange icon; any other
                                // level sets none, so the layout's own image stays.
                                iv_score_level.setImageResource(R.mipmap.icon_diet_level_green);
                            } else if (dietAnalysisBean.getResult().getScoreLevel()==2){
                                iv_score_level.setImageResource(R.mipmap.icon_diet_level_blue);
                            } else if (dietAnalysisBean.getResult().getScoreLevel()==3){
                                iv_score_level.setImageResource(R.mipmap.icon_diet_level_pink);
                            } else if (dietAnalysisBean.getResult().getScoreLevel()==4){
                                iv_score_level.setImageResource(R.mipmap.icon_diet_level_orange);
                            }
                            // 元素比例
                            if (dietAnalysisBean.getResult().getElements() !=null && dietAnalysisBean.getResult().getElements().size()>0){
                                // An empty or missing element list is skipped, which leaves the
                                // list as it was (empty on first load); otherwise it replaces
                                // every row.
                                progressProportionAdapter.setData(dietAnalysisBean.getResult().getElements(), true);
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
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DietAnalysisActivity");
        // Besides the page pair, onResume and onPause also report the activity itself to the
        // analytics session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DietAnalysisActivity");
        MobclickAgent.onPause(this);
    }

    class ProgressProportionAdapter extends BaseAdapter {

        /**
         * Rows on screen, one per nutrient; setData with isFresh true replaces them all.
         */
        private List<DietAnalysisBean.progressItem> progressItemList = new ArrayList<DietAnalysisBean.progressItem>();
        private Context context;
        private LayoutInflater mInflater;

        public ProgressProportionAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        public void setData(List<DietAnalysisBean.progressItem> list, boolean isFresh) {
            if (isFresh) {
                progressItemList.clear();
            }
            progressItemList.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return progressItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return progressItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids carry no meaning in this list.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row layout is inflated only when no recycled view is offered; otherwise the holder
            // kept in its tag supplies the views.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_nutrition_progress, null);
                viewHolder.tv_nutritionEle = (TextView) convertView.findViewById(R.id.tv_nutritionEle);
                viewHolder.iv_proportion_level = (ImageView) convertView.findViewById(R.id.iv_proportion_level);
                viewHolder.progressBar = (RoundCornerProgressBar) convertView.findViewById(R.id.progressBar);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            DietAnalysisBean.progressItem progressItem = progressItemList.get(position);
            // 元素
            viewHolder.tv_nutritionEle.setText(progressItem.getName());
            // 摄入比例
            viewHolder.progressBar.setProgress(progressItem.getNumber());
            // The max is fixed at 100, so number is read as a share of 100; for example, 75 fills
            // three quarters of the bar.
            viewHolder.progressBar.setMax(100f);
            // 摄入状态 1-超标；2-不足；3-标准
            if (progressItem.getStatus()==1){
                // Status 1 means over, 2 short and 3 standard, and each sets an icon; any other
                // status sets none, so a recycled row keeps the icon it showed before.
                viewHolder.iv_proportion_level.setImageResource(R.mipmap.icon_intake_overtop);
            } else if (progressItem.getStatus()==2){
                viewHolder.iv_proportion_level.setImageResource(R.mipmap.icon_intake_not_enough);
            } else if (progressItem.getStatus()==3){
                viewHolder.iv_proportion_level.setImageResource(R.mipmap.icon_intake_standard);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_nutritionEle; // 营养元素名字
            ImageView iv_proportion_level; // 摄入标准
            RoundCornerProgressBar progressBar; // 摄入比例
        }
    }
}
