// Stand-in for the Easemob 2.x chat SDK's EMGroupManager: this chat has no groups.
package com.easemob.chat;

public class EMGroupManager {

    private static final EMGroupManager instance = new EMGroupManager();

    public static EMGroupManager getInstance() {
        return instance;
    }

    /** Groups would be read from the local store here; there are none. */
    public void loadAllGroups() {
    }
}
