/*
 * Holds a headline-list response: an int code, and a Result that pairs an int next with a list of
 * HeadlineItem entries. Setters keep the passed references as they are, so the list handed to
 * setList is the one getList returns. Unset ints read 0 and unset references null. Each
 * HeadlineItem is a flat set of strings and ints with no derived values.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;
import java.util.List;

/**
 * 头条列表（information/allInfo）
 */
public class HeadlineListBean implements Serializable {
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

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Its own int field; no method that touches the list reads or updates it.
         */
        private int next;
        /**
         * Null until set, so a missing list reads as null rather than as an empty list.
         */
        private List<HeadlineItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<HeadlineItem> getList() {
            return list;
        }

        public void setList(List<HeadlineItem> list) {
            this.list = list;
        }
    }

    /**
     * One list entry. id is its only int key, and the author is held inline as faceUrl and
     * nickName rather than in a nested bean.
     */
    public static class HeadlineItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String imgUrl;
        private String title;
        private String introduces;
        private String faceUrl;
        private String nickName;
        /**
         * Int count with no bounds check, holding at most 2147483647.
         */
        private int viewCount;
        /**
         * Kept as text that is neither parsed nor compared here.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduces() {
            return introduces;
        }

        public void setIntroduces(String introduces) {
            this.introduces = introduces;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
