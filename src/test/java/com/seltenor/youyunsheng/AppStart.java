/*
 * A Robolectric test that resolves the launcher activity from the package manager's launch intent.
 * setup() takes that activity through create, start and resume, and the main looper is then
 * drained so that posted work runs. Finally it walks the window's view tree and prints each
 * visible text or content description.
 */
package com.seltenor.youyunsheng;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The start: stubs/server up, the manifest's launcher activity built, its screen printed. Run: see README. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Reading TestServer.SERVER here loads that class before the activity is built.
        System.out.println("backend: http://" + System.getProperty("api.server", "") + " (port " + TestServer.SERVER.port() + ")");
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the launch intent's component, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs the tasks already posted to the main looper, such as work the activity's lifecycle
        // methods queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("screen: " + cls.getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text prints that text. Any other view, including a TextView with empty
        // text, prints its content description in brackets. A view with both prints only the text.
        // Children then follow depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
