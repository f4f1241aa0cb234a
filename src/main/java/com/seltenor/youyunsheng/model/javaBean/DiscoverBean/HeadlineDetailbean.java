/*
 * Holds a headline-detail response: an int code and a Result whose fields are flat strings plus
 * one int. Nothing is parsed or validated; setters store and getters return the values unchanged.
 * Unset strings read null and the int reads 0, and all types implement Serializable.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;

/**
 * 头条详情（information/detail）
 */
public class HeadlineDetailbean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    /**
     * Null until set, so getResult() must be checked before reading its fields.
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

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private String imgUrl;
        private String title;
        /**
         * Stored separately from title; nothing here falls back to title when it is null.
         */
        private String shareTitle;
        private String url;
        private String face;
        private String userName;
        private String position;
        /**
         * Plain int stored as given; no method maps it to a boolean.
         */
        private int isFavoriter;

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

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getIsFavoriter() {
            return isFavoriter;
        }

        public void setIsFavoriter(int isFavoriter) {
            this.isFavoriter = isFavoriter;
        }
    }
}
