package com.seltenor.youyunsheng.view.openSourceView.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.seltenor.youyunsheng.config.ApiConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    @Test
    public void saveWritesTheScaledCropAndReturnsItsPath() throws Exception {
        File picture = File.createTempFile("album", ".png");
        Bitmap source = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // as ModifyUserActivity starts it after an album pick
        CropImage.lauchForResult(host, Math.min(480, 320), Math.min(480, 320), picture.getPath(), true, 3);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);

        CropImage crop = Robolectric.buildActivity(CropImage.class, started.intent).setup().get();
        findButton(crop.getWindow().getDecorView(), "保存").performClick();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getExtras().getString("data");
        assertEquals(new File(ApiConst.HeadImg_File_DefaultPath).getPath(), path);
        Bitmap written = BitmapFactory.decodeFile(path);
        assertEquals(320, written.getWidth());
        assertEquals(320, written.getHeight());
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
