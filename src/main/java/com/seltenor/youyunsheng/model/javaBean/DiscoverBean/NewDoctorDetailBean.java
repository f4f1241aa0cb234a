/*
 * Holds a nested set of plain data objects. The outer object carries a success string, an int code
 * and a ResultEntity, and the ResultEntity holds one DoctorEntity, an int medicalRecord and a list
 * of TopicsEntity. No class validates, copies or derives anything: each setter stores its argument
 * and each getter returns the stored value unchanged. Every class implements Serializable with its
 * own fixed serialVersionUID, so the whole tree can pass through Java serialization as one object
 * graph. If fields are added while a UID stays the same, older serialized forms still load, with
 * the new fields left at their defaults.
 */
package com.seltenor.youyunsheng.model.javaBean.DiscoverBean;

import java.io.Serializable;
import java.util.List;

public class NewDoctorDetailBean implements Serializable {

    /**
     * The fixed UID keeps serialized instances readable after recompiling. Changing it makes
     * objects serialized earlier fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 3604290641419141161L;
    /**
     * success is text, not a boolean, so callers compare strings. It stays null until setSuccess
     * is called.
     */
    private String success;
    private int code;
    /**
     * result is null until set, so a chain such as getResult().getDoctor() needs a null check
     * first.
     */
    private ResultEntity result;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public String getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public ResultEntity getResult() {
        return result;
    }



    /**
     * ResultEntity is static, so it can be created and deserialized without an instance of the
     * outer class.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 7689882769631408669L;

        private DoctorEntity doctor;
        /**
         * medicalRecord is a primitive int, so a value that was never set reads as 0 and cannot be
         * told apart from an explicit 0.
         */
        private int medicalRecord;
        /**
         * The list is kept by reference, not copied. getTopics hands back that same list, so a
         * caller's changes to it show up here. It is null until set.
         */
        private List<TopicsEntity> topics;

        public void setDoctor(DoctorEntity doctor) {
            this.doctor = doctor;
        }

        public void setMedicalRecord(int medicalRecord) {
            this.medicalRecord = medicalRecord;
        }

        public void setTopics(List<TopicsEntity> topics) {
            this.topics = topics;
        }

        public DoctorEntity getDoctor() {
            return doctor;
        }

        public int getMedicalRecord() {
            return medicalRecord;
        }

        public List<TopicsEntity> getTopics() {
            return topics;
        }

        /**
         * DoctorEntity only carries values. Its getters return exactly what the setters stored,
         * and a String field that was never set returns null.
         */
        public static class DoctorEntity implements Serializable {
            private static final long serialVersionUID = -1705275392985914785L;

            private int userId;
            private String face;
            private String name;
            private String hospital;
            private String position;
            private String expertise;
            private String education;
            private String achievement;
            /**
             * online is an int, not a boolean. This class gives its values no meaning and passes
             * them through unchanged.
             */
            private int online;

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setFace(String face) {
                this.face = face;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setHospital(String hospital) {
                this.hospital = hospital;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public void setExpertise(String expertise) {
                this.expertise = expertise;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setAchievement(String achievement) {
                this.achievement = achievement;
            }

            public void setOnline(int online) {
                this.online = online;
            }

            public int getUserId() {
                return userId;
            }

            public String getFace() {
                return face;
            }

            public String getName() {
                return name;
            }

            public String getHospital() {
                return hospital;
            }

            public String getPosition() {
                return position;
            }

            public String getExpertise() {
                return expertise;
            }

            public String getEducation() {
                return education;
            }

            public String getAchievement() {
                return achievement;
            }

            public int getOnline() {
                return online;
            }
        }

        /**
         * TopicsEntity is one element of ResultEntity.topics. It holds an id, text fields and two
         * prices.
         */
        public static class TopicsEntity implements Serializable {
            private static final long serialVersionUID = -4063488147122420965L;

            private int id;
            private String title;
            private String content;
            /**
             * Both prices are plain ints. No unit, currency or rounding is applied here.
             */
            private int phonePrice;
            private int meetPrice;
            /**
             * phoneTime is kept as raw text and never parsed.
             */
            private String phoneTime;

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setPhonePrice(int phonePrice) {
                this.phonePrice = phonePrice;
            }

            public void setMeetPrice(int meetPrice) {
                this.meetPrice = meetPrice;
            }

            public void setPhoneTime(String phoneTime) {
                this.phoneTime = phoneTime;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getPhonePrice() {
                return phonePrice;
            }

            public int getMeetPrice() {
                return meetPrice;
            }

            public String getPhoneTime() {
                return phoneTime;
            }
        }
    }
}
