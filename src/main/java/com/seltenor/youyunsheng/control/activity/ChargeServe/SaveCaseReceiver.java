/*
 * Broadcast receiver tied to one NewDoctorDetailActivity; it marks the medical record as present
 * when the broadcast arrives.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 病例保存后可直接咨询医生
 */
public class SaveCaseReceiver extends BroadcastReceiver {

    private NewDoctorDetailActivity activity;

    public SaveCaseReceiver(NewDoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the flag changes; nothing is redrawn.
        activity.hasMedicalRecord = 1;
    }
}
