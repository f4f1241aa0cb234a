/*
 * Handles the fee item detail HTTP response for ProPriceDetailActivity. When success_code is not
 * 1, the server message is shown; otherwise the title, doctor name, position and content from
 * result fill the views.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费项目详情
 */
public class TopicDetailCallback extends TextHttpResponseHandler {

    private ProPriceDetailActivity activity;

    public TopicDetailCallback(ProPriceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // Transport failures only show a toast; the views keep what they showed.
        Toast.makeText(activity, "连接异常！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing success_code or result makes getInt or getJSONObject throw, and the catch
            // only prints the trace.
            if (jsonObject.getInt("success_code") != 1) {
                Toast.makeText(activity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject topic = jsonObject.getJSONObject("result");
            // optString gives an empty string for absent fields, so those views are blanked.
            activity.titleView.setText(topic.optString("title"));
            activity.doctorNameView.setText(topic.optString("doctor_name"));
            activity.identityView.setText(topic.optString("doctor_position"));
            activity.contentView.setText(topic.optString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
