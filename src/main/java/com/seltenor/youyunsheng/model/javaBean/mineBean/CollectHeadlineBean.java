/*
 * Holds a list of collected headline entries under a result code, with an int next beside the
 * list; each entry has an id, a title, a nickname, a view count and a creation time. There are
 * only getters and setters, with no ordering, filtering or paging logic here.
 */
package com.seltenor.youyunsheng.model.javaBean.mineBean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏的头条（information/favoriterInfos）
 */
public class CollectHeadlineBean implements Serializable {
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
         * An int kept as given and reading 0 when unset; this class never compares it with the
         * list size.
         */
        private int next;
        private List<CollectHeadlineItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<CollectHeadlineItem> getList() {
            return list;
        }

        public void setList(List<CollectHeadlineItem> list) {
            this.list = list;
        }
    }

    public static class CollectHeadlineItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        private String nickName;
        /**
         * viewCount is an int, so counts above Integer.MAX_VALUE cannot be held.
         */
        private int viewCount;
        /**
         * Kept as text and never parsed here, so any ordering or formatting by time needs the
         * caller to parse it first.
         */
        private String createTime;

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

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
