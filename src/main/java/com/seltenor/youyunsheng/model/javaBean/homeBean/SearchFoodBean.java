/*
 * Holds a food search response: a result code and a Result with a list of matching items and an
 * int next. Each item carries an id, a name, an int calorie and its unit text, with no logic
 * beyond accessors.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索食物（food/search）
 */
public class SearchFoodBean implements Serializable {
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
        private List<SearchFoodItem> foods;
        /**
         * An int stored as given; nothing in this class reads, checks or advances it.
         */
        private int next;

        public List<SearchFoodItem> getFoods() {
            return foods;
        }

        public void setFoods(List<SearchFoodItem> foods) {
            this.foods = foods;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }
    }

    public static class SearchFoodItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        /**
         * Declared public, unlike its siblings, so callers can read or write it directly as well
         * as through getName and setName; both routes touch the same field.
         */
        public String name;
        /**
         * calorie is an int; its unit text is kept apart in calorieUnit and nothing here converts
         * between units.
         */
        private int calorie;
        private String calorieUnit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
