/*
 * Checks that three web-backed screens load their fixed pages: the Test activity, the shop in a
 * BuyFragment shown inside MainActivity, and the payment SDK's H5AuthActivity given a url extra.
 * It also checks that pausing and resuming the Test activity reaches its WebView's onResume.
 */
package com.seltenor.youyunsheng.control;

import android.content.*;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.alipay.sdk.app.H5AuthActivity;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.MainActivity;
import com.seltenor.youyunsheng.control.activity.fragment.BuyFragment;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestTest {

    @org.junit.Test
    public void testBuyAndAlipayPagesShow() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException for an activity the manifest does not
        // declare, so this fails early if either screen is missing.
        for (Class<?> cls : new Class<?>[]{Test.class, H5AuthActivity.class}) {
            ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, cls), 0);
        }
        org.robolectric.android.controller.ActivityController<Test> tc = Robolectric.buildActivity(Test.class).setup();
        WebView web = tc.get().findViewById(R.id.wv_content);
        assertEquals("http://static.demo.example/test/a.html", shadowOf(web).getLastLoadedUrl());
        tc.pause().resume();
        assertTrue("the page plays on after a pause", shadowOf(web).wasOnResumeCalled());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BuyFragment buy = new BuyFragment();
        main.addFragment(buy);
        main.showFragment(buy);
        // Idling runs the main-looper work that showFragment left pending, so the fragment's view
        // exists before getView is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView shop = (WebView) buy.getView().findViewById(R.id.wv_content);
        assertEquals("http://wap.koudaitong.com/v2/showcase/homepage?alias=tioy0ccd", shadowOf(shop).getLastLoadedUrl());
        H5AuthActivity h5 = Robolectric.buildActivity(H5AuthActivity.class, new Intent().putExtra("url", "http://localhost/pay")).setup().get();
        // This WebView is reached as the first child of the content view, not through an id.
        WebView page = (WebView) ((ViewGroup) shadowOf(h5).getContentView()).getChildAt(0);
        assertEquals("http://localhost/pay", shadowOf(page).getLastLoadedUrl());
    }
}
