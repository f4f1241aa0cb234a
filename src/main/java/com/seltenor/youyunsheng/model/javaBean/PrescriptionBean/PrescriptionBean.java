/*
 * Holds a paged list of prescription entries. The envelope carries a numeric code, a success flag
 * kept as text, an untyped des value and two independent Result slots. Result pairs an int next
 * with a list of PrescriptionItem rows. Every class is Serializable and has only plain getters and
 * setters, with no validation.
 */
package com.seltenor.youyunsheng.model.javaBean.PrescriptionBean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("ALL")
public class PrescriptionBean implements Serializable {
    /**
     * Fixed so that instances serialized earlier still read back after a recompile; changing it
     * makes old serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5155569992786594656L;
    private int code;
    /**
     * This is a string, not a boolean; isSuccess() compares it with "true".
     */
    private String success;
    /**
     * result and content share the Result type but are set separately, so filling one leaves the
     * other null.
     */
    private Result result;
    private Result content;
    private Object des;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setDes(Object des) {
        this.des = des;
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
     * A null success gives false rather than throwing, and the comparison is case-sensitive, so
     * "TRUE" also gives false.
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

    public Object getDes() {
        return des;
    }

    public static class Result implements Serializable{
        private static final long serialVersionUID = -5708195081044748266L;
        private int next;
        /**
         * Stays null until set; the getter returns the stored list itself, so a caller's changes
         * show up in this object.
         */
        private List<PrescriptionItem> list;

        public void setNext(int next) {
            this.next = next;
        }

        public void setList(List<PrescriptionItem> list) {
            this.list = list;
        }

        public int getNext() {
            return next;
        }

        public List<PrescriptionItem> getList() {
            return list;
        }

        public static class PrescriptionItem implements Serializable{
            private static final long serialVersionUID = -5917224253580123104L;
            private int id;
            private String title;
            /**
             * Kept as raw text; no date parsing happens here.
             */
            private String createDate;
            private String name;
            private String userFace;
            /**
             * An int, so it reads 0 when never set.
             */
            private int love_id;

            public int getLove_id() {
                return love_id;
            }

            public void setLove_id(int love_id) {
                this.love_id = love_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUserFace(String userFace) {
                this.userFace = userFace;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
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

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
