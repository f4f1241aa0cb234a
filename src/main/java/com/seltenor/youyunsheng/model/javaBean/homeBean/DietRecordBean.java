/*
 * Describes an eating record: a result code plus a Result with calorie figures, a score and six
 * Meal slots, each Meal holding advice text, a calorie total and a list of FoodItem entries.
 * Values pass only through getters and setters; nothing here adds up calories, checks which slot a
 * food belongs to, or fills in missing meals. Any slot may be null, so readers walk result, then
 * the meal, then its foods, checking each step.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 当天饮食记录（food/record）
 */
public class DietRecordBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int that reads 0 when unset; the nested FoodItem has its own String code, which is a
     * separate field.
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
         * estimateCAL and consumeCalorie are independent ints; no code here derives one from the
         * other or from the meal calories.
         */
        private int estimateCAL;
        private int consumeCalorie;
        private int score;
        /**
         * Each of the six Meal fields is its own reference with no shared list behind them, so
         * adding another slot takes a new field plus its getter and setter.
         */
        private Meal breakfast;
        private Meal breakfastPlus;
        private Meal lunch;
        private Meal lunchPlus;
        private Meal dinner;
        private Meal dinnerPlus;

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public Meal getBreakfast() {
            return breakfast;
        }

        public void setBreakfast(Meal breakfast) {
            this.breakfast = breakfast;
        }

        public Meal getBreakfastPlus() {
            return breakfastPlus;
        }

        public void setBreakfastPlus(Meal breakfastPlus) {
            this.breakfastPlus = breakfastPlus;
        }

        public Meal getLunch() {
            return lunch;
        }

        public void setLunch(Meal lunch) {
            this.lunch = lunch;
        }

        public Meal getLunchPlus() {
            return lunchPlus;
        }

        public void setLunchPlus(Meal lunchPlus) {
            this.lunchPlus = lunchPlus;
        }

        public Meal getDinner() {
            return dinner;
        }

        public void setDinner(Meal dinner) {
            this.dinner = dinner;
        }

        public Meal getDinnerPlus() {
            return dinnerPlus;
        }

        public void setDinnerPlus(Meal dinnerPlus) {
            this.dinnerPlus = dinnerPlus;
        }
    }

    public static class Meal implements Serializable {
        private static final long serialVersionUID = 1L;
        private String advice;
        /**
         * Stored apart from foods; nothing here recomputes it from the items' currCalorie values,
         * so the two can disagree when only one is set.
         */
        private int calorie;
        private List<FoodItem> foods;

        public String getAdvice() {
            return advice;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public int getCalorie() {
            return calorie;
        }

        public void setCalorie(int calorie) {
            this.calorie = calorie;
        }

        public List<FoodItem> getFoods() {
            return foods;
        }

        public void setFoods(List<FoodItem> foods) {
            this.foods = foods;
        }
    }

    /**
     * One food entry; mealTime is held on each item and nothing here checks it against the Meal
     * slot that contains the item.
     */
    public static class FoodItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private int mealTime;
        private String img;
        private String name;
        /**
         * weight and currCalorie are ints, so fractional values cannot be stored.
         */
        private int weight;
        private int currCalorie;
        /**
         * A String, unlike the outer int code, and not interpreted anywhere in this class.
         */
        private String code;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMealTime() {
            return mealTime;
        }

        public void setMealTime(int mealTime) {
            this.mealTime = mealTime;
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

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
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
