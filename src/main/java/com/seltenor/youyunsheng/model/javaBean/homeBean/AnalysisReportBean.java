/*
 * Carries a parsed analysis-report response: an integer code plus a nested Result that holds
 * pregnancy stage and week, BMI figures, weight and sport advice text, symptoms, risk and a url.
 * Both classes implement Serializable with fixed serialVersionUIDs, so whole reports can travel
 * through Java serialization, such as Bundle or Intent extras. Each field is public and also has a
 * getter/setter pair, so FastJsonUtil.parseJsonToBean can fill it from a JSON body whose keys
 * match the field names.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;

//解析报告Bean
public class AnalysisReportBean implements Serializable {
    /**
     * Fixed ID: changing it makes reports serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = -8130353394808471382L;
    public int code;
    public Result result;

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
     * Static nested so a JSON or serialization library can create it without an enclosing
     * AnalysisReportBean instance; a non-static inner class would need one.
     */
    public static class Result implements Serializable {
        /**
         * Result has its own ID because each Serializable class is versioned separately.
         */
        private static final long serialVersionUID = -7109390366924873027L;
        /**
         * Unlike the other status fields this one is an int, so a missing JSON key leaves it 0
         * rather than null.
         */
        public int bmiStatus;
        public String commonSymptoms;
        public String fetusStatus;
        public String nowWeightStatus;
        public String sportSuggest;
        public String weightAnalysis;
        public String risk;
        public String pregnantStage;
        /**
         * Primitive fields (pregnantWeek, bmi) default to 0 when the response omits them, which
         * cannot be told apart from a real zero.
         */
        public int pregnantWeek;
        public float bmi;
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getBmiStatus() {
            return bmiStatus;
        }

        public void setBmiStatus(int bmiStatus) {
            this.bmiStatus = bmiStatus;
        }

        public String getCommonSymptoms() {
            return commonSymptoms;
        }

        public void setCommonSymptoms(String commonSymptoms) {
            this.commonSymptoms = commonSymptoms;
        }

        public String getFetusStatus() {
            return fetusStatus;
        }

        public void setFetusStatus(String fetusStatus) {
            this.fetusStatus = fetusStatus;
        }

        public String getNowWeightStatus() {
            return nowWeightStatus;
        }

        public void setNowWeightStatus(String nowWeightStatus) {
            this.nowWeightStatus = nowWeightStatus;
        }

        public String getSportSuggest() {
            return sportSuggest;
        }

        public void setSportSuggest(String sportSuggest) {
            this.sportSuggest = sportSuggest;
        }

        public String getRisk() {
            return risk;
        }

        public void setRisk(String risk) {
            this.risk = risk;
        }

        public String getWeightAnalysis() {
            return weightAnalysis;
        }

        public void setWeightAnalysis(String weightAnalysis) {
            this.weightAnalysis = weightAnalysis;
        }

        public String getPregnantStage() {
            return pregnantStage;
        }

        public void setPregnantStage(String pregnantStage) {
            this.pregnantStage = pregnantStage;
        }

        public int getPregnantWeek() {
            return pregnantWeek;
        }

        public void setPregnantWeek(int pregnantWeek) {
            this.pregnantWeek = pregnantWeek;
        }

        public float getBmi() {
            return bmi;
        }

        public void setBmi(float bmi) {
            this.bmi = bmi;
        }
    }
}
