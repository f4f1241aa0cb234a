/*
 * Sends the home-page, prescription, serve-list, order, payment and symptom requests. Each method
 * builds a parameter map, sends it through HttpUtil and passes a ContentListener that turns the
 * {success, content} reply into the object given to onSuccess, or into a MsgInfo given to onError.
 * GET requests send every value as a string. POST requests build a JSONObject from an Object map,
 * so integer values stay JSON numbers there. The class keeps no per-call state, and its single
 * instance comes from getInstance.
 */
package com.seltenor.youyunsheng.model.api;

import android.content.Context;

import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.model.javaBean.PrescriptionBean.Prescription;
import com.seltenor.youyunsheng.model.javaBean.PrescriptionBean.PrescriptionBean;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ChooseServeBean;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ServeBean;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomBean;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.SymptomDetailBean;
import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 服务、订单支付、处方、症状与病例接口（应答 {success, content}）。
 */
public class ChargeService {

    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static ChargeService chargeService;

    /**
     * Adds no methods to ApiCallback; the methods below accept any ApiCallback.
     */
    public interface PrescriptionCallback extends ApiCallback {
    }

    public interface PrescriptionDetailCallback extends ApiCallback {
    }

    private ChargeService() {
    }

    /**
     * Synchronized so that concurrent first calls still yield one instance.
     */
    public synchronized static ChargeService getInstance() {
        if (chargeService == null) {
            chargeService = new ChargeService();
        }
        return chargeService;
    }

    /**
     * 首页：轮播、医生、我的症状；obj 为 ServeBean.ResultEntity
     */
    public void loadDoctors(Context context, String token, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // whole is false, so only content is parsed into ServeBean.ResultEntity.
        HttpUtil.getAsync(context, ApiConst.SERVE_DOCTORS, map, new ContentListener(callback, ServeBean.ResultEntity.class, false));
    }

    /**
     * 医生开处方；obj 为 Prescription
     */
    public void createPrescription(Context context, String userId, String token, String title, String diet, String sport,
                                   String nutrition, ApiCallback callback) {
        // Every value here is a String, so the JSON body carries only strings, userId included.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        map.put("title", title);
        map.put("diet", diet);
        map.put("sport", sport);
        map.put("nutrition", nutrition);
        HttpUtil.post(context, ApiConst.PRESCRIPTION_CREATE, new JSONObject(map), new ContentListener(callback, Prescription.class, false));
    }

    /**
     * 医生的收费服务；obj 为 List&lt;ChooseServeBean.ResultEntity&gt;
     */
    public void getServeList(Context context, int doctorId, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId + "");
        // When content is a JSON array, ContentListener parses it into a list of ResultEntity
        // rather than a single bean.
        HttpUtil.getAsync(context, ApiConst.SERVE_LIST, map, new ContentListener(callback, ChooseServeBean.ResultEntity.class, false));
    }

    /**
     * 下单（serviceType 1 电话 2 面诊）；obj 为 content 的 JSONObject {orderId, title, price, doctorId}
     */
    public void submitOrder(Context context, int userId, int serveId, int serviceType, String phone, String remark, ApiCallback callback) {
        // Integers go into the map boxed, so serviceType 2 is posted as the number 2, not the
        // string "2".
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("serveId", serveId);
        map.put("serviceType", serviceType);
        map.put("phone", phone);
        map.put("remark", remark);
        // With a null type the callback receives content as a JSONObject, from which orderId and
        // the other fields are read.
        HttpUtil.post(context, ApiConst.ORDER_SUBMIT, new JSONObject(map), new ContentListener(callback, null, false));
    }

    /**
     * 支付宝订单信息；obj 为 String
     */
    public void getPayInfo(Context context, int userId, String orderId, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("orderId", orderId);
        // With a null type, a string content is handed over unchanged as a String.
        HttpUtil.getAsync(context, ApiConst.ORDER_PAY_INFO, map, new ContentListener(callback, null, false));
    }

    /**
     * 我的处方（分页）；obj 为 PrescriptionBean
     */
    public void getPrescriptionList(Context context, int userId, int page, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("index", page + "");
        // whole is true, so the full reply is parsed into PrescriptionBean.
        HttpUtil.getAsync(context, ApiConst.PRESCRIPTION_LIST, map, new ContentListener(callback, PrescriptionBean.class, true));
    }

    /**
     * 处方详情；obj 为 Prescription
     */
    public void getPrescriptionDetail(Context context, int userId, int prescriptionId, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId + "");
        map.put("id", prescriptionId + "");
        // prescriptionId is sent under the key "id".
        HttpUtil.getAsync(context, ApiConst.PRESCRIPTION_DETAIL, map, new ContentListener(callback, Prescription.class, false));
    }

    /**
     * 症状详情；obj 为 SymptomDetailBean.Result
     */
    public void getSymptomDetail(Context context, String title, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", title);
        // Only the title is sent; no id is passed.
        HttpUtil.getAsync(context, ApiConst.SYMPTOM_DETAIL, map, new ContentListener(callback, SymptomDetailBean.Result.class, false));
    }

    /**
     * 症状分组及用户已选；obj 为 List&lt;SymptomBean.ResultEntity&gt;
     */
    public void getPersonSymptoms(Context context, String token, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // An array content is parsed into a list of SymptomBean.ResultEntity.
        HttpUtil.getAsync(context, ApiConst.SYMPTOM_PERSON, map, new ContentListener(callback, SymptomBean.ResultEntity.class, false));
    }

    /**
     * 保存用户症状（每项后跟逗号）；obj 为 content（null）
     */
    public void submitPersonSymptoms(Context context, String token, String symptoms, ApiCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("symptoms", symptoms);
        // symptoms goes as one string with each item followed by a comma, for example "a,b," for
        // two items.
        HttpUtil.post(context, ApiConst.SYMPTOM_SAVE, new JSONObject(map), new ContentListener(callback, null, false));
    }

    /**
     * 用户已有病例；obj 为 JSONObject {symptom, imgUrls[]}，没有时为 null
     */
    public void getUserCases(Context context, String token, ApiCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        // ContentListener turns a JSON null content into Java null, which is how a reply with no
        // case reaches onSuccess as null.
        HttpUtil.getAsync(context, ApiConst.CASE_USER, map, new ContentListener(callback, null, false));
    }
}
