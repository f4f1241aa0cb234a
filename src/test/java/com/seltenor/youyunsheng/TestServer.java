package com.seltenor.youyunsheng;

import android.content.Context;

import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import stubserver.ApiServer;

/** Starts stubs/server once per JVM and points ApiConst at it over plain http (before ApiConst loads). */
public final class TestServer {
    public static final ApiServer SERVER = start();

    private static ApiServer start() {
        ApiServer server = ApiServer.start();
        System.setProperty("api.server", "localhost:" + server.port() + "/api/");
        System.setProperty("api.protocol", "http://");
        return server;
    }

    /** Logs in through UserClient with the code the server sent, and keeps the user as LogInActivity does. */
    public static UserBean login(String mobile) {
        Context ctx = RuntimeEnvironment.getApplication();
        Recorder rec = new Recorder();
        UserClient.getInstance().getInvitationCode(ctx, mobile, rec);
        rec.await();
        rec = new Recorder();
        UserClient.getInstance().logIn(ctx, mobile, Integer.parseInt(SERVER.smsOutbox(mobile)), "", rec);
        UserBean user = FastJsonUtil.parseJsonToBean("" + rec.await().response, UserBean.class);
        SharedPreferencesUtil.saveUser(ctx, user);
        SharedPreferencesUtil.saveBaseInfo(ctx, user.getResult().getBaseInfo());
        return user;
    }

    private TestServer() {
    }
}
