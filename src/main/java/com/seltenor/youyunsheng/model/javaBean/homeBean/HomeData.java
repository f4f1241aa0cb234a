/*
 * Holds the home screen feed: a numeric code, a success flag kept as text, and a Result holding an
 * int next and a list of HomeItem entries. Each item has an id, an int type, an image address and
 * a link address. Unlike the other responses it has no des field and no isSuccess helper. All
 * classes are Serializable with plain getters and setters.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class HomeData implements Serializable {
    /**
     * Fixed so that stored serialized instances still read back after the class is recompiled.
     */
    private static final long serialVersionUID = -6165222244243228361L;
    private int code;
    private Result result;
    /**
     * Text rather than boolean; callers must compare its value themselves.
     */
    private String success;

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public String getSuccess() {
        return success;
    }

    /**
     * 这里的result实际上是一个集合数据 list是数据主体内容
     */
    public static class Result implements Serializable{
        private static final long serialVersionUID = 4134353811806059422L;
        private int next;
        /**
         * Null until set; getList returns the stored list itself rather than a copy.
         */
        private List<HomeItem> list;

        public void setNext(int next) {
            this.next = next;
        }

        public void setList(List<HomeItem> list) {
            this.list = list;
        }

        public int getNext() {
            return next;
        }

        public List<HomeItem> getList() {
            return list;
        }

        /**
         * 首页item内容
         */
        public static class HomeItem implements Serializable{
            private static final long serialVersionUID = 1849195071785895306L;
            private int id;
            /**
             * The code here does not interpret it; it defaults to 0 when unset.
             */
            private int type;
            private String img_url;
            /**
             * Kept apart from img_url, so an item can have an image without a link or the reverse.
             */
            private String url;

            public void setId(int id) {
                this.id = id;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getId() {
                return id;
            }

            public String getImg_url() {
                return img_url;
            }

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }
    }

}
