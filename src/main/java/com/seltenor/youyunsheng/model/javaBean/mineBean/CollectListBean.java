package com.seltenor.youyunsheng.model.javaBean.mineBean;

import java.io.Serializable;
import java.util.List;

/**
 * 阅读收藏，CaseApi.getCollectList 交出
 */
public class CollectListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean success;
    private Result content;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Result getContent() {
        return content;
    }

    public void setContent(Result content) {
        this.content = content;
    }

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private int next;
        private List<CollectItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<CollectItem> getList() {
            return list;
        }

        public void setList(List<CollectItem> list) {
            this.list = list;
        }

        public static class CollectItem implements Serializable {
            private static final long serialVersionUID = 1L;
            private String title;
            private String url;
            private String img_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }
}
