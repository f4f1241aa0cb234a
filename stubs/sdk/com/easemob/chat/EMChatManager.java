// Stand-in for the Easemob 2.x chat SDK's EMChatManager: an in-memory chat server and client in one (accounts, each user's conversations, messages kept for users not logged in, listeners).
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final int ERROR_INVALID_USER = 1;
    private static final int ERROR_NOT_LOGGED_IN = 2;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
    private final Map<String, List<EMMessage>> offlineMessages = new HashMap<String, List<EMMessage>>();
    private final Map<EMEventListener, EMNotifierEvent.Event[]> eventListeners = new LinkedHashMap<EMEventListener, EMNotifierEvent.Event[]>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return instance;
    }

    /** A name's first login sets its password (the account is made then); later logins must give the same one. */
    public void login(String username, String password, EMCallBack callback) {
        List<EMMessage> received;
        List<EMConnectionListener> listeners;
        // Here the connection listeners and the callback run on the caller's thread before login
        // returns, and an unknown name is given an account, unlike the Easemob SDK, whose login
        // works in the background, calls back from another thread and refuses names with no
        // account.
        synchronized (this) {
            String known = passwords.get(username);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || (known != null && !known.equals(password))) {
                received = null;
                listeners = null;
            } else {
                passwords.put(username, password);
                currentUser = username;
                received = offlineMessages.remove(username);
                listeners = new ArrayList<EMConnectionListener>(connectionListeners);
            }
        }
        if (listeners == null) {
            callback.onError(ERROR_INVALID_USER, "用户名或密码错误");
            return;
        }
        for (EMConnectionListener listener : listeners) {
            listener.onConnected();
        }
        callback.onSuccess();
        if (received != null) {
            notifyListeners(EMNotifierEvent.Event.EventOfflineMessage, received);
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Conversations are kept in memory, so there is nothing to read in. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations by peer name; empty when nobody is logged in. */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return currentUser == null ? new Hashtable<String, EMConversation>() : conversationsOf(currentUser);
    }

    /** The logged-in user's conversation with username, made if new. */
    public synchronized EMConversation getConversation(String username) {
        return currentUser == null ? new EMConversation(username) : conversationOf(currentUser, username);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** Adds the message to the sender's conversation and a received copy to the receiver's; the receiver gets it now if logged in, else at login. */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        EMMessage received = null;
        boolean toCurrentUser = false;
        // No server is involved: the receiver's copy goes straight into that user's conversations
        // and waiting list, and the callback runs on the caller's thread, whereas the Easemob SDK
        // sends in the background and reports from another thread.
        synchronized (this) {
            if (currentUser != null && !TextUtils.isEmpty(message.getTo())) {
                message.from = currentUser;
                conversationOf(currentUser, message.getTo()).addMessage(message);
                received = message.receivedCopy();
                conversationOf(message.getTo(), currentUser).addMessage(received);
                toCurrentUser = message.getTo().equals(currentUser);
                if (!toCurrentUser) {
                    List<EMMessage> waiting = offlineMessages.get(message.getTo());
                    if (waiting == null) {
                        waiting = new ArrayList<EMMessage>();
                        offlineMessages.put(message.getTo(), waiting);
                    }
                    waiting.add(received);
                }
            }
        }
        if (received == null) {
            callback.onError(ERROR_NOT_LOGGED_IN, "未登录或没有接收方");
            return;
        }
        callback.onSuccess();
        if (toCurrentUser) {
            notifyListeners(EMNotifierEvent.Event.EventNewMessage, received);
        }
    }

    /** Registers the listener for these events, in place of any events it had. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        eventListeners.put(listener, events);
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private Hashtable<String, EMConversation> conversationsOf(String user) {
        Hashtable<String, EMConversation> table = conversations.get(user);
        if (table == null) {
            table = new Hashtable<String, EMConversation>();
            conversations.put(user, table);
        }
        return table;
    }

    private EMConversation conversationOf(String user, String peer) {
        Hashtable<String, EMConversation> table = conversationsOf(user);
        EMConversation conversation = table.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            table.put(peer, conversation);
        }
        return conversation;
    }

    private void notifyListeners(EMNotifierEvent.Event event, Object data) {
        List<EMEventListener> targets = new ArrayList<EMEventListener>();
        synchronized (this) {
            for (Map.Entry<EMEventListener, EMNotifierEvent.Event[]> entry : eventListeners.entrySet()) {
                if (Arrays.asList(entry.getValue()).contains(event)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (EMEventListener listener : targets) {
            listener.onEvent(new EMNotifierEvent(event, data));
        }
    }
}
