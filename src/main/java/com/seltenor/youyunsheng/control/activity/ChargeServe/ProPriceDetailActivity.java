/*
 * Shows the detail of one charged service topic and offers a buy button. start carries a topic id
 * and a doctor id; onCreate reads both, binds the four text views and asks CommentRepository for
 * the topic through TopicDetailCallback. Buy opens ChooseChargeActivity for the doctor rather than
 * for the topic, and there is no login check here.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CommentRepository;
import com.seltenor.youyunsheng.utils.UmengUtil;

public class ProPriceDetailActivity extends BaseActivity implements View.OnClickListener{

    TextView titleView;
    TextView doctorNameView;
    TextView identityView;
    TextView contentView;

    private int topicId;
    private int doctorId;

    private Context context = this;

    public static void start(Context from ,int topicId,int doctorId){
        Intent intent = new Intent();
        intent.setClass(from, ProPriceDetailActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("doctorId", doctorId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_price_detail);
        // Both ids fall back to 0 when the extras are missing. topicId feeds only the detail
        // request, and doctorId feeds only the buy button.
        this.topicId = getIntent().getIntExtra("topicId", 0);
        this.doctorId = getIntent().getIntExtra("doctorId", 0);
        this.initViews();
        this.loadTopicDetail();
    }

    /**
     * onCreate calls this before loadTopicDetail, so the text views are bound before the request
     * starts. This class itself never sets their text.
     */
    private void initViews(){
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.btn_buy).setOnClickListener(this);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        doctorNameView = (TextView) this.findViewById(R.id.tv_doctorName);
        identityView = (TextView) this.findViewById(R.id.tv_doctor_identity);
        contentView = (TextView) this.findViewById(R.id.tv_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btn_buy:
                UmengUtil.onEvent(context,"doctor_charge_topic_detail_buy");
                // Passes only doctorId. The service chooser lists all of that doctor's services
                // and starts with the first one selected, not this topic.
                ChooseChargeActivity.start(context,doctorId);
                break;
            default:
                break;
        }
    }

    private void loadTopicDetail(){
        CommentRepository.getInstance().getTopicDetail(context,topicId,new TopicDetailCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause under the same page name, so the analytics page and session open and
        // close together.
        MobclickAgent.onPageStart("ProPriceDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProPriceDetailActivity");
        MobclickAgent.onPause(this);
    }
}
