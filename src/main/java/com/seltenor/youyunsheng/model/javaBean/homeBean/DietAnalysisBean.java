/*
 * Holds a result code and a nested Result with a numeric score, a score level, a description text
 * and a list of named items, each carrying a float amount and an int status. Only accessors exist:
 * nothing here relates score to scoreLevel or reads code.
 */
package com.seltenor.youyunsheng.model.javaBean.homeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 饮食分析（food/analysis）
 */
public class DietAnalysisBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int kept as given; it reads 0 when absent, so an unset code cannot be told apart from a 0
     * value.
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
        private int score;
        private String describe;
        private int scoreLevel;
        /**
         * Null until set; the getter returns the stored list itself, not a copy.
         */
        private List<progressItem> elements;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getScoreLevel() {
            return scoreLevel;
        }

        public void setScoreLevel(int scoreLevel) {
            this.scoreLevel = scoreLevel;
        }

        public List<progressItem> getElements() {
            return elements;
        }

        public void setElements(List<progressItem> elements) {
            this.elements = elements;
        }
    }

    /**
     * The lower-case type name is used as is by Result.elements, so renaming it must change that
     * field's type together with it.
     */
    public static class progressItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String name;
        /**
         * A float, so fractional amounts are kept; status beside it is an int with no range
         * checked here.
         */
        private float number;
        private int status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getNumber() {
            return number;
        }

        public void setNumber(float number) {
            this.number = number;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
