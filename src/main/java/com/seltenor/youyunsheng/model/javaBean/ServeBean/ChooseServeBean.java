/*
 * Wraps a nested serializable entity holding an id, a title and two prices; the outer class has no
 * fields of its own, so all data lives in ResultEntity instances.
 */
package com.seltenor.youyunsheng.model.javaBean.ServeBean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生收费服务，ChargeService.getServeList 交出 List<ResultEntity>
 */
public class ChooseServeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Static nested, so instances are created and serialized on their own without any enclosing
     * ChooseServeBean object.
     */
    public static class ResultEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String title;
        /**
         * Both prices are Strings, so any sum or comparison needs the caller to parse them first.
         */
        private String meetPrice;
        private String phonePrice;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMeetPrice() {
            return meetPrice;
        }

        public void setMeetPrice(String meetPrice) {
            this.meetPrice = meetPrice;
        }

        public String getPhonePrice() {
            return phonePrice;
        }

        public void setPhonePrice(String phonePrice) {
            this.phonePrice = phonePrice;
        }
    }
}
