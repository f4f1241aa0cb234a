package com.seltenor.youyunsheng.model.api;

import com.loopj.android.http.TextHttpResponseHandler;
import com.seltenor.youyunsheng.Recorder;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.function.Consumer;

/** What an ApiCallback (or a loopj text handler) was given, once the main looper has delivered it. */
public class Answer implements ApiCallback {
    private boolean done;
    public Object obj;
    public MsgInfo error;

    public void onSuccess(Object obj) {
        this.obj = obj;
        done = true;
    }

    public void onError(MsgInfo error) {
        this.error = error;
        done = true;
    }

    public static Answer call(Consumer<Answer> request) {
        Answer a = new Answer();
        request.accept(a);
        Recorder.idleUntil(() -> a.done);
        return a;
    }

    /** The callback's obj; fails on onError. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Consumer<Answer> request) {
        Answer a = call(request);
        if (a.error != null) {
            throw new AssertionError("refused: " + a.error.getMessage());
        }
        return (T) a.obj;
    }

    /** The text a loopj handler got, as JSON. */
    public static JSONObject text(Consumer<TextHttpResponseHandler> request) throws Exception {
        String[] out = new String[1];
        request.accept(new TextHttpResponseHandler() {
            public void onSuccess(int status, Header[] headers, String text) {
                out[0] = text;
            }

            public void onFailure(int status, Header[] headers, String text, Throwable e) {
                out[0] = "{\"failure\":" + status + "}";
            }
        });
        Recorder.idleUntil(() -> out[0] != null);
        return new JSONObject(out[0]);
    }
}
