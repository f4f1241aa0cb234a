package com.seltenor.youyunsheng;

import stubserver.ApiServer;

/** Starts stubs/server once per JVM and points ApiConst at it (before ApiConst loads). */
public final class TestServer {
    public static final ApiServer SERVER = start();

    private static ApiServer start() {
        ApiServer server = ApiServer.start();
        System.setProperty("api.server", "localhost:" + server.port() + "/api/");
        return server;
    }

    private TestServer() {
    }
}
