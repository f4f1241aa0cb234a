/*
 * Binds each chat conversation to a history row. getView reuses a ViewHolder kept in the row's
 * tag. It looks up the peer's nickname and face URL in CacheUserNameImgUtil under keys prefixed
 * USERNAME and FACEURL, then fills the unread badge, last-message digest and time.
 * getMessageDigest turns the last message into one line of text by type.
 */
package com.seltenor.youyunsheng.EMChat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.EMChat.utils.CacheUserNameImgUtil;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.utils.DateFormatUtil;

import java.util.List;

/**
 * 会话列表：对方昵称和头像（取自缓存，没有时显示用户名）、最后一条消息、时间、未读数
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chat_history, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.message = (TextView) convertView.findViewById(R.id.tv_message);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.tv_unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMConversation conversation = getItem(position);
		String username = conversation.getUserName();
		// The cache key is the prefix plus the SDK user name, so user 42 is looked up as
		// USERNAME42; with no cached nickname the raw user name is shown.
		String nickname = CacheUserNameImgUtil.getIntance().getUsernameImg(getContext(), "USERNAME" + username);
		holder.name.setText(TextUtils.isEmpty(nickname) ? username : nickname);
		// Reset before the async load so a recycled row does not show another conversation's face;
		// it stays in place when no URL is cached.
		holder.avatar.setImageResource(R.drawable.default_avatar);
		String faceUrl = CacheUserNameImgUtil.getIntance().getUsernameImg(getContext(), "FACEURL" + username);
		if (!TextUtils.isEmpty(faceUrl)) {
			ImageLoader.getInstance().displayImage(faceUrl, holder.avatar);
		}
		if (conversation.getUnreadMsgCount() > 0) {
			holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
			// shift.
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}
		// An empty conversation shows a blank message and time; both are cleared explicitly
		// because the row may be recycled.
		if (conversation.getAllMessages().size() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			holder.message.setText(getMessageDigest(lastMessage));
			holder.time.setText(DateFormatUtil.getDisplayTime(lastMessage.getMsgTime()));
		} else {
			holder.message.setText("");
			holder.time.setText("");
		}
		return convertView;
	}

	/**
	 * Text messages show their own text, images and voice show a tag, and every other type shows
	 * [消息].
	 */
	private String getMessageDigest(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		default:
			return "[消息]";
		}
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView time;
		TextView unreadLabel;
	}
}
