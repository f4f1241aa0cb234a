/*
 * Turns an incoming action string into screen launches. The text is parsed into a small bean
 * holding a type number and a code, and the type is mapped to a GeTuiActionType. The main activity
 * is then started, plus a message screen for system-message or circle-message types. getInstance
 * returns one shared instance; dealwithAction keeps no state of its own.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.config.GeTuiActionType;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.home.message.MessageActivity;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.SystemUtil;

public class GeTuiService {

    private static GeTuiService geTuiService;

    private GeTuiService() {

    }

    public synchronized static GeTuiService getInstance() {
        if (geTuiService == null) {
            geTuiService = new GeTuiService();
        }
        return geTuiService;
    }

    /**
     * Holds the parsed type number and an untyped code value; dealwithAction reads only the type.
     */
    static class GetTuiAction {
        int type;
        Object code;

        public GetTuiAction() {
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getCode() {
            return code;
        }

        public void setCode(Object code) {
            this.code = code;
        }
    }


    /**
     * The int is mapped through GeTuiActionType.valueOf, and the result decides which screen
     * dealwithAction opens.
     */
    private GeTuiActionType getGeTuiActionType(int type) {
        return GeTuiActionType.valueOf(type);
    }


    public void dealwithAction(String res, Context context) {
        // A null context or a null or empty res ends the call before any parsing or launching.
        if (context == null || TextUtils.isEmpty(res)) {
            return;
        }

        GetTuiAction getTuiAction = null;

        LogUtils.d("------>res:" + res);

        // If parsing throws, the exception is dropped and getTuiAction stays null, so no activity
        // is started.
        try {
            getTuiAction = FastJsonUtil.parseJsonToBean(res, GetTuiAction.class);
        } catch (Exception e) {

        }


        if (getTuiAction != null) {
            GeTuiActionType type = getGeTuiActionType(getTuiAction.getType());

            //没有运行
            if (!SystemUtil.isRunning(context)) {
                MainActivity.launchForNewTask(context);
            }

            MainActivity.launchForNewTask(context);

            LogUtils.d("---->type " + type);

            // TYPE_SYSTEM_MESSAGE opens MessageActivity with 1 and TYPE_CIRCLE_MESSAGE with 2. Any
            // other type has no case, so only the main activity launch above happens.
            switch (type) {
                case TYPE_SYSTEM_MESSAGE:
                    MessageActivity.launchForNewTask(context, 1);
                    break;

                case TYPE_CIRCLE_MESSAGE:
                    MessageActivity.launchForNewTask(context, 2);
                    break;
            }

        }
    }

}
