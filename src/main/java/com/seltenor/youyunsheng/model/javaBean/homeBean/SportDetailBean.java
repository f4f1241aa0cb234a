/*
 * Wraps one sport's details in three layers: the outer bean with a code, a Result, and a Sport
 * holding an image reference, a name, an int calorie and its unit text. A caller reaching the name
 * goes through getResult().getSport().getName(), and either of the first two steps can return
 * null.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;

/**
 * 运动详情（sport/detail）
 */
public class SportDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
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
         * The single field of Result, so a Result whose sport was never set carries nothing.
         */
        private Sport sport;

        public Sport getSport() {
            return sport;
        }

        public void setSport(Sport sport) {
            this.sport = sport;
        }
    }

    public static class Sport implements Serializable {
        private static final long serialVersionUID = 1L;
        private String img;
        private String name;
        /**
         * An int paired with the text in calorieUnit; neither is checked or converted here.
         */
        private int calorie;
        private String calorieUnit;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public String getCalorieUnit() {
            return calorieUnit;
        }

        public void setCalorieUnit(String calorieUnit) {
            this.calorieUnit = calorieUnit;
        }
    }
}
