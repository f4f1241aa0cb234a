package com.seltenor.youyunsheng.model.javaBean.mineBean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的视频（video/favoriterVideos）
 */
public class CollectVideoBean implements Serializable {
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
        private int next;
        private List<CollectVideoItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<CollectVideoItem> getList() {
            return list;
        }

        public void setList(List<CollectVideoItem> list) {
            this.list = list;
        }
    }

    public static class CollectVideoItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String nickName;
        private int viewCount;
        private String duration;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
