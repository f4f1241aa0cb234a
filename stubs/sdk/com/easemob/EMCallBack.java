// Stand-in for the Easemob 2.x chat SDK's EMCallBack: the outcome of a login or a send.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
