// Stand-in for the Easemob 2.x chat SDK's EMEventListener: told of chat events it registered for.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
