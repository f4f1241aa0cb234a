// Stand-in for the Easemob 2.x chat SDK's EMChat: the SDK entry the Application initialises.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    /** The chat lives in memory (EMChatManager), so there is nothing to open. */
    public void init(Context context) {
    }
}
