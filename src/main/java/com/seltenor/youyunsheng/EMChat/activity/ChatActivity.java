/*
 * Shows one chat conversation and sends text into it. onCreate takes the peer or group id from the
 * intent, fetches that conversation from the chat SDK, clears its unread count and binds its
 * messages to MessageAdapter through refresh. Sending goes through sendText, whose callback clears
 * the input and refreshes on the UI thread. Incoming SDK events call refresh the same way. The
 * activity receives events only between onResume and onPause.
 */
package com.seltenor.youyunsheng.EMChat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.EMChat.utils.Constants;
import com.seltenor.youyunsheng.EMChat.utils.ToastUtils;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：chatType 1 单聊(userId)，2 群聊、3 聊天室(groupId)
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, EMEventListener {

	private ListView lv_messages;
	private EditText et_message;
	private MessageAdapter adapter;
	/**
	 * Conversation with toChatUsername; refresh reads its full message list from here each time.
	 */
	private EMConversation conversation;
	/**
	 * Peer user id for a single chat (chatType 1), otherwise the group id; it is both the
	 * conversation key and the send target.
	 */
	private String toChatUsername;
	/**
	 * Peer display name from the intent; when null or empty, the title and incoming rows fall back
	 * to the id or sender.
	 */
	private String userName;
	/**
	 * Peer avatar URL from the intent; when empty, incoming rows keep the default avatar.
	 */
	private String userPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// A missing chatType defaults to 1, so an intent carrying only a user id opens a single
		// chat.
		int chatType = getIntent().getIntExtra(Constants.CHATTYPE, 1);
		// Types 2 and 3 read the literal "groupId" extra rather than a Constants key.
		toChatUsername = getIntent().getStringExtra(chatType == 1 ? Constants.USERID : "groupId");
		userName = getIntent().getStringExtra(Constants.USERNAME);
		userPic = getIntent().getStringExtra(Constants.CURRENT_USR_PIC);
		((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(userName) ? toChatUsername : userName);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		et_message = (EditText) findViewById(R.id.et_message);
		lv_messages = (ListView) findViewById(R.id.lv_messages);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		// Resetting here is what clears the unread badge that ChatAllHistoryAdapter shows for this
		// conversation.
		conversation.resetUnreadMsgCount();
		adapter = new MessageAdapter();
		lv_messages.setAdapter(adapter);
		refresh();
	}

	private void refresh() {
		// Replaces the list instead of appending to it, so every refresh shows the whole stored
		// history.
		adapter.messages = conversation.getAllMessages();
		adapter.notifyDataSetChanged();
		// Scrolls to the newest message; with 3 messages getCount is 3 and row 2 is selected.
		lv_messages.setSelection(adapter.getCount() - 1);
	}

	/**
	 * Builds a text message addressed to toChatUsername and hands it to the SDK; the list
	 * refreshes only after the SDK reports success.
	 */
	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Posted with runOnUiThread so the view changes run on the UI thread whatever
				// thread the SDK calls back on.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The input is cleared only after a successful send, so text from a failed
						// send stays in the box for a retry.
						et_message.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, final String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Shows the SDK's error text and keeps the typed text.
						ToastUtils.showToast(ChatActivity.this, msg);
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_send:
			// Trimmed first, so input made only of spaces is ignored rather than sent.
			String content = et_message.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				sendText(content);
			}
			break;
		}
	}

	/**
	 * 收到新消息时刷新列表
	 */
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Each of the three registered event types triggers a full refresh on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChatActivity");
		// Registered here and removed in onPause, so the activity gets events only while it is in
		// the foreground.
		EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
				EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChatActivity");
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/**
	 * Adapter over the list that refresh assigns; the list starts empty, so getCount is 0 before
	 * the first refresh.
	 */
	class MessageAdapter extends BaseAdapter {
		List<EMMessage> messages = new ArrayList<EMMessage>();

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled without a view holder, so every field below is set again on each
			// bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_message, parent, false);
			}
			EMMessage message = messages.get(position);
			// Outgoing messages use the logged-in user's face URL and the label 我; incoming ones
			// use the peer's picture and name.
			boolean send = message.direct == EMMessage.Direct.SEND;
			ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			// The default is set before loading, so a recycled row never keeps another message's
			// picture while the new one loads.
			avatar.setImageResource(R.drawable.default_avatar);
			String pic = send ? YysApplication.getInstance().getFaceUrl() : userPic;
			if (!TextUtils.isEmpty(pic)) {
				ImageLoader.getInstance().displayImage(pic, avatar);
			}
			((TextView) convertView.findViewById(R.id.tv_name)).setText(send ? "我" : (TextUtils.isEmpty(userName) ? message.getFrom() : userName));
			((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getBody() instanceof TextMessageBody ? ((TextMessageBody) message.getBody()).getMessage() : "[消息]");
			return convertView;
		}
	}
}
