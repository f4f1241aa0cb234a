/*
 * Collects two headlines for a new user through the discover client and opens the list of
 * collected reads. A pull-up asks for a page that is empty: the pull must end without adding rows.
 * Tapping the first row opens a web screen whose title matches the row and whose URL points at an
 * info page.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.Recorder;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.control.activity.WebViewActivity;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCollectReadActivityTest {
    @Test
    public void listsCollectedReadsAndOpensOne() {
        int uid = TestServer.login("13800068001").getResult().getId();
        // Each collect is awaited before the next, so both exist before the list loads.
        for (int info = 1; info <= 2; info++) {
            Recorder rec = new Recorder();
            DiscoverClient.getInstance().collectHeadline(RuntimeEnvironment.getApplication(), info, uid, rec);
            rec.await();
        }
        MyCollectReadActivity reads = open(MyCollectReadActivity.class, new Intent());
        ListView lv = list(reads, R.id.pt_collect);
        // Two collected reads plus the list's two extra rows.
        idleUntil(() -> lv.getCount() == 2 + 2);
        // pulling up asks for the next page, which is empty: no row repeats, and the pull ends
        PullToRefreshListView pt = (PullToRefreshListView) reads.findViewById(R.id.pt_collect);
        pullUp(pt);
        // This is checked before any idling, so it sees the pull still running.
        assertTrue(pt.isRefreshing());
        idleUntil(() -> !pt.isRefreshing());
        assertEquals(2 + 2, lv.getCount());
        // Row 1 is the first collected read, after the leading extra row.
        String title = text(row(lv, 1), R.id.tv_title);
        // A non-empty title and a hidden empty view together show that real content is listed.
        assertFalse(title.isEmpty() || reads.findViewById(R.id.tv_not_content).isShown());
        shadowOf(lv).performItemClick(1);
        WebViewActivity web = next(reads, WebViewActivity.class);
        assertEquals(title, text(web, R.id.tv_title));
        assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl().contains("page/info/"));
    }
}
