/*
 * Shared string keys for the chat code: a preferences name, keys for values kept across screens,
 * fixed item identifiers, intent field names and message attribute names. Each value is a literal
 * key, so renaming one means anything already stored or exchanged under the old text no longer
 * matches.
 */
package com.seltenor.youyunsheng.EMChat.utils;

public class Constants {

	public static final String SP_NAME = "sp_name";
	
	public static final String BEAN_KEY = "bean_key"; // 会话昵称产生的key
	public static final String GROUP_USERNAME = "item_groups"; // 群组昵称
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends"; // 新朋友
	public static final String CURRENT_USR = "current_usr"; // 全局变量key,用户昵称
	public static final String CURRENT_USR_PIC = "current_usr_pic"; // 全局变量key,用户图片
	public static final String M_HEAD_PIC = "m_head_pic"; // 用于存储好友头像信息
	
	public static final String ACCOUNT_REMOVED = "account_removed"; //违规被管理员移除本设备账号
	public static final String CONFLICT = "conflict"; //账户在别的设备登录导致在本设备登录被挤掉
	public static final String CHATTYPE = "chatType";
	public final static String USERNAME = "userName";//发送和接受消息都需要
	public static final String USERID = "userId";
	public static final String FORWARD_MSG_ID = "forward_msg_id";//消息转发

	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	public static final String MESSAGE_ATTR_IS_SERVICE_BUY = "is_service_buy";
}
