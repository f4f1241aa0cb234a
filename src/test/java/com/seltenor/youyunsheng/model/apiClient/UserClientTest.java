/*
 * Exercises UserClient against the test server and the app's preferences. The first test walks the
 * login flow in order: asking for an invitation code makes the server put an SMS in its outbox,
 * that code logs the phone number in, and the returned user id is used to upload a face image and
 * a new nickname. The served icon URL must then give back the uploaded bytes. The second test
 * stores values of different types under one cache key and reads them back.
 */
package com.seltenor.youyunsheng.model.apiClient;

import android.content.Context;

import com.seltenor.youyunsheng.Recorder;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.config.SpCacheKey;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserClientTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final UserClient client = UserClient.getInstance();

    @Test
    public void loginRoundTripThenFaceUpload() throws Exception {
        Recorder rec = new Recorder();
        client.getInvitationCode(ctx, "13800000001", rec);
        rec.await();
        // Recorder logs the callback stages, so one request must report start, success and finish
        // in that order, with HTTP 200 and a body code of 100.
        assertEquals(Arrays.asList("start", "success", "finish"), rec.events);
        assertEquals(200, rec.status);
        assertEquals(100, rec.response.getInt("code"));
        String code = TestServer.SERVER.smsOutbox("13800000001");

        rec = new Recorder();
        // logIn takes the code as an int, so the outbox text is parsed; a code that is not all
        // digits makes parseInt throw.
        client.logIn(ctx, "13800000001", Integer.parseInt(code), "", rec);
        rec.await();
        assertEquals(100, rec.response.getInt("code"));
        JSONObject user = rec.response.getJSONObject("result");
        assertTrue(user.getInt("id") > 0);
        assertTrue(user.getString("token").length() > 0);

        File face = File.createTempFile("face", ".png");
        // Starts like a PNG header and the rest is filler; only the exact bytes matter, compared
        // with the download below.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
        Files.write(face.toPath(), bytes);
        rec = new Recorder();
        client.modifyUser(ctx, user.getInt("id"), face.getPath(), "新名字", rec);
        rec.await();
        JSONObject updated = rec.response.getJSONObject("result");
        assertEquals("新名字", updated.getString("nickname"));
        try (InputStream in = new URL(updated.getString("iconurl")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void cacheKeepsJsonAndTypedValues() throws Exception {
        client.setChacheDataToSharePreference(ctx, SpCacheKey.CACHE_FILE_NAMES, new JSONObject("{\"a\":1}"));
        assertEquals(1, client.getChacheDataFromSharePreference(ctx, SpCacheKey.CACHE_FILE_NAMES).getInt("a"));
        client.setChacheDataToSharePreference(ctx, SpCacheKey.CACHE_FILE_NAMES, Integer.class, 7);
        // The same key now holds an Integer in place of the JSON object written above.
        assertEquals(Integer.valueOf(7), client.getChacheDataFromSharePreference(ctx, SpCacheKey.CACHE_FILE_NAMES, Integer.class));
        // a value of another type than the one named is not stored
        client.setChacheDataToSharePreference(ctx, SpCacheKey.CACHE_FILE_NAMES, Integer.class, "8");
        assertEquals(Integer.valueOf(7), client.getChacheDataFromSharePreference(ctx, SpCacheKey.CACHE_FILE_NAMES, Integer.class));
    }
}
