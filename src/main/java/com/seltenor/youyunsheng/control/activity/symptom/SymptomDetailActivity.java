/*
 * Shows the detail of one symptom named by the "title" extra: the title in the header and three
 * lists of doctors' remarks, recommended doctors and titled entries. onCreate reads the title,
 * binds the views, puts one adapter on each list and only then asks ChargeService for the detail
 * by title, with a SymptomDetailCallback given this activity. The three adapters share one shape:
 * a private list filled by setItems, row views reused through a holder kept in the view's tag, and
 * a click listener made for each row as it is drawn. Page start and end go to the analytics agent
 * in onResume and onPause.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomDetailBean;
import com.seltenor.youyunsheng.view.customView.ScrollListView;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 病症详情
 */
public class SymptomDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    /**
     * Read from the intent in onCreate before initViews shows it; it is both the header text and
     * the only key sent to fetch the detail.
     */
    String title;
    String text;
    Context context = this;
    /**
     * The three ScrollListView fields are found in initViews and get their adapters in
     * initAdapters.
     */
    private ScrollListView doctorSayList;
    private ScrollListView recommendDoctorList;
    private ScrollListView nutritionList;


    /**
     * The title passed here is shown as-is in the header and sent unchanged as the lookup key.
     */
    public static void start(Context context, String title) {
        Intent starter = new Intent();
        starter.setClass(context, SymptomDetailActivity.class);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_detail);
        title = getIntent().getStringExtra("title");
        initViews();
        // initAdapters needs the list views found by initViews, and loadDetail comes last so all
        // three adapters exist before the request is sent.
        initAdapters();

        loadDetail();
    }

    TextView countView;
    ImageView picView;

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(title);
        countView = (TextView) findViewById(R.id.tv_count);
        picView = (ImageView) findViewById(R.id.iv_pic);

        doctorSayList = (ScrollListView) findViewById(R.id.lv_doctor_say);
        recommendDoctorList = (ScrollListView) findViewById(R.id.lv_recommend_doctor);
        nutritionList = (ScrollListView) findViewById(R.id.lv_nutrition_recommend);
    }

    /**
     * One adapter per list, all made in initAdapters and all filled only through their setItems.
     */
    DoctorSayAdapter doctorSayAdapter;
    DoctorAdapter doctorAdapter;
    RiddleAdapter riddleAdapter;

    private void initAdapters() {
        doctorSayAdapter = new DoctorSayAdapter(context);
        // Each adapter gets the activity as Context only to build its LayoutInflater.
        doctorSayList.setAdapter(doctorSayAdapter);
        doctorAdapter = new DoctorAdapter(context);
        recommendDoctorList.setAdapter(doctorAdapter);
        riddleAdapter = new RiddleAdapter(context);
        nutritionList.setAdapter(riddleAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
        }
    }

    private void loadDetail() {

        // Unlike the personal symptom screen, no token is sent; the detail is looked up by title
        // alone.
        ChargeService.getInstance().getSymptomDetail(context, title, new SymptomDetailCallback(this));
    }


    /**
     * Shows one plain string per row.
     */
    class DoctorSayAdapter extends BaseAdapter {

        private List<String> items = new ArrayList<>();

        private LayoutInflater inflater;

        public DoctorSayAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * isClear true replaces the rows, false appends; the list redraws either way.
         */
        public void setItems(List<String> pItems, boolean isClear) {
            if (isClear) items.clear();
            this.items.addAll(pItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the String at that position, so callers cast it to String.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DoctorSayViewHolder holder;
            // A null convertView means a new row view must be inflated; otherwise the holder
            // stored in its tag is reused and the findViewById calls are skipped.
            if (convertView == null) {
                holder = new DoctorSayViewHolder();
                convertView = inflater.inflate(R.layout.item_doctor_say, null);
                holder.doctorSayView = (TextView) convertView.findViewById(R.id.tv_doctor_say);
                convertView.setTag(holder);
            } else {
                holder = (DoctorSayViewHolder) convertView.getTag();
            }

            String str = items.get(position);
            holder.doctorSayView.setText(str);

            // A new listener is built on each draw and given only the adapter, not the position or
            // the text.
            convertView.setOnClickListener(new DoctorSayClickListener(DoctorSayAdapter.this));

            return convertView;
        }

        class DoctorSayViewHolder {
            TextView doctorSayView;
        }
    }

    /**
     * Shows one recommended doctor per row: avatar, name, title, hospital and expertise, with a
     * divider under every row except the last.
     */
    class DoctorAdapter extends BaseAdapter {

        private List<SymptomDetailBean.Result.DoctorList> items = new ArrayList<>();

        private LayoutInflater inflater;

        public DoctorAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Same replace-or-append rule as the other adapters; a null list throws at addAll.
         */
        public void setItems(List<SymptomDetailBean.Result.DoctorList> pItems, boolean isClear) {
            if (isClear) items.clear();
            this.items.addAll(pItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DoctorViewHolder holder;
            if (convertView == null) {
                holder = new DoctorViewHolder();
                convertView = inflater.inflate(R.layout.item_doctor_recommend, null);
                holder.avatarView = (CircularImage) convertView.findViewById(R.id.riv_doctor_img);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                holder.identityView = (TextView) convertView.findViewById(R.id.tv_doctor_identity);
                holder.hospitalView = (TextView) convertView.findViewById(R.id.tv_doctor_hospital);
                holder.specialtyView = (TextView) convertView.findViewById(R.id.tv_doctor_specialty);
                holder.dividerView = convertView.findViewById(R.id.divider);
                convertView.setTag(holder);
            } else {
                holder = (DoctorViewHolder) convertView.getTag();
            }

            SymptomDetailBean.Result.DoctorList item = items.get(position);
            // A face URL that is neither null nor empty is loaded by the image loader; otherwise
            // the default icon is set, which also replaces any avatar left on a recycled row.
            if (item.getFace() != null && !item.getFace().equals("")) {
                ImageLoader.getInstance().displayImage(item.getFace(), holder.avatarView);
            } else {
                holder.avatarView.setImageResource(R.mipmap.icon_doctor_img_default);
            }
            holder.nameView.setText(item.getName());
            holder.identityView.setText(item.getPosition());
            holder.hospitalView.setText(item.getHospital());
            holder.specialtyView.setText(item.getExpertise());

            // With three doctors, row 2 hides its divider and rows 0 and 1 show it; both branches
            // are needed because a recycled view keeps the visibility it had last.
            if (position == items.size() - 1)
                holder.dividerView.setVisibility(View.INVISIBLE);
            else
                holder.dividerView.setVisibility(View.VISIBLE);

            // The listener gets this row's doctor item, so the tap acts on the doctor shown rather
            // than on a position.
            convertView.setOnClickListener(new DoctorClickListener(DoctorAdapter.this, item));

            return convertView;
        }

        class DoctorViewHolder {
            CircularImage avatarView;
            TextView nameView;
            TextView identityView;
            TextView hospitalView;
            TextView specialtyView;
            View dividerView;
        }
    }

    /**
     * Fills the list bound to lv_nutrition_recommend, one titled entry per row.
     */
    class RiddleAdapter extends BaseAdapter {

        private List<SymptomDetailBean.Result.RiddleList> items = new ArrayList<>();

        private LayoutInflater inflater;

        public RiddleAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Same replace-or-append rule as the other adapters.
         */
        public void setItems(List<SymptomDetailBean.Result.RiddleList> pItems, boolean isClear) {
            if (isClear) items.clear();
            this.items.addAll(pItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RiddleViewHolder holder;
            if (convertView == null) {
                holder = new RiddleViewHolder();
                convertView = inflater.inflate(R.layout.item_riddle, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_type);
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (RiddleViewHolder) convertView.getTag();
            }

            // The item's title goes in tv_type and its content in tv_title.
            SymptomDetailBean.Result.RiddleList item = items.get(position);
            holder.titleView.setText(item.getTitle());
            holder.contentView.setText(item.getContent());

            // The listener carries this row's item, so the tap acts on the entry shown.
            convertView.setOnClickListener(new RiddleClickListener(RiddleAdapter.this, item));

            return convertView;
        }

        class RiddleViewHolder {
            TextView titleView;
            TextView contentView;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name given to the analytics agent matches the class name, and onPageEnd in
        // onPause closes the same page.
        MobclickAgent.onPageStart("SymptomDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SymptomDetailActivity");
        MobclickAgent.onPause(this);
    }
}
