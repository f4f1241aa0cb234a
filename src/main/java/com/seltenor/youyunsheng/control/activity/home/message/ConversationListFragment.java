/*
 * Lists the local chat conversations kept by the chat SDK, newest last message first, and opens
 * the chat screen for a tapped one. On the first onCreateView it loads and sorts the
 * conversations, gathers their user names into userIds and requests each user's nickname and
 * avatar, which are cached under prefixed keys for the item click to read. While resumed it is
 * registered for SDK message events and connection changes. Those events reload the list on the UI
 * thread and broadcast a count-update intent, or show and hide the error bar. onPause removes both
 * listeners.
 */
package com.seltenor.youyunsheng.control.activity.home.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.EMChat.adapter.ChatAllHistoryAdapter;
import com.seltenor.youyunsheng.EMChat.controller.HXSDKHelper;
import com.seltenor.youyunsheng.EMChat.utils.CacheUserNameImgUtil;
import com.seltenor.youyunsheng.EMChat.utils.ToastUtils;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.ChatBean.ChatInFoBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息->会话列表
 *
 */
public class ConversationListFragment extends BaseFragment implements EMEventListener{

    /**
     * The adapter is built over this same list object, so refreshes clear and refill it in place
     * and then only notify the adapter.
     */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    private ListView lv_conversationList;
    private ChatAllHistoryAdapter adapter;
    private int EMmessageCount;
    /**
     * Bar shown while the chat connection is down and hidden again on reconnect.
     */
    public RelativeLayout errorItem;
    private TextView errorText;
    private MyConnectionListener connectionListener;
    /**
     * Comma-joined names with a trailing comma, for example "a,b,". Every load appends to it
     * without clearing, and only the value present when getChatInfo runs is sent.
     */
    private String userIds = "";           //聊天人的ID字符串

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view == null){
            view = View.inflate(getActivity(), R.layout.fragment_conversation_list,null);
            initData();
            initView();
            // Must follow initData, because the request sends userIds, which the conversation load
            // fills.
            getChatInfo();
        }
        return view;

    }

    private void initView(){
        lv_conversationList = (ListView) view.findViewById(R.id.lv_conversationList);
        errorItem = (RelativeLayout) view.findViewById(R.id.rl_error_item);
        errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
        lv_conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                EMConversation conversation = adapter.getItem(i);
                String username = conversation.getUserName();
                String cantChatWithSelf = getResources().getString(R.string.Cant_chat_with_yourself);
                // A conversation carrying the user's own name opens no chat and only shows a
                // toast.
                if (username.equals(YysApplication.getUserName())) {
                    ToastUtils.showToast(getActivity(),cantChatWithSelf);
                } else {
                    // 进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat rooms use chatType 3 and other groups chatType 2, both passing the id
                    // as groupId. Single chats use chatType 1 with userId plus the cached nickname
                    // and avatar.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            // chat room
                            intent.putExtra("chatType", 3);
                            intent.putExtra("groupId", username);
                        }else{
                            intent.putExtra("chatType", 2);
                            intent.putExtra("groupId", username);
                        }
                    }else{
                        intent.putExtra("chatType", 1);
                        intent.putExtra("userId", username);
                        // These keys, prefix plus user name, match the ones written in
                        // getChatInfo.
                        String userName = CacheUserNameImgUtil.getIntance().getUsernameImg(getActivity(),"USERNAME" + username);
                        LogUtils.d("--->userName " + userName);
                        intent.putExtra("userName",userName);
                        String imgUrl = CacheUserNameImgUtil.getIntance().getUsernameImg(getActivity(),"FACEURL" + username);
                        LogUtils.d("--->imgUrl " + imgUrl);
                        intent.putExtra("current_usr_pic", imgUrl);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private void initData(){
        // Runs before the adapter exists; the adapter is created over this list in initAction on
        // each resume.
        conversationList.addAll(loadConversationsWithRecentChat());
    }

    private void initAction(){
        // Called from every onResume, so each return to the foreground builds a fresh adapter over
        // the same list.
        adapter = new ChatAllHistoryAdapter(getActivity(),1,conversationList);
        // 设置adapter
        lv_conversationList.setAdapter(adapter);
    }

    /**
     * 获取所有会话
     *
     * @return 按最后一条消息时间排序的会话列表
     */
    private List<EMConversation> loadConversationsWithRecentChat() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
		/*
		 * 如果在排序过程中有新消息收到，lastMsgTime会发生变化 影响排序过程，Collection.sort会产生异常
		 * 保证Conversation在Sort过程中最后一条消息的时间不变 避免并发问题
		 */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holding the table's own lock while walking its values blocks other Hashtable calls that
        // would change it during the walk.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no messages are left out of both the list and userIds. Group
                // and chat-room ids are added to userIds too.
                if (conversation.getAllMessages().size() != 0) {
                    userIds += conversation.getUserName() + ",";
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),
                            conversation));
                }
            }
        }
        // If sorting throws, the exception is only printed and the list keeps whatever order
        // sortList then holds.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts newest first. Times 100 and 200 compare as 1 when the second is larger, so 200
        // comes first. Equal times give 0, and the stable sort keeps their order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.longValue() == con2.first.longValue()) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
                LogUtils.d("--->conversation onEvent 1 ");
                EMMessage message = (EMMessage) event.getData();
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                //刷新ui
                refreshUI();
                break;
            case EventOfflineMessage:
                LogUtils.d("--->conversation onEvent 2 ");
                refreshUI();
                break;
            case EventConversationListChanged:
                LogUtils.d("--->conversation onEvent 3 ");
                refreshUI();
                break;
            default:
                break;
        }
    }

    private void refreshUI(){
        // SDK events may arrive off the UI thread, and the list backs the adapter, so the reload
        // and notify are posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("-->refreshUI run  ");
                // 刷新bottom bar消息数
                conversationList.clear();
                conversationList.addAll(loadConversationsWithRecentChat());
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }

                //发送广播通知
                Intent intent = new Intent("em_chat_message_count");
                getActivity().sendBroadcast(intent);
                LogUtils.d("--->send");
            }
        });
    }

    /**
     * 获取未读消息数
     *
     * @return 除聊天室外的未读消息总数
     */
    public int getUnreadMsgCountTotal() {
        // Subtracts chat-room unread messages from the SDK's total. For example, 7 unread in all
        // with 3 of them in one chat room gives 4.
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
        for(EMConversation conversation:EMChatManager.getInstance().getAllConversations().values()){
            if(conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount=chatroomUnreadMsgCount+conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal-chatroomUnreadMsgCount;
    }

    //============================Fragment生命周期=======================//
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ConversationListFragment");
        // 连接监听
        connectionListener = new MyConnectionListener();
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        // register the event listener when enter the foreground
        EMChatManager.getInstance().registerEventListener(
                this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventConversationListChanged });

        initAction();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 连接监听listener
     *
     */
    public class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
            // Connection callbacks may come off the UI thread, so view changes are posted to it.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LogUtils.d("---> onConnected ");
                    errorItem.setVisibility(View.GONE);
                }

            });
        }

        @Override
        public void onDisconnected(final int error) {
            // Both texts are read before posting. The current network state then picks between the
            // server-unreachable text and the no-network text.
            final String serverUnreachable = getResources().getString(R.string.can_not_connect_chat_server_connection);
            final String noNetwork = getResources().getString(R.string.the_current_network);
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    errorItem.setVisibility(View.VISIBLE);
                    LogUtils.d("---> onDisconnected ");
                    if (NetUtils.hasNetwork(getActivity()))
                        errorText.setText(serverUnreachable);
                    else
                        errorText.setText(noNetwork);
                }

            });
        }
    }

    /*===========================获取私信人的用户信息=============================*/
    private void getChatInfo(){
        // Sent once, from the first onCreateView, with the names gathered by initData.
        UserClient.getInstance().getChatInfo(getActivity(), userIds, new HttpUtil.LoadingListener() {

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if(statusCode == 200){     //结果返回成功
                    if(response != null){
                        LogUtils.d("--->getChatInfo res " + response);
                        if(response.has("code") && response.optInt("code") == 100){     //返回正确的对象
                            // Parsed only after code 100. Each result entry supplies the username
                            // used in the cache key, plus the nickname and avatar stored under it.
                            ChatInFoBean chatInFoBean = FastJsonUtil.parseJsonToBean("" + response,ChatInFoBean.class);
                            // Each returned user is cached twice, nickname and avatar, under the
                            // same prefixed keys the item click reads. The cache is the
                            // application's, which is there even after this fragment has left.
                            for(int i = 0; i < chatInFoBean.getResult().size(); i++){
                                //将对方用户名和头像按key/value缓存起来  key为 前缀+用户名
                                CacheUserNameImgUtil.getIntance().cacheUsernameImg(YysApplication.getInstance(),
                                        "USERNAME" + chatInFoBean.getResult().get(i).getUsername(),
                                        chatInFoBean.getResult().get(i).getNickname());
                                CacheUserNameImgUtil.getIntance().cacheUsernameImg(YysApplication.getInstance(),
                                        "FACEURL" + chatInFoBean.getResult().get(i).getUsername(),
                                        chatInFoBean.getResult().get(i).getAvatar());
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingFinish() {

            }

            @Override
            public void onLoadingNoNetWork() {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ConversationListFragment");
        BaseActivity.hiddenBackFirstPop();
        // Both removals pair with the registrations in onResume, so the fragment handles events
        // only between resume and pause.
        EMChatManager.getInstance().unregisterEventListener(this);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

}
