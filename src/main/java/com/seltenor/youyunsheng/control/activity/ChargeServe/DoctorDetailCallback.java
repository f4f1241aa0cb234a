/*
 * Handles the doctor detail HTTP response for NewDoctorDetailActivity by writing straight into its
 * fields and views. When success_code is not 1, the server message is shown. Otherwise the result
 * object is parsed with FastJsonUtil, and its doctor, medical-record flag and topics fill the
 * screen.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.NewDoctorDetailBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情：医生信息、是否已有病例、收费项目
 */
public class DoctorDetailCallback extends TextHttpResponseHandler {

    private NewDoctorDetailActivity activity;

    public DoctorDetailCallback(NewDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // Every transport failure gets the same toast; the status code and body are not used.
        Toast.makeText(activity, "连接异常！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws when success_code is missing, which lands in the catch below and
            // leaves the screen unchanged.
            if (jsonObject.getInt("success_code") != 1) {
                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            NewDoctorDetailBean.ResultEntity result = FastJsonUtil.parseJsonToBean(jsonObject.getJSONObject("result").toString(), NewDoctorDetailBean.ResultEntity.class);
            NewDoctorDetailBean.ResultEntity.DoctorEntity doctor = result.getDoctor();
            if (doctor != null) {
                // The name and face URL are stored on the activity as well as shown, so it can use
                // them later.
                activity.doctorName = doctor.getName();
                activity.doctorPic = doctor.getFace();
                // A null or empty face URL shows the default doctor image instead.
                if (doctor.getFace() != null && !doctor.getFace().equals("")) {
                    ImageLoader.getInstance().displayImage(doctor.getFace(), activity.doctorImage);
                } else {
                    activity.doctorImage.setImageResource(R.mipmap.icon_doctor_img_default);
                }
                activity.doctorNameView.setText(doctor.getName());
                activity.hospitalView.setText(doctor.getHospital());
                activity.identityView.setText(doctor.getPosition());
                activity.specialtyView.setText(doctor.getExpertise());
                activity.educationView.setText(doctor.getEducation());
                activity.achievementView.setText(doctor.getAchievement());
            }
            // Stored whether or not a doctor was present; SaveCaseReceiver may overwrite it later.
            activity.hasMedicalRecord = result.getMedicalRecord();
            // A null topic list leaves the adapter's current items in place.
            if (result.getTopics() != null) {
                activity.adapter.updateItems(result.getTopics(), true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
