/*
 * Holds course-list entries in the nested Result bean; the outer class has no instance fields.
 * Each Result is a flat set of values stored and returned unchanged. Unset ints read 0 and unset
 * strings read null.
 */
package com.seltenor.youyunsheng.model.javaBean.CourseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 健康课堂列表，CourseApi.getCourseList 交出 List<Result>
 */
public class CourseListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static nested type, so entries are built without an outer instance, and it is Serializable
     * on its own.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String imgUrl;
        private String faceUrl;
        private String userName;
        private String position;
        /**
         * Int count held as given; no method here changes it or checks its range.
         */
        private int joinNumber;
        /**
         * Both times stay strings; no parsing or ordering check happens here.
         */
        private String startTime;
        private String endTime;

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

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getJoinNumber() {
            return joinNumber;
        }

        public void setJoinNumber(int joinNumber) {
            this.joinNumber = joinNumber;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
