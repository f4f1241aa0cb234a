/*
 * Fills the symptom detail page from a SymptomDetailBean.Result: the count text, the header image,
 * then the doctor-say, doctor and riddle lists, each of which replaces its adapter's items. A null
 * result leaves the page as it was, and errors show a toast.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomDetailBean;

/**
 * 症状详情：人数、图片、医生说、推荐医生、营养问答
 */
public class SymptomDetailCallback implements ApiCallback {

    private SymptomDetailActivity activity;

    public SymptomDetailCallback(SymptomDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        // Any other result type would make this cast throw ClassCastException; null passes the
        // cast and is caught by the check below.
        SymptomDetailBean.Result result = (SymptomDetailBean.Result) obj;
        if (result == null) {
            return;
        }
        // Appending an empty string turns the count into text, so setText takes a CharSequence and
        // does not treat the number as a resource id.
        activity.countView.setText(result.getTitleCount() + "");
        ImageLoader.getInstance().displayImage(result.getImg(), activity.picView);
        // Each list is set only when present, so a missing list keeps the items its adapter showed
        // before.
        if (result.getDoctorSays() != null) {
            activity.doctorSayAdapter.setItems(result.getDoctorSays(), true);
        }
        if (result.getDoctorList() != null) {
            activity.doctorAdapter.setItems(result.getDoctorList(), true);
        }
        if (result.getRiddleList() != null) {
            activity.riddleAdapter.setItems(result.getRiddleList(), true);
        }
    }

    @Override
    public void onError(MsgInfo error) {
        Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
