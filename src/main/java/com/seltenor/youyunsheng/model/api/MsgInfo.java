/*
 * Holds the status code and message that ContentListener builds for onError; both fields are set
 * only in the constructor.
 */
package com.seltenor.youyunsheng.model.api;

/**
 * 接口错误信息：HTTP 状态（0 为无网络或无应答）与服务端 message。
 */
public class MsgInfo {
    private int code;
    private String message;

    public MsgInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
