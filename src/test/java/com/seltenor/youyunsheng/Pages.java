package com.seltenor.youyunsheng;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps through paged lists and the screens a click starts. */
public final class Pages {
    /** Scrolls the list to rest on its last row, as a fling to the end does. */
    public static void toEnd(PullToRefreshListView pt) {
        ListView lv = pt.getRefreshableView();
        lv.setSelection(lv.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pt.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and names (simple class name) the screen the click started. */
    public static String opened(Activity a, View v) {
        v.performClick();
        String name = shadowOf(a).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static String opened(Activity a, int id) {
        return opened(a, a.findViewById(id));
    }

    private Pages() {
    }
}
