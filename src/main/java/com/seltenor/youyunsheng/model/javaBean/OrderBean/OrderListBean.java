/*
 * Models a paged list. An outer object has success and code plus two fields of the same Result
 * type, result and content, and each Result holds an int next and a list of OrderItem. Besides
 * plain setters and getters, the outer class adds isSuccess, which turns the success string into a
 * boolean. All classes are Serializable with fixed UIDs.
 */
package com.seltenor.youyunsheng.model.javaBean.OrderBean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean implements Serializable {
    private static final long serialVersionUID = 1925152631514251438L;
    private String success;
    private int code;
    private Result result;
    /**
     * content has the same type as result but is a separate field, so setting one leaves the other
     * unchanged. Callers must know which of the two was filled.
     */
    private Result content;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public String getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    /**
     * The match is exact and case-sensitive, and calling equals on the literal avoids a
     * NullPointerException. For example, "true" gives true, while "TRUE", "1" or null all give
     * false.
     */
    public boolean isSuccess() {
        return "true".equals(success);
    }

    public Result getContent() {
        return content;
    }

    public void setContent(Result content) {
        this.content = content;
    }

    public static class Result implements Serializable {
        private static final long serialVersionUID = 3493235108326472663L;

        /**
         * next is a primitive int that defaults to 0 when never set. Its relation to list size is
         * not checked here.
         */
        private int next;
        /**
         * The list is stored and returned by reference. It is null until set, and a caller's
         * changes through getList show up in this object.
         */
        private List<OrderItem> list;

        public void setNext(int next) {
            this.next = next;
        }

        public void setList(List<OrderItem> list) {
            this.list = list;
        }

        public int getNext() {
            return next;
        }

        public List<OrderItem> getList() {
            return list;
        }

        /**
         * OrderItem carries one entry. date is a raw String that is never parsed, so sorting or
         * formatting by date is left to the caller.
         */
        public static class OrderItem implements Serializable {
            private static final long serialVersionUID = 4723332790498213294L;

            private int id;
            private String date;
            private String title;
            private String userFace;

            public void setId(int id) {
                this.id = id;
            }

            public void setUserFace(String userFace) {
                this.userFace = userFace;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getId() {
                return id;
            }

            public String getUserFace() {
                return userFace;
            }

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }
        }
    }
}
