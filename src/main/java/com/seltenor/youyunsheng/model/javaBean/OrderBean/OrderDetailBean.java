/*
 * Holds one detail record inside a status envelope made of a success string, an int code and an
 * untyped des. Its Result is a flat set of String fields plus one int price. Each class only
 * stores values through setters and returns them unchanged through getters. Both classes implement
 * Serializable with fixed UIDs, so the record can pass through Java serialization as one graph.
 */
package com.seltenor.youyunsheng.model.javaBean.OrderBean;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
    private static final long serialVersionUID = -4924227278534597360L;
    private String success;
    private int code;
    private Result result;
    /**
     * des keeps whatever object is assigned. If that value is not Serializable, serializing this
     * bean throws NotSerializableException.
     */
    private Object des;

    public void setSuccess(String success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setDes(Object des) {
        this.des = des;
    }

    public String getSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public Result getResult() {
        return result;
    }

    public Object getDes() {
        return des;
    }

    /**
     * Result is flat, with no nested types. Its String fields are null and price is 0 until their
     * setters run.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = -2467936412706941884L;

        private String user;
        private String userFace;
        private String doctor;
        private String topic;
        private String serviceType;
        /**
         * price is the only numeric field and is a primitive int. No unit, currency or rounding is
         * applied, and an unset price reads as 0.
         */
        private int price;
        /**
         * phone is kept as text, so leading zeros, spaces and symbols stay exactly as given.
         */
        private String phone;
        private String remarks;

        public void setUser(String user) {
            this.user = user;
        }

        public void setUserFace(String userFace) {
            this.userFace = userFace;
        }

        public void setDoctor(String doctor) {
            this.doctor = doctor;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getUser() {
            return user;
        }

        public String getUserFace() {
            return userFace;
        }

        public String getDoctor() {
            return doctor;
        }

        public String getTopic() {
            return topic;
        }

        public String getServiceType() {
            return serviceType;
        }

        public int getPrice() {
            return price;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
