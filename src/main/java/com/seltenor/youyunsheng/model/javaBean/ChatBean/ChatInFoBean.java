/*
 * Serializable holder for a code and a list of chat user entries, each with a username, nickname
 * and avatar. Every field has a plain getter and setter, so a JSON parser or serializer can fill
 * and read it.
 */
package com.seltenor.youyunsheng.model.javaBean.ChatBean;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天用户信息（/user/easemobs）
 */
public class ChatInFoBean implements Serializable {
    /**
     * Fixed so that deserialization compares this value rather than one computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;
    private int code;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Static, so it can be created without an outer bean, and Serializable, so it serializes along
     * with the list.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private String username;
        private String nickname;
        private String avatar;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
