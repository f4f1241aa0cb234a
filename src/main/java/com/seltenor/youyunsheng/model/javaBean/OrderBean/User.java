/*
 * Carries seven String fields as a serializable bean with only getters and setters; nothing checks
 * or converts values, so each field stays null until set and reads back exactly what was stored.
 */
package com.seltenor.youyunsheng.model.javaBean.OrderBean;

import java.io.Serializable;

/**
 * 订单详情，OrderService.getOrderDetail 交出
 */
public class User implements Serializable {
    /**
     * A fixed serialVersionUID lets Java serialization accept previously written instances after
     * compatible field additions or removals, but changing the value makes it reject them.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String title;
    private String refund;
    private String pay;
    private String flag;
    /**
     * Kept apart from name; no code here copies one into the other or keeps them in step.
     */
    private String fullname;
    private String tel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
