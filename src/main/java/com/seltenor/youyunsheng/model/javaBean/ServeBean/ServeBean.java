/*
 * Models a payload of carousel images, doctor cards, symptom labels and a profile status, all held
 * by the nested ResultEntity while the outer class has no fields. Each list field is null until
 * set, and the getters hand back the stored list itself rather than a copy, so callers that modify
 * it change the entity. CarouselsEntity and DoctorEntity are static nested types inside
 * ResultEntity and can be created without a ResultEntity instance.
 */
package com.seltenor.youyunsheng.model.javaBean.ServeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页服务，ChargeService.loadDoctors 交出 ResultEntity
 */
public class ServeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The declared List type is not Serializable; serializing this entity only works when the
         * list actually stored here, and every element in it, is serializable, otherwise Java
         * serialization throws NotSerializableException.
         */
        private List<CarouselsEntity> carousels;
        private List<DoctorEntity> doctors;
        /**
         * Plain label strings with no identifier, so duplicates stay as separate entries and the
         * order is that of the list passed to the setter.
         */
        private List<String> symptoms;
        /**
         * An int with no range enforced here; it reads 0 when never set.
         */
        private int profileStatus;

        public List<CarouselsEntity> getCarousels() {
            return carousels;
        }

        public void setCarousels(List<CarouselsEntity> carousels) {
            this.carousels = carousels;
        }

        public List<DoctorEntity> getDoctors() {
            return doctors;
        }

        public void setDoctors(List<DoctorEntity> doctors) {
            this.doctors = doctors;
        }

        public List<String> getSymptoms() {
            return symptoms;
        }

        public void setSymptoms(List<String> symptoms) {
            this.symptoms = symptoms;
        }

        public int getProfileStatus() {
            return profileStatus;
        }

        public void setProfileStatus(int profileStatus) {
            this.profileStatus = profileStatus;
        }

        /**
         * Pairs an int id with an image location string; an unset id reads 0, the same as a real
         * id of 0.
         */
        public static class CarouselsEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            private int id;
            private String imgUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }

        public static class DoctorEntity implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * userId is an int that defaults to 0; face and the text fields below are Strings
             * stored exactly as given.
             */
            private int userId;
            private String face;
            private String name;
            private String position;
            private String hospital;
            private String expertise;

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
        }
    }
}
