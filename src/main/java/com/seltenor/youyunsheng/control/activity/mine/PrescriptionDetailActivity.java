/*
 * Shows one prescription's title, diet, sport and nutrition text, fetched by the id passed in the
 * "id" extra. start puts the id in the Intent, and onCreate reads it back, binds the views and the
 * back icon, and then requests the detail. The success callback copies the four fields from the
 * returned Prescription onto the screen. Umeng page tracking runs in onResume and onPause.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.PrescriptionBean.Prescription;

public class PrescriptionDetailActivity extends BaseActivity{

    private int prescriptionId;
    private Context context=this;
    TextView title;
    TextView diet;
    TextView sport;
    TextView nutrition;

    public static void start(Context context,int prescriptionId){
        Intent intent=new Intent();
        intent.setClass(context,PrescriptionDetailActivity.class);
        intent.putExtra("id",prescriptionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_detail);
        // A missing extra gives 0, which is still sent to the service as the prescription id.
        prescriptionId=getIntent().getIntExtra("id",0);
        initViews();
        loadData();
    }

    private void initViews(){
        // The back icon finishes with the default transition.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title=(TextView)findViewById(R.id.tv_title);
        diet=(TextView)findViewById(R.id.tv_diet);
        sport=(TextView)findViewById(R.id.tv_sport);
        nutrition=(TextView)findViewById(R.id.tv_nutrition);
    }

    private void loadData(){
        // Called after initViews, because the callback sets text on the four views bound there.
        ChargeService.getInstance().getPrescriptionDetail(context, YysApplication.getInstance().getUserId(), prescriptionId, new ChargeService.PrescriptionDetailCallback() {
            @Override
            public void onSuccess(Object obj) {
                Prescription prescription=(Prescription)obj;
                title.setText(prescription.getTitle());
                diet.setText(prescription.getDiet());
                sport.setText(prescription.getSport());
                nutrition.setText(prescription.getNutrition());
            }

            // On error, the views keep the text they have in the layout.
            @Override
            public void onError(MsgInfo error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("PrescriptionDetailActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PrescriptionDetailActivity");
        MobclickAgent.onPause(this);
    }
}
