/*
 * Serializable holder for a topic-list reply. The outer bean has code and result; result holds
 * next and a list of TopicItem. Each TopicItem carries its counts, text, image URLs and a User
 * that holds only a nickname. All nested types are static and Serializable, so the whole graph
 * serializes with the outer bean.
 */
package com.seltenor.youyunsheng.model.javaBean.CircleBean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题列表（topic/topics）
 */
public class CircleAllBean implements Serializable {
    /**
     * Explicit, so deserialization checks this value rather than one computed from the class
     * shape.
     */
    private static final long serialVersionUID = 1L;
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

    /**
     * Static, so it can be instantiated without an outer CircleAllBean.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Stays 0 until setNext is called.
         */
        private int next;
        private List<TopicItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<TopicItem> getList() {
            return list;
        }

        public void setList(List<TopicItem> list) {
            this.list = list;
        }
    }

    /**
     * Every field is a plain property. The int counts stay 0 and the strings stay null until their
     * setters are called.
     */
    public static class TopicItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        /**
         * Kept as an int rather than a boolean.
         */
        private int top;
        private String title;
        private String content;
        private String smallImgUrl;
        private String imgUrl;
        private int praiseCount;
        private int viewCount;
        private int commentCount;
        private String createTime;
        /**
         * getUser returns null until setUser is called.
         */
        private User user;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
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

        public String getSmallImgUrl() {
            return smallImgUrl;
        }

        public void setSmallImgUrl(String smallImgUrl) {
            this.smallImgUrl = smallImgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * Holds only a nickname. Any field added here of a non-Serializable type would make
     * serializing a TopicItem throw NotSerializableException.
     */
    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;
        private String nickname;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
