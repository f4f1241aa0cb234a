/*
 * Holds a topic-detail response as a tree of plain serializable beans. The outer object carries an
 * int code and a Result. The Result carries one Topic, a list of CommentItem entries and an int
 * next. The Topic points to its User, and each CommentItem may point to a ParentTopicComment. No
 * member validates, copies or derives anything: each setter stores its argument as given and each
 * getter returns the stored value or reference. Unset ints read 0 and unset objects read null, so
 * callers walk down from getResult() with a null check at each step.
 */
package com.seltenor.youyunsheng.model.javaBean.CircleBean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题详情与回复（topic/detail）
 */
public class TopicDetailBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps the stream class check stable. Changing it makes streams
     * written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Stored as given with no range check, and reads 0 when never set.
     */
    private int code;
    /**
     * Null until set, and getTopic and getComments are only reachable through it, so it must be
     * checked first.
     */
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
     * Payload of the response. It must stay Serializable because the outer bean references it;
     * otherwise serializing the outer object throws NotSerializableException.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private Topic topic;
        /**
         * getComments returns this same list reference, so changes made through it are seen by
         * every holder of this Result. The runtime list class, not the List interface, must be
         * serializable for the bean to serialize.
         */
        private List<CommentItem> comments;
        /**
         * Kept beside the comment list as a separate int. No method here reads it or links it to
         * the list, and it reads 0 when never set.
         */
        private int next;

        public Topic getTopic() {
            return topic;
        }

        public void setTopic(Topic topic) {
            this.topic = topic;
        }

        public List<CommentItem> getComments() {
            return comments;
        }

        public void setComments(List<CommentItem> comments) {
            this.comments = comments;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    /**
     * Topic body referenced from Result. It nests its author as a User bean, whereas CommentItem
     * holds author face, nickname and week inline as strings.
     */
    public static class Topic implements Serializable {
        private static final long serialVersionUID = 1L;
        private String channelName;
        private int topicChannelId;
        private String imgUrl;
        /**
         * Plain int held as given. No method maps it to a boolean, so the meaning of each value
         * lies with whoever sets and reads it.
         */
        private int isPraise;
        private String title;
        private String content;
        /**
         * Kept as text that nothing here parses or orders, so any sorting by it is string
         * comparison unless a caller parses it.
         */
        private String createTime;
        /**
         * Null when never set, so getUser().getNickname() needs a null check on getUser() first.
         */
        private User user;

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public int getTopicChannelId() {
            return topicChannelId;
        }

        public void setTopicChannelId(int topicChannelId) {
            this.topicChannelId = topicChannelId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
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

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /**
     * Author details of a Topic. All three fields are Strings stored without parsing, so
     * pregnantWeek is text, not a number.
     */
    public static class User implements Serializable {
        private static final long serialVersionUID = 1L;
        private String nickname;
        private String pregnantWeek;
        private String face;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPregnantWeek() {
            return pregnantWeek;
        }

        public void setPregnantWeek(String pregnantWeek) {
            this.pregnantWeek = pregnantWeek;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }

    /**
     * One entry of Result's comment list. Author details are inline strings here, and a reply can
     * point at its parent through parentTopicComment.
     */
    public static class CommentItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        /**
         * Int stored as given; nothing here ties it to id or checks its range.
         */
        private int commentObject;
        /**
         * Null for entries without a parent, so readers must check it before reading its fields.
         */
        private ParentTopicComment parentTopicComment;
        private String userFace;
        private String userNickname;
        private String pregnantWeek;
        private String createTime;
        private String content;
        /**
         * Int count with no bounds check; a negative or wrapped value set by a caller is kept as
         * is.
         */
        private int praiseCount;
        private int tierNum;
        /**
         * Unlike the other fields this one is public, so it can be read or written directly as
         * well as through getIsPraise and setIsPraise, and both paths touch the same field.
         */
        public int isPraise;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCommentObject() {
            return commentObject;
        }

        public void setCommentObject(int commentObject) {
            this.commentObject = commentObject;
        }

        public ParentTopicComment getParentTopicComment() {
            return parentTopicComment;
        }

        public void setParentTopicComment(ParentTopicComment parentTopicComment) {
            this.parentTopicComment = parentTopicComment;
        }

        public String getUserFace() {
            return userFace;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getPregnantWeek() {
            return pregnantWeek;
        }

        public void setPregnantWeek(String pregnantWeek) {
            this.pregnantWeek = pregnantWeek;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getTierNum() {
            return tierNum;
        }

        public void setTierNum(int tierNum) {
            this.tierNum = tierNum;
        }

        /**
         * Returns the same public field, so a direct assignment to isPraise is visible here at
         * once.
         */
        public int getIsPraise() {
            return isPraise;
        }

        public void setIsPraise(int isPraise) {
            this.isPraise = isPraise;
        }
    }

    /**
     * Quoted parent of a reply. It carries only nickname, week and content with no id, so it
     * cannot be matched back to a CommentItem by key from this bean alone.
     */
    public static class ParentTopicComment implements Serializable {
        private static final long serialVersionUID = 1L;
        private String userNickname;
        private String pregnantWeek;
        private String content;

        public String getUserNickname() {
            return userNickname;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public String getPregnantWeek() {
            return pregnantWeek;
        }

        public void setPregnantWeek(String pregnantWeek) {
            this.pregnantWeek = pregnantWeek;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
