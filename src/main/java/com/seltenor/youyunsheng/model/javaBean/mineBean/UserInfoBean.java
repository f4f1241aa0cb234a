package com.seltenor.youyunsheng.model.javaBean.mineBean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息（user/info）
 */
public class UserInfoBean implements Serializable {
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
        private BaseInfo baseInfo;
        public List<UserInfoItem> userReportList;

        public BaseInfo getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfo baseInfo) {
            this.baseInfo = baseInfo;
        }

        public List<UserInfoItem> getUserReportList() {
            return userReportList;
        }

        public void setUserReportList(List<UserInfoItem> userReportList) {
            this.userReportList = userReportList;
        }
    }

    public static class BaseInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private String dueDate;
        private String birthday;
        private String height;
        private String weight;

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    public static class UserInfoItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String label;
        private String name;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
