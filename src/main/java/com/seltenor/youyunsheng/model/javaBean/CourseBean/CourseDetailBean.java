/*
 * Holds one course detail in the nested Result bean, since the outer class itself has no instance
 * fields. The Result mixes the course's own data, share data, a doctor's profile fields kept flat
 * beside them, and a list of Goods. Each setter stores its argument as given and each getter hands
 * back the stored value or list reference. Unset ints read 0 and unset objects read null. Every
 * type is Serializable, so a Result with its Goods can pass through Java serialization.
 */
package com.seltenor.youyunsheng.model.javaBean.CourseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程详情，CourseApi 交出 Result
 */
public class CourseDetailBean implements Serializable {
    /**
     * With no instance fields on the outer class, serializing it writes no course data; the
     * payload travels only as a Result.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Static nested type, so a Result can be created and serialized without any outer
     * CourseDetailBean instance.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Int id with no range check; reads 0 if never set.
         */
        private int id;
        private String title;
        private String content;
        /**
         * startTime and endTime are kept as text. Nothing here parses them or checks that the
         * start comes before the end.
         */
        private String startTime;
        private String endTime;
        /**
         * Int count held as given, up to 2147483647; no method increments or bounds it.
         */
        private int viewCount;
        /**
         * liveUrl and the three share fields are plain strings; no URL or format check happens on
         * set.
         */
        private String liveUrl;
        private String shareUrl;
        private String shareContent;
        private String shareImg;
        /**
         * Doctor data from doctorId through achievement sits flat on the Result instead of in a
         * nested bean, so this Result owns those fields directly and they serialize with it.
         */
        private int doctorId;
        private String face;
        private String name;
        private String position;
        private String expertise;
        private String education;
        private String achievement;
        /**
         * getGoods returns this same list reference. The list is null until setGoods is called, so
         * a course with no goods set reads as null rather than as an empty list.
         */
        private List<Goods> goods;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareImg() {
            return shareImg;
        }

        public void setShareImg(String shareImg) {
            this.shareImg = shareImg;
        }

        public int getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(int doctorId) {
            this.doctorId = doctorId;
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

        public List<Goods> getGoods() {
            return goods;
        }

        public void setGoods(List<Goods> goods) {
            this.goods = goods;
        }

        /**
         * Item of the goods list. It must be Serializable because it is serialized along with the
         * Result that holds the list.
         */
        public static class Goods implements Serializable {
            private static final long serialVersionUID = 1L;
            private String goodsImg;
            private String goodsName;
            /**
             * Price is kept as a String, so no arithmetic or rounding happens here; a value like
             * "12.50" stays exactly as set.
             */
            private String goodsPrice;
            private String goodsUrl;

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public String getGoodsUrl() {
                return goodsUrl;
            }

            public void setGoodsUrl(String goodsUrl) {
                this.goodsUrl = goodsUrl;
            }
        }
    }
}
