/*
 * Holds four String fields as a serializable bean with plain accessors; no field is validated,
 * trimmed or defaulted, so unset ones are null.
 */
package com.seltenor.youyunsheng.model.javaBean.PrescriptionBean;

import java.io.Serializable;

/**
 * 处方详情，ChargeService 交出
 */
public class Prescription implements Serializable {
    /**
     * Same fixed serialVersionUID pattern as the other beans; changing it makes Java serialization
     * reject instances written with the old value.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String diet;
    private String sport;
    private String nutrition;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getNutrition() {
        return nutrition;
    }

    public void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }
}
