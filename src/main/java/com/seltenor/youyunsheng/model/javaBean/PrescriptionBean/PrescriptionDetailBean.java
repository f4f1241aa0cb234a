/*
 * Holds one prescription's details: the same code, success and des envelope as the list response,
 * with a Result of four plain text sections (title, supplement, sport, diet). All of it is
 * Serializable getters and setters.
 */
package com.seltenor.youyunsheng.model.javaBean.PrescriptionBean;

import java.io.Serializable;

public class PrescriptionDetailBean implements Serializable {
    private static final long serialVersionUID = -113679935141802314L;
    private int code;
    /**
     * Plain text with no isSuccess helper in this class, so callers compare the value themselves.
     */
    private String success;
    private Result result;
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

    public Object getDes() {
        return des;
    }

    /**
     * Each of the four strings is null when absent; nothing here supplies defaults or checks
     * content.
     */
    public static class Result implements Serializable{
        private static final long serialVersionUID = -4497836986131242806L;
        private String title;
        private String supplement;
        private String sport;
        private String diet;

        public void setDiet(String diet) {
            this.diet = diet;
        }

        public void setSport(String sport) {
            this.sport = sport;
        }

        public void setSupplement(String supplement) {
            this.supplement = supplement;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDiet() {
            return diet;
        }

        public String getSport() {
            return sport;
        }

        public String getSupplement() {
            return supplement;
        }

        public String getTitle() {
            return title;
        }
    }
}
