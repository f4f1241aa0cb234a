/*
 * Logs a test account in through TestServer, asks OrderService for a made-up order id under that
 * user's id, and passes once onError has stored its MsgInfo; an onSuccess answer throws and fails
 * the test.
 */
package com.seltenor.youyunsheng.model.api;

import com.seltenor.youyunsheng.Recorder;
import com.seltenor.youyunsheng.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The model/api services' error path (the screens take their answers): a refusal reaches onError. */
@RunWith(RobolectricTestRunner.class)
public class OrderServiceTest {
    @Test
    public void aRefusalReachesOnError() {
        int me = TestServer.login("13877000041").getResult().getId();
        // One-element array so the anonymous callback, which can only capture final locals, can
        // hand the error back to the test.
        MsgInfo[] error = new MsgInfo[1];
        OrderService.getInstance().getOrderDetail(RuntimeEnvironment.getApplication(), me, 9999999, new ApiCallback() {
            public void onSuccess(Object obj) {
                throw new AssertionError("no such order");
            }

            public void onError(MsgInfo e) {
                error[0] = e;
            }
        });
        Recorder.idleUntil(() -> error[0] != null);
    }
}
