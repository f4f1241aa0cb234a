/*
 * Holds a message-list response: an int code, and a Result pairing an int next with a list of
 * CircleMessageItem entries. Each item carries sender fields, an int mtype, title, content, time,
 * and two ids, topicId and videoId, side by side. Setters store and getters return values
 * unchanged. Unset ints read 0 and unset references null, so an id that was never set reads 0.
 */
package com.seltenor.youyunsheng.model.javaBean.MeaageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题消息（message/topic）与视频消息（CaseApi.requestVideoMessages 交出 Result）
 */
public class CircleMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 0 until set; nothing here checks it against the presence of result.
     */
    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private int next;
        /**
         * Null until set, and getList returns the stored list reference as is, without copying.
         */
        private List<CircleMessageItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<CircleMessageItem> getList() {
            return list;
        }

        public void setList(List<CircleMessageItem> list) {
            this.list = list;
        }
    }

    /**
     * One message entry. It holds both a topicId and a videoId, and no method chooses between
     * them.
     */
    public static class CircleMessageItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String userFace;
        private String userName;
        private String pregnantWeek;
        /**
         * Plain int stored as given. No method here branches on it, so the meaning of its values
         * lies with the code that reads it.
         */
        private int mtype;
        private String title;
        private String content;
        private String createTime;
        /**
         * Both ids are plain ints with no check; an unset one reads 0.
         */
        private int topicId;
        private int videoId;

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPregnantWeek() {
            return pregnantWeek;
        }

        public void setPregnantWeek(String pregnantWeek) {
            this.pregnantWeek = pregnantWeek;
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getVideoId() {
            return videoId;
        }

        public void setVideoId(int videoId) {
            this.videoId = videoId;
        }
    }
}
