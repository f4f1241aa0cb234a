/*
 * Holds the app-wide chat SDK setup and the new-message notifier. onInit starts the SDK and
 * creates the notifier, so getNotifier returns null until onInit has run. onNewMsg builds a
 * notification from the sender's cached nickname and face URL. Tapping it opens ChatActivity for a
 * single chat with that sender.
 */
package com.seltenor.youyunsheng.EMChat.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.EMChat.utils.CacheUserNameImgUtil;
import com.seltenor.youyunsheng.R;

/**
 * 环信SDK助手：在Application中初始化，收到新消息时发通知
 */
public class HXSDKHelper {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static HXSDKHelper instance = new HXSDKHelper();
	private HXNotifier notifier;

	public static HXSDKHelper getInstance() {
		return instance;
	}

	/** Application.onCreate 中调用 */
	public void onInit(Context context) {
		EMChat.getInstance().init(context);
		// Keeps the application context, so the notifier holds no reference to an activity.
		notifier = new HXNotifier(context.getApplicationContext());
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 新消息通知：点击进入与发送者的聊天
	 */
	public static class HXNotifier {
		/**
		 * One fixed id serves both the notification and the pending intent, so a new message
		 * replaces the previous notification instead of adding another.
		 */
		private static final int NOTIFY_ID = 341;
		private Context appContext;

		HXNotifier(Context appContext) {
			this.appContext = appContext;
		}

		public void onNewMsg(EMMessage message) {
			String from = message.getFrom();
			String nickName = CacheUserNameImgUtil.getIntance().getUsernameImg(appContext, "USERNAME" + from);
			String content = message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "[消息]";
			Intent intent = new Intent(appContext, ChatActivity.class);
			// Needed because the activity is started from the application context, outside any
			// activity task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("chatType", 1);
			intent.putExtra("userId", from);
			intent.putExtra("userName", nickName);
			intent.putExtra("current_usr_pic", CacheUserNameImgUtil.getIntance().getUsernameImg(appContext, "FACEURL" + from));
			// FLAG_UPDATE_CURRENT with the same request code rewrites the extras of the existing
			// pending intent, so a tap opens the most recent sender.
			PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(appContext)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setContentTitle(TextUtils.isEmpty(nickName) ? from : nickName)
					.setContentText(content)
					.setTicker("你有一条新消息")
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_SOUND)
					.build();
			((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
		}
	}
}
