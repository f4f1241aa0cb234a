/*
 * Applies the home-page response to ServeFragment's views. It stops pull-to-refresh first, then
 * fills the banner, doctor list and symptom area, and stores the profile status in the fragment.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.seltenor.youyunsheng.model.api.ApiCallback;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ServeBean;

/**
 * 首页数据：轮播、医生、我的症状、是否已填基本信息
 */
public class DoctorsCallback implements ApiCallback {

    private ServeFragment fragment;

    public DoctorsCallback(ServeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        // Completed before the null check, so the refresh indicator stops even when the result is
        // null.
        fragment.refreshScrollView.onRefreshComplete();
        ServeBean.ResultEntity result = (ServeBean.ResultEntity) obj;
        if (result == null) {
            return;
        }
        // A null or empty carousel list leaves the previous banner contents and auto-scroll
        // untouched.
        if (result.getCarousels() != null && !result.getCarousels().isEmpty()) {
            fragment.bannerView.setCarousels(result.getCarousels());
            fragment.bannerView.startAutoScroll();
        }
        if (result.getDoctors() != null) {
            fragment.doctorAdapter.setData(result.getDoctors(), true);
        }
        // A null or empty symptom list shows the no-symptom layout; one or more symptoms switch to
        // the symptom group instead.
        if (result.getSymptoms() != null && !result.getSymptoms().isEmpty()) {
            fragment.noSymptomLayout.setVisibility(View.GONE);
            fragment.haveSymptomLayout.setVisibility(View.VISIBLE);
            fragment.symptomGroup.setTextViews(result.getSymptoms());
        } else {
            fragment.noSymptomLayout.setVisibility(View.VISIBLE);
            fragment.haveSymptomLayout.setVisibility(View.GONE);
        }
        // Written for every non-null result, even when other sections were skipped.
        fragment.profileStatus = result.getProfileStatus();
    }

    @Override
    public void onError(MsgInfo error) {
        fragment.refreshScrollView.onRefreshComplete();
        // The refresh is completed either way, but the toast needs an attached activity, so it is
        // skipped when getActivity returns null.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
