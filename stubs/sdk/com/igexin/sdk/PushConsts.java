// Stand-in for the GeTui push SDK's PushConsts: the keys of the broadcast that carries a pass-through message.
package com.igexin.sdk;

public class PushConsts {

    /** Bundle key of the broadcast's command. */
    public static final String CMD_ACTION = "action";

    /** Command: the bundle carries a pass-through message ("payload" bytes). */
    public static final int GET_MSG_DATA = 10001;
}
