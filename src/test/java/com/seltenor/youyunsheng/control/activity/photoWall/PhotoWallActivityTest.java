/*
 * Checks that the multi-pick album returns the chosen image paths in the order they were tapped,
 * not in grid order. Two images are put in the media store. The pick is launched from a bare
 * activity, and the album screen is built from the intent it started. The listener collects the
 * result code and the paths.
 */
package com.seltenor.youyunsheng.control.activity.photoWall;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.listener.onMultiChoosePicListener;
import com.seltenor.youyunsheng.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {

    @Test
    public void confirmReturnsThePickedPathsInPickOrder() {
        // A bare activity is enough to launch the album and capture the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String name : new String[]{"old.jpg", "new.jpg"}) {
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        }
        // The listener stores the code first and then the paths, which the asserts below read by
        // position.
        final List<Object> result = new ArrayList<>();
        SystemUtil.showMultiChooseAlbum(host, new onMultiChoosePicListener() {
            public void onSuccess(int code, List<String> paths) {
                result.add(code);
                result.add(paths);
            }
        });
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) wall.findViewById(R.id.gv_photo_wall);
        // The grid's order is not fixed by the test. If item 0's path contains "/old", old is 0
        // and the new image is 1; otherwise they are swapped.
        int old = grid.getAdapter().getItem(0).toString().contains("/old") ? 0 : 1;
        // The old image is always tapped first, so the expected order is old, then new, whatever
        // the grid shows.
        grid.performItemClick(grid.getChildAt(old), old, old);
        grid.performItemClick(grid.getChildAt(1 - old), 1 - old, 1 - old);
        TextView confirm = (TextView) wall.findViewById(R.id.tv_confirm);
        // The confirm label counts the picks.
        assertEquals("完成(2)", confirm.getText().toString());
        confirm.performClick();

        // 100 is the code the listener receives.
        assertEquals(100, result.get(0));
        List<?> paths = (List<?>) result.get(1);
        assertEquals(2, paths.size());
        assertTrue(paths.toString(), paths.get(0).toString().contains("/old") && paths.get(1).toString().contains("/new"));
        // Confirming also closes the album.
        assertTrue(wall.isFinishing());
    }
}
