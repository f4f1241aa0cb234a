/*
 * Carries the details for one food: a result code and a Result with an image reference, a name, an
 * int calorie value with its unit text, and a long run of further fields from carbohydrate through
 * se, all held as Strings. Only accessors exist: nothing converts, validates or relates these
 * fields, and each String is null until set. Because these amounts are text, any sort, sum or
 * comparison needs the caller to parse them first.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;

/**
 * 食物详情（food/detail）
 */
public class FoodDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 when unset, so an unset code looks the same as a 0 value.
     */
    private int code;
    /**
     * Null until set; every detail read goes through this reference, so callers check it before
     * reaching any field.
     */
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
     * All detail fields sit on this nested type rather than on the outer bean, so the code and the
     * payload are read through different objects.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private String img;
        private String name;
        /**
         * calorie is the only numeric amount here; its unit is kept separately as text in
         * calorieUnit, so showing the value needs both fields.
         */
        private int calorie;
        private String calorieUnit;
        /**
         * From here to the end each field is a String, including the short-named ones, and
         * whatever text was set is returned unchanged.
         */
        private String carbohydrate;
        private String fat;
        private String protein;
        private String dietaryFiber;
        /**
         * Accessor names follow the field names letter for letter, so k gives getK and setK and va
         * gives getVa and setVa.
         */
        private String va;
        private String vc;
        private String ve;
        private String carotene;
        private String thiamine;
        private String riboflavin;
        private String niacin;
        /**
         * Like its neighbours, a String with no unit or range enforced here.
         */
        private String cholesterol;
        private String mg;
        private String ca;
        private String fe;
        private String zn;
        private String cu;
        private String mn;
        private String k;
        private String phosphorus;
        private String na;
        /**
         * Last field of the run; adding another one means a new String field plus its getter and
         * setter, since nothing here loops over fields.
         */
        private String se;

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

        public String getCarbohydrate() {
            return carbohydrate;
        }

        public void setCarbohydrate(String carbohydrate) {
            this.carbohydrate = carbohydrate;
        }

        public String getFat() {
            return fat;
        }

        public void setFat(String fat) {
            this.fat = fat;
        }

        public String getProtein() {
            return protein;
        }

        public void setProtein(String protein) {
            this.protein = protein;
        }

        public String getDietaryFiber() {
            return dietaryFiber;
        }

        public void setDietaryFiber(String dietaryFiber) {
            this.dietaryFiber = dietaryFiber;
        }

        public String getVa() {
            return va;
        }

        public void setVa(String va) {
            this.va = va;
        }

        public String getVc() {
            return vc;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }

        public String getVe() {
            return ve;
        }

        public void setVe(String ve) {
            this.ve = ve;
        }

        public String getCarotene() {
            return carotene;
        }

        public void setCarotene(String carotene) {
            this.carotene = carotene;
        }

        public String getThiamine() {
            return thiamine;
        }

        public void setThiamine(String thiamine) {
            this.thiamine = thiamine;
        }

        public String getRiboflavin() {
            return riboflavin;
        }

        public void setRiboflavin(String riboflavin) {
            this.riboflavin = riboflavin;
        }

        public String getNiacin() {
            return niacin;
        }

        public void setNiacin(String niacin) {
            this.niacin = niacin;
        }

        public String getCholesterol() {
            return cholesterol;
        }

        public void setCholesterol(String cholesterol) {
            this.cholesterol = cholesterol;
        }

        public String getMg() {
            return mg;
        }

        public void setMg(String mg) {
            this.mg = mg;
        }

        public String getCa() {
            return ca;
        }

        public void setCa(String ca) {
            this.ca = ca;
        }

        public String getFe() {
            return fe;
        }

        public void setFe(String fe) {
            this.fe = fe;
        }

        public String getZn() {
            return zn;
        }

        public void setZn(String zn) {
            this.zn = zn;
        }

        public String getCu() {
            return cu;
        }

        public void setCu(String cu) {
            this.cu = cu;
        }

        public String getMn() {
            return mn;
        }

        public void setMn(String mn) {
            this.mn = mn;
        }

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public String getPhosphorus() {
            return phosphorus;
        }

        public void setPhosphorus(String phosphorus) {
            this.phosphorus = phosphorus;
        }

        public String getNa() {
            return na;
        }

        public void setNa(String na) {
            this.na = na;
        }

        public String getSe() {
            return se;
        }

        public void setSe(String se) {
            this.se = se;
        }
    }
}
