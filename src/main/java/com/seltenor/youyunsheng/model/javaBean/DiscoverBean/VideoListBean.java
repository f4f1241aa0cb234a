/*
 * Holds a video-list response. It has an int code and a Result holding an int next and a list of
 * VideoItem entries. Each VideoItem holds an id, cover, title, text, duration and view count.
 * Setters store references without copying and getters return them as stored. Unset ints read 0
 * and unset references null.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表（video/list）
 */
public class VideoListBean implements Serializable {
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
         * Separate int beside the list; nothing here links it to the list length.
         */
        private int next;
        /**
         * Returned by reference, and its runtime class must be serializable for the bean to
         * serialize.
         */
        private List<VideoItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<VideoItem> getList() {
            return list;
        }

        public void setList(List<VideoItem> list) {
            this.list = list;
        }
    }

    public static class VideoItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String imgUrl;
        private String title;
        private String content;
        /**
         * Kept as text, unlike viewCount, so it is never summed or compared numerically here.
         */
        private String duration;
        /**
         * Int with no range check; reads 0 if never set.
         */
        private int viewCount;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }
    }
}
