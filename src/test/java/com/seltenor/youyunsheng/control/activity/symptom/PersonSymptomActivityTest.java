/*
 * Covers the symptom screens for new users. firstTags waits for the symptom groups and gives the
 * tags of the first group. The first test saves one tag and sees it chosen again on reopening. It
 * then opens a symptom's detail and its H5 page. The second test writes an image into the media
 * store, then builds a case through the album and the camera. A camera cancel arrives after the
 * screen was recreated, and the test checks that the case is submitted and its text shows again.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.*;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.TestServer;
import com.seltenor.youyunsheng.control.activity.photoWall.PhotoWallActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.seltenor.youyunsheng.Recorder.idleUntil;
import static com.seltenor.youyunsheng.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class PersonSymptomActivityTest {
    /**
     * It waits for a group view to exist, because the groups load after the screen opens.
     */
    static ViewGroup firstTags(PersonSymptomActivity a) {
        ListView groups = list(a, R.id.lv_symptom);
        idleUntil(() -> groups.getChildCount() > 0);
        return groups.getChildAt(0).findViewById(R.id.fl_symptom);
    }

    @Test
    public void savesChosenSymptomsThenShowsASymptom() {
        TestServer.login("13800065001");
        PersonSymptomActivity person = open(PersonSymptomActivity.class, new Intent());
        firstTags(person).getChildAt(0).performClick(); // 孕吐
        click(person, R.id.iv_commit);
        idleUntil(person::isFinishing);
        // Exactly one broadcast with this action must be sent for the save.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "save_symptom_success".equals(i.getAction())).count());
        // A new screen must show the saved tag already selected.
        assertTrue(firstTags(open(PersonSymptomActivity.class, new Intent())).getChildAt(0).isSelected());

        // The detail screen is chosen by the title extra.
        SymptomDetailActivity detail = open(SymptomDetailActivity.class, new Intent().putExtra("title", "孕吐"));
        ListView riddles = list(detail, R.id.lv_nutrition_recommend);
        idleUntil(() -> riddles.getCount() > 0);
        assertTrue(Integer.parseInt(text(detail, R.id.tv_count)) >= 1); // users with this symptom, this one among them
        // The product is above zero only if both lists have rows.
        assertTrue(list(detail, R.id.lv_doctor_say).getCount() * list(detail, R.id.lv_recommend_doctor).getCount() > 0);
        row(riddles, 0).performClick();
        SymptomDetailH5Activity h5 = next(detail, SymptomDetailH5Activity.class);
        // The H5 screen takes its title from the tapped row's type.
        assertEquals(text(row(riddles, 0), R.id.tv_type), text(h5, R.id.tv_title));
        // The page is loaded from inline HTML, not fetched from a URL.
        assertTrue(shadowOf((WebView) h5.findViewById(R.id.wv_content)).getLastLoadedUrl().startsWith("data:text/html"));
    }

    @Test
    public void describesACaseWithAPhoto() throws Exception {
        TestServer.login("13800065002");
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "case.png");
        android.net.Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // The media store gives the file path for the new row. The file is created there so the
        // album has a real image to pick.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        c.moveToFirst();
        File photo = new File(c.getString(0));
        c.close();
        // The folder may not exist yet.
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        ActivityController<SymptomQuestionActivity> screen = Robolectric.buildActivity(SymptomQuestionActivity.class, new Intent()).setup();
        SymptomQuestionActivity question = screen.get();
        click(question, R.id.iv_create_case);
        // An empty description is refused at once with a toast.
        assertEquals("病症不能为空", getTextOfLatestToast());
        click(question, R.id.iv_camera); // shows the picture area
        click(question, R.id.iv_add_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        PhotoWallActivity wall = next(question, PhotoWallActivity.class);
        GridView grid = wall.findViewById(R.id.gv_photo_wall);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(wall, R.id.tv_confirm);
        // The picked image is the only picture shown.
        assertEquals(1, ((GridView) question.findViewById(R.id.gv_show_pic)).getCount());
        assertTrue(question.findViewById(R.id.iv_add_img).isShown()); // room for eight more

        click(question, R.id.iv_add_img);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // The camera is started for a result, and this intent is what the result is matched
        // against.
        Intent camera = shadowOf(question).getNextStartedActivityForResult().intent;
        screen.recreate(); // the system drops the screen while the camera is in front
        // The cancel reaches the rebuilt screen, which must add nothing and keep the picture
        // chosen before.
        shadowOf(screen.get()).receiveResult(camera, android.app.Activity.RESULT_CANCELED, null);
        // The old reference points at the destroyed screen, so the rebuilt one is used from here
        // on.
        question = screen.get();
        assertEquals(1, ((GridView) question.findViewById(R.id.gv_show_pic)).getCount());
        type(question, R.id.et_write_symptom, "孕吐严重");
        click(question, R.id.iv_create_case);
        idleUntil(screen.get()::isFinishing);
        assertEquals("提交成功", getTextOfLatestToast());
        SymptomQuestionActivity again = open(SymptomQuestionActivity.class, new Intent());
        // A newly opened screen must show the submitted text in its field.
        idleUntil(() -> text(again, R.id.et_write_symptom).equals("孕吐严重"));
    }
}
