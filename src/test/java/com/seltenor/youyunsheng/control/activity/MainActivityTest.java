/*
 * Exercises MainActivity in three ways. The first test switches the four tabs and leaves by
 * pressing back twice. The second accepts the update dialog and follows it to an install
 * notification whose file is not empty. The third downloads through DownloadManager from a local
 * com.sun.net.httpserver server that sends no Content-Length. That test asserts that the last
 * progress bundle reports the whole body both as done and as the length.
 */
package com.seltenor.youyunsheng.control.activity;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import com.seltenor.youyunsheng.*;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.model.downLoad.DownloadManager;
import com.seltenor.youyunsheng.model.downLoad.DownloadTask;
import com.seltenor.youyunsheng.model.downLoad.TaskManagerFactory;
import com.seltenor.youyunsheng.utils.MD5Util;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.Executors;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // home (ServeFragment) shown first, the others added on their tab
        int[] tabs = {R.id.rl_circleTab, R.id.rl_discoverTab, R.id.rl_homeTab, R.id.rl_mineTab}, shown = {1, 2, 0, 3};
        ViewGroup content = (ViewGroup) main.findViewById(R.id.fm_content);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(content.getChildAt(shown[i]).isShown());
        }
        Recorder.idleUntil(main.findViewById(R.id.tv_login)::isShown); // mine, logged out
        // Each round asserts the activity is still open before the press, so the first press only
        // shows the toast and the second finishes the activity.
        for (int i = 0; i < 2; i++) {
            assertFalse(main.isFinishing());
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void offersNewerVersionAndDownloadsIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("最新版本1.1.0", ((TextView) dialog.findViewById(R.id.tv_vertion_code)).getText().toString());
        dialog.findViewById(R.id.tv_submit).performClick();
        NotificationManager nm = main.getSystemService(NotificationManager.class);
        // The wait lasts until notification 100's content intent starts an activity. The intent
        // saved in that PendingIntent is the install intent checked below.
        Recorder.idleUntil(() -> shadowOf(nm).getNotification(100).contentIntent.isActivity());
        Intent install = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void downloadsAFileWhoseLengthTheServerDoesNotGive() throws Exception {
        byte[] body = "update package sent in chunks ".repeat(1000).getBytes();
        HttpServer chunked = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        chunked.setExecutor(Executors.newCachedThreadPool());
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send the body with chunked transfer encoding.
            ex.sendResponseHeaders(200, 0); // no Content-Length
            ex.getResponseBody().write(body);
            ex.close();
        });
        chunked.start();
        String url = "http://localhost:" + chunked.getAddress().getPort() + "/update.apk";
        List<Bundle> progress = new ArrayList<>();
        // Messages whose what is 1000 are kept as their data bundle and any other message as null,
        // so the last entry must be a progress bundle for the assertion to read it.
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                progress.add(msg.what == 1000 ? msg.getData() : null);
            }
        };
        DownloadManager manager = TaskManagerFactory.createDownloadTaskManager();
        manager.addTask(new DownloadTask(RuntimeEnvironment.getApplication(), handler, url));
        manager.waitAllDownload();
        chunked.stop(0);
        shadowOf(Looper.getMainLooper()).idle();
        Bundle last = progress.get(progress.size() - 1);
        assertEquals(body.length + "/" + body.length, last.getInt("file_done") + "/" + last.getInt("file_len"));
        // The file is named by MD5Util.md5To16 of the url under DOWNLOAD_PATH. Its size must equal
        // the body: 30 characters repeated 1000 times, 30000 bytes.
        assertEquals(body.length, new File(ApiConst.DOWNLOAD_PATH, MD5Util.md5To16(url)).length());
    }
}
