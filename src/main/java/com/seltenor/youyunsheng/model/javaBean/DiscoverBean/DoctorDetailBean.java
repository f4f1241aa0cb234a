/*
 * Holds a doctor-detail response in three serializable layers. The outer bean has an int code and
 * a Result, the Result has a single Doctor, and the Doctor has profile strings and an int online.
 * Setters store and getters return values unchanged; unset ints read 0 and unset references read
 * null. Reaching the profile means calling getResult() and then getDoctor(), and either may return
 * null.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;

/**
 * 医生详情（doctor/detail）
 */
public class DoctorDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 when never set; no check here ties its value to whether result is present.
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

    /**
     * Single-field wrapper that must be Serializable so the outer bean can serialize.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private Doctor doctor;

        public Doctor getDoctor() {
            return doctor;
        }

        public void setDoctor(Doctor doctor) {
            this.doctor = doctor;
        }
    }

    /**
     * Unlike DoctorListItem, this type has no userId and adds education and achievement, so the
     * two cannot stand in for one another.
     */
    public static class Doctor implements Serializable {
        private static final long serialVersionUID = 1L;
        private String face;
        private String name;
        private String position;
        private String hospital;
        private String expertise;
        private String education;
        private String achievement;
        /**
         * Plain int stored as given; no method turns it into a boolean.
         */
        private int online;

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

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getAchievement() {
            return achievement;
        }

        public void setAchievement(String achievement) {
            this.achievement = achievement;
        }

        public int getOnline() {
            return online;
        }

        public void setOnline(int online) {
            this.online = online;
        }
    }
}
