/*
 * Shows one doctor's profile and the list of that doctor's charged service topics. From here the
 * user is sent to chat, a symptom questionnaire, login or the service chooser. onCreate sets the
 * layout, injects the annotated views, builds the topic list, registers a broadcast receiver and
 * requests the detail from CommentRepository through DoctorDetailCallback. ChargeAdapter draws
 * each topic with its prices, content and phone time, and its updateItems replaces or extends the
 * rows. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.activity.symptom.SymptomQuestionActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CommentRepository;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.NewDoctorDetailBean;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.ScrollListView;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;

import java.util.ArrayList;
import java.util.List;

public class NewDoctorDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.civ_doctor_img)
    CircularImage doctorImage;        // 医生头像

    @ViewInject(R.id.tv_doctorName)
    TextView doctorNameView;         // 医生姓名

    @ViewInject(R.id.tv_hospital)
    TextView hospitalView;          // 医生所在医院

    @ViewInject(R.id.tv_doctor_identy)
    TextView identityView;          // 职称

    @ViewInject(R.id.tv_specialty)
    TextView specialtyView;         // 专业特长

    @ViewInject(R.id.tv_education)
    TextView educationView;         // 学历

    @ViewInject(R.id.tv_achievement)
    TextView achievementView;

    private ScrollListView chargeList;

    /**
     * doctorId comes from the intent. hasMedicalRecord, doctorName and doctorPic are read by the
     * consult button and start as 0 and null.
     */
    int doctorId;
    int hasMedicalRecord;
    String doctorName;
    String doctorPic;

    ChargeAdapter adapter;
    Context context = this;

    public static void start(Context from ,int doctorId){
        Intent intent = new Intent();
        intent.setClass(from, NewDoctorDetailActivity.class);
        intent.putExtra("doctorId", doctorId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_doctor_detail);
        // A missing extra gives 0.
        doctorId = getIntent().getIntExtra("doctorId", 0);
        // Must follow setContentView, because injection looks up the annotated ids in the inflated
        // layout.
        ViewUtils.inject(this);
        this.initViews();
        this.registerSaveReceiver();
        this.loadDoctorDetail();
    }

    private void initViews(){
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.btn_consult).setOnClickListener(this);
        this.findViewById(R.id.btn_buy).setOnClickListener(this);

        chargeList = (ScrollListView) this.findViewById(R.id.lv_chargeItem);
        adapter = new ChargeAdapter(context);
        chargeList.setAdapter(adapter);
        chargeList.setOnItemClickListener(new ServeItemClickListener(this));
    }

    /**
     * Listens for the "save_user_case_success" action. Unregistering first, with any exception
     * ignored, keeps this receiver registered only once even if the method runs again. On the
     * first call the receiver is not registered yet, so the exception that unregisterReceiver
     * throws is swallowed.
     */
    private void registerSaveReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("save_user_case_success");
        try {
            unregisterReceiver(saveCaseReceiver);
        }catch (Exception e){
        }
        registerReceiver(saveCaseReceiver, filter);
    }

   @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_consult:                   // 问在线医生
                UmengUtil.onEvent(context, "new_doctor_detail_consult_button");
                LogUtils.d("--->hasMedicalRecord " + hasMedicalRecord);
                // Both buttons require login; a logged-out user is sent to LogInActivity instead.
                if(YysApplication.getInstance().isLogin()){
                    // Only the value 1 opens the chat. Any other value, including the initial 0,
                    // sends the user to the symptom questionnaire.
                    if (hasMedicalRecord == 1) {
                        Intent intent = new Intent(context,ChatActivity.class);
                        // The chat screen gets the doctor id as a string, so 123 is passed as
                        // "123". The name and picture may still be null if nothing has set them.
                        intent.putExtra("chatType",1);
                        intent.putExtra("userId", ""+doctorId);
                        intent.putExtra("userName", doctorName);
                        intent.putExtra("current_usr_pic", doctorPic);
                        startActivity(intent);
                    }else {
                        SymptomQuestionActivity.start(context);
                    }
                }else{
                    LogInActivity.launch(context);
                }
                break;
            case R.id.btn_buy:
                UmengUtil.onEvent(context, "new_doctor_detail_buy_button");
                if(YysApplication.getInstance().isLogin()) {
                    ChooseChargeActivity.start(context, doctorId);
                }else{
                    LogInActivity.launch(context);
                }
                break;
            default:
                break;

        }
    }

    private void loadDoctorDetail(){
        CommentRepository.getInstance().getDoctorDetail(context,YysApplication.getInstance().getUserId() ,doctorId,new DoctorDetailCallback(this));
    }

    /**
     * Although declared here, this field is initialised when the activity is constructed, so it is
     * non-null by the time onCreate registers it.
     */
    private BroadcastReceiver saveCaseReceiver = new SaveCaseReceiver(this);
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where the receiver is not currently registered.
        try {
            unregisterReceiver(saveCaseReceiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewDoctorDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewDoctorDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the topic entries behind the charge list. clearCaches true replaces them, and false
     * appends the new entries after the existing ones.
     */
    class ChargeAdapter extends BaseAdapter {

        private List<NewDoctorDetailBean.ResultEntity.TopicsEntity> topics = new ArrayList<NewDoctorDetailBean.ResultEntity.TopicsEntity>();
        private LayoutInflater inflater;

        public ChargeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void updateItems(List<NewDoctorDetailBean.ResultEntity.TopicsEntity> topics, boolean clearCaches) {
            if (clearCaches) {
                this.topics.clear();
            }
            this.topics.addAll(topics);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ChargeViewHolder stored as the view's tag, so findViewById
         * runs only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChargeViewHolder holder = null;
            if (convertView == null) {
                holder = new ChargeViewHolder();
                convertView = inflater.inflate(R.layout.item_doctor_charge_item, null);
                holder.meetPriceView = (TextView) convertView.findViewById(R.id.tv_meetPrice);
                holder.phonePriceView = (TextView) convertView.findViewById(R.id.tv_phonePrice);
                holder.proNameView = (TextView) convertView.findViewById(R.id.tv_proName);
                holder.proContentView = (TextView) convertView.findViewById(R.id.tv_proContent);
                holder.serveTimeView = (TextView) convertView.findViewById(R.id.tv_serveTime);
                convertView.setTag(holder);
            } else {
                holder = (ChargeViewHolder) convertView.getTag();
            }
            NewDoctorDetailBean.ResultEntity.TopicsEntity model = topics.get(position);
            // Each price is wrapped in a label and a per-visit suffix, so a meet price of "200"
            // shows as "面诊  200元/次". The phone time follows a duration prefix exactly as returned,
            // with no unit added here.
            holder.meetPriceView.setText("面诊  " + model.getMeetPrice() + "元/次");
            holder.phonePriceView.setText("连线  " + model.getPhonePrice() + "元/次");
            holder.proNameView.setText(model.getTitle());
            holder.proContentView.setText(model.getContent());
            holder.serveTimeView.setText("服务时长约" + model.getPhoneTime());
            return convertView;
        }

        class ChargeViewHolder {
            TextView meetPriceView;
            TextView phonePriceView;
            TextView proNameView;
            TextView proContentView;
            TextView serveTimeView;
        }

    }
}
