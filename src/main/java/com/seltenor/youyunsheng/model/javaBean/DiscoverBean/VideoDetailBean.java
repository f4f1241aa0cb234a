/*
 * Holds a video-detail response: an int code and a Result with the video's url, cover, titles,
 * text, author fields, duration and an int flag. Setters store and getters return values
 * unchanged. Unset strings read null and unset ints read 0. Every type is Serializable, so the
 * Result serializes with its outer bean.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;

/**
 * 视频详情（video/detail）
 */
public class VideoDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 when never set.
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

    /**
     * Flat result with no nested beans, so serializing it writes only strings and one int.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private String url;
        private String imgUrl;
        private String title;
        /**
         * Held apart from title; no method copies title into it when it is null.
         */
        private String shareTitle;
        private String content;
        private String face;
        private String userName;
        private String position;
        /**
         * Duration is a String, so no unit conversion or arithmetic happens here, and a value is
         * returned exactly as set.
         */
        private String duration;
        /**
         * Plain int stored as given, with no boolean mapping.
         */
        private int isFavoriter;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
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

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getIsFavoriter() {
            return isFavoriter;
        }

        public void setIsFavoriter(int isFavoriter) {
            this.isFavoriter = isFavoriter;
        }
    }
}
