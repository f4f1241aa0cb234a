/*
 * Holds a doctor-list response. The outer bean carries an int code and a Result, and the Result
 * carries an int next and a list of DoctorListItem entries. Each setter stores its argument
 * without copying, and each getter returns the same value or list reference. Unset ints read 0 and
 * unset references null, so a caller must check getResult() and getList() before iterating.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生列表（doctor/list）
 */
public class DoctorListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 if never set.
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

    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Kept as a separate int beside the list; no method here reads it or changes it when the
         * list changes.
         */
        private int next;
        /**
         * The stored list is returned by reference, so adding to it through getList changes this
         * Result. Its runtime class must be serializable.
         */
        private List<DoctorListItem> list;

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        public List<DoctorListItem> getList() {
            return list;
        }

        public void setList(List<DoctorListItem> list) {
            this.list = list;
        }
    }

    /**
     * One entry of the list. userId is the only identifier on it; the detail bean's Doctor has
     * none.
     */
    public static class DoctorListItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int userId;
        private String face;
        private String name;
        private String position;
        private String hospital;
        private String expertise;
        /**
         * Int stored as given, as on the detail bean's Doctor, with no boolean mapping.
         */
        private int online;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getExpertise() {
            return expertise;
        }

        public void setExpertise(String expertise) {
            this.expertise = expertise;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }
}
