package com.seltenor.youyunsheng.config;

import com.seltenor.youyunsheng.TestServer;

/** Robolectric takes this in place of YysApplication: stubs/server is up and api.server set before the app starts. */
public class TestYysApplication extends YysApplication {
    @Override
    public void onCreate() {
        TestServer.SERVER.port();
        super.onCreate();
    }
}
