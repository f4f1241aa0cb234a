/*
 * Holds a notification id and a progress hook that returns at once without doing anything.
 */
package com.seltenor.youyunsheng.model.downLoad;

import android.content.Context;

public class DownloadNotificationWorker {

    public static int updateNotificationId = 327;
	
    public static void NotifyRemote(Context context, int downloadProgress){
        return;
    }


}
