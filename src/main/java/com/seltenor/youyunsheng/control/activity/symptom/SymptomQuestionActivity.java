/*
 * Lets the user write a symptom, attach up to nine photos from the camera or a picker dialog, and
 * create a case from them. Photo paths are kept in photoPaths, which PhotoGridAdapter shows;
 * addPhoto enforces the limit and the delete listener is given this activity. For the camera,
 * openCamera makes a file path, passes it as EXTRA_OUTPUT, and onActivityResult adds that path if
 * the file is no longer empty. photoPath and photoPaths are saved in onSaveInstanceState and
 * restored in onCreate, so both outlive a recreation while the camera is open. submitCase sends
 * the trimmed text and the paths through CaseApi with the token, and onCreate also asks
 * ChargeService for the user's cases.
 */
package com.seltenor.youyunsheng.control.activity.symptom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.PhotoPickerDialog;
import com.seltenor.youyunsheng.control.adapter.PhotoGridAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CaseApi;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.utils.PermissionHelper;
import com.seltenor.youyunsheng.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 病症提问
 */
public class SymptomQuestionActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout picContainer;
    ImageView addImageView;
    EditText symptomEdit;
    private GridView photoGrid;
    PhotoGridAdapter photoAdapter;
    /**
     * Made in initViews and handed to PhotoGridAdapter; this class adds to it and then calls
     * notifyDataSetChanged so the grid redraws.
     */
    ArrayList<String> photoPaths;
    /**
     * Set on each camera launch; photoFile always points to the same path.
     */
    private String photoPath;
    private File photoFile;
    private Context context = this;


    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, SymptomQuestionActivity.class);

        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_symptom_question);

        // Must run before the restore below, since it creates photoPaths and photoAdapter.
        initViews();
        // A new instance made while the camera was open gets the photo path and the photos
        // already added back from the saved state.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            photoFile = photoPath == null ? null : new File(photoPath);
            // onSaveInstanceState always writes this key, and initViews has made the list by then,
            // so the saved list exists on restore.
            photoPaths.addAll(savedInstanceState.getStringArrayList("photoPaths"));
            photoAdapter.notifyDataSetChanged();
        }
        loadCases();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
        outState.putStringArrayList("photoPaths", photoPaths);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_create_case).setOnClickListener(this);
        addImageView = (ImageView) findViewById(R.id.iv_add_img);
        addImageView.setOnClickListener(this);

        picContainer = (LinearLayout) findViewById(R.id.ll_showPic);
        symptomEdit = (EditText) findViewById(R.id.et_write_symptom);
        photoGrid = (GridView) findViewById(R.id.gv_show_pic);

        photoPaths = new ArrayList<>();
        photoAdapter = new PhotoGridAdapter(this, photoPaths);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.setOnDeleteListener(new PhotoGridDeleteListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_camera:
                // Toggles between VISIBLE and GONE; if the container is INVISIBLE neither branch
                // runs and it stays that way.
                if (picContainer.getVisibility() == View.VISIBLE) {
                    picContainer.setVisibility(View.GONE);
                } else if (picContainer.getVisibility() == View.GONE) {
                    picContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_add_img:
                UmengUtil.onEvent(context, "create_user_case_add_picture");
                PhotoPickerDialog photoDialog = new PhotoPickerDialog(context);
                // What happens after a choice in the dialog is left to PhotoPickerClickListener,
                // which is given this activity.
                photoDialog.setOnPickListener(new PhotoPickerClickListener(this));
                photoDialog.setCanceledOnTouchOutside(true);
                photoDialog.show();
                break;
            case R.id.iv_create_case:
                UmengUtil.onEvent(context, "create_user_case");
                submitCase();
                break;

        }
    }

    private void loadCases() {
        ChargeService.getInstance().getUserCases(context, YysApplication.getInstance().getToken(), new CaseLoadCallback(this));
    }

    private void submitCase() {
        String symptomString = symptomEdit.getText().toString().trim();
        // Text that is empty or only whitespace is rejected with a toast; photos are optional, so
        // an empty photoPaths is sent as is.
        if (TextUtils.isEmpty(symptomString)) {
            showToast("病症不能为空");
        } else {
            LogUtils.d("---> photoPathList " + photoPaths);
            CaseApi.getInstance().createCase(context, YysApplication.getInstance().getToken(), symptomString, photoPaths, new CaseSubmitCallback(this));
        }
    }

    /**
     * The same code is matched in onActivityResult to know the result comes from the camera.
     */
    private static final int REQUEST_CODE_CAMERA = 0;

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name changes once per second, so two shots in the same second share one file and the
        // second finds it already made.
        photoPath = "" + "mnt/sdcard/DCIM/Camera/" + createImageFileName();
        photoFile = new File(photoPath);
        LogUtils.d("---->camera  photoFile " + photoFile);
        // An empty file is made before the camera opens; on IOException the trace is printed and
        // the camera is still started with that path.
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    final void pickImage() {
        PermissionHelper.requestPermission(this, new PhotoImageGetPermissionCallback(this));
    }

    /**
     * create filename from timestamp
     */
    private String createImageFileName() {
        Date time = new Date(System.currentTimeMillis());
        // Gives "IMG_" plus eight date digits, an underscore, six time digits and ".jpg", in the
        // device's default time zone.
        String timeString = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
                .format(time);
        return timeString + ".jpg";
    }

    /**
     * 添加图片，最多9张
     */
    void addPhoto(String path) {
        // The add button is hidden once this photo makes nine.
        if (photoPaths.size() >= 8) {
            ((View) addImageView.getParent()).setVisibility(View.INVISIBLE);
        }

        // With 8 paths the check above hides the button and the 9th is added here; with 9 the path
        // is dropped and a toast shows the limit.
        if (photoPaths.size() < 9) {
            photoPaths.add(path);
            photoAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(this, "最多可添加9张图片");
            ((View) addImageView.getParent()).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("---->requestCode  " + requestCode);
        // Only the camera request is handled and resultCode is not read; a cancelled shot leaves
        // the pre-made file empty, so the length check skips it.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                LogUtils.d("---> photoFile " + photoFile);
                // photoFile is the field set in openCamera, or restored in onCreate when the
                // screen was made again while the camera was open.
                if (photoFile.length() != 0) {
                    addPhoto(photoPath);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the class name, and onPageEnd in onPause closes the same page.
        MobclickAgent.onPageStart("SymptomQuestionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SymptomQuestionActivity");
        MobclickAgent.onPause(this);
    }
}
