package com.seltenor.youyunsheng;

import android.os.Looper;

import com.seltenor.youyunsheng.utils.HttpUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Records a LoadingListener's callbacks; await() idles the main looper until the call has finished. */
public class Recorder implements HttpUtil.LoadingListener {
    public final List<String> events = new ArrayList<>();
    public int status;
    public JSONObject response;

    public void onLoadingStart() {
        events.add("start");
    }

    public void onLoadingSuccess(int statusCode, JSONObject response) {
        events.add("success");
        status = statusCode;
        this.response = response;
    }

    public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        events.add("failure");
        status = statusCode;
        response = errorResponse;
    }

    public void onLoadingNoNetWork() {
        events.add("noNetwork");
    }

    public void onLoadingFinish() {
        events.add("finish");
    }

    public Recorder await() {
        idleUntil(() -> events.contains("finish"));
        return this;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void idleUntil(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper for ms, so that answers still on their way arrive. */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
