package com.seltenor.youyunsheng.model.javaBean.mineBean;

import java.io.Serializable;

/**
 * 分享 APP（/user/share/1/{userId}）
 */
public class ShareAppBean implements Serializable {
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
        private String title;
        private String content;
        private String imgUrl;
        private String url;
        private String qqContent;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getQqContent() {
            return qqContent;
        }

        public void setQqContent(String qqContent) {
            this.qqContent = qqContent;
        }
    }
}
