/*
 * Records sports under a result code: a Result holds estimateCAL, consumeCalorie and a list of
 * AddSportItem entries, each with an id, an image, a name, a duration, a calorie figure and a text
 * code. Only accessors exist; nothing here totals the item calories into consumeCalorie or checks
 * the list.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 当天运动记录（sport/record）
 */
public class SportRecordBean implements Serializable {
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
         * The same pair of int totals as in DietRecordBean.Result, declared separately; the two
         * classes share no type, so a change to one does not reach the other.
         */
        private int estimateCAL;
        private int consumeCalorie;
        /**
         * Stays null until set, and the getter hands out this same list, so callers that modify it
         * change the record.
         */
        private List<AddSportItem> sports;

        public int getEstimateCAL() {
            return estimateCAL;
        }

        public void setEstimateCAL(int estimateCAL) {
            this.estimateCAL = estimateCAL;
        }

        public int getConsumeCalorie() {
            return consumeCalorie;
        }

        public void setConsumeCalorie(int consumeCalorie) {
            this.consumeCalorie = consumeCalorie;
        }

        public List<AddSportItem> getSports() {
            return sports;
        }

        public void setSports(List<AddSportItem> sports) {
            this.sports = sports;
        }
    }

    public static class AddSportItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String img;
        private String name;
        /**
         * duration and currCalorie are ints set independently; no code here derives the calorie
         * figure from the duration.
         */
        private int duration;
        private int currCalorie;
        /**
         * A String field, separate from the outer int code of SportRecordBean.
         */
        private String code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getCurrCalorie() {
            return currCalorie;
        }

        public void setCurrCalorie(int currCalorie) {
            this.currCalorie = currCalorie;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
