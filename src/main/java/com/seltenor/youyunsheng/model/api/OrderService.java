/*
 * Fetches the paged order list and single order details through HttpUtil. ContentListener unpacks
 * each reply before it reaches the ApiCallback. One shared instance comes from getInstance.
 */
package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.model.javaBean.OrderBean.OrderListBean;
import com.seltenor.youyunsheng.model.javaBean.OrderBean.User;
import com.seltenor.youyunsheng.utils.HttpUtil;

import java.util.HashMap;

/**
 * 订单接口（应答 {success, content}）。
 */
public class OrderService {

    private static OrderService orderService;

    /**
     * Adds no methods to ApiCallback; any ApiCallback works with the methods below.
     */
    public interface OrderCallback extends ApiCallback {
    }

    public interface OrderDetailCallback extends ApiCallback {
    }

    private OrderService() {
    }

    /**
     * Synchronized so the lazy creation happens only once.
     */
    public synchronized static OrderService getInstance() {
        if (orderService == null) {
            orderService = new OrderService();
        }
        return orderService;
    }

    /**
     * 我的订单（分页）；obj 为 OrderListBean
     */
    public void getOrderList(Context context, int userId, int page, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("index", page + "");
        // whole is true, so the entire reply is parsed into OrderListBean.
        HttpUtil.getAsync(context, ApiConst.ORDER_LIST, map, new ContentListener(callback, OrderListBean.class, true));
    }

    /**
     * 订单详情；obj 为 User
     */
    public void getOrderDetail(Context context, int userId, int orderId, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("id", orderId + "");
        // Only content is parsed, into User.
        HttpUtil.getAsync(context, ApiConst.ORDER_DETAIL, map, new ContentListener(callback, User.class, false));
    }
}
