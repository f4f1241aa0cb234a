/*
 * Lets a logged-in user write a topic with a title, text and up to nine pictures for one channel
 * and send it to the server. Pictures come from the camera or a multi-pick album, and both paths
 * add to one path list that ShowPicAdapter displays and that is sent with the post. The add
 * button's parent is hidden at nine pictures and shown again when a delete brings the count below
 * nine. On a successful post the screen sends the "publish_topic_success" broadcast that the topic
 * list listens for, then closes. The pending camera path and the picked paths are saved with the
 * instance state so they survive the screen being rebuilt.
 */
package com.seltenor.youyunsheng.control.activity.circle;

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
import com.seltenor.youyunsheng.control.activity.dialog.DialogSelectPic;
import com.seltenor.youyunsheng.control.adapter.ShowPicAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.onMultiChoosePicListener;
import com.seltenor.youyunsheng.model.apiClient.CircleClient;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.SDcardUtil;
import com.seltenor.youyunsheng.utils.SystemUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布话题
 */

public class PublishTopicActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    /**
     * Request code that onActivityResult matches to tell that the camera returned.
     */
    private static final int CAMERA_RESULT = 0;
    private static final int ALBUM_RESULT = 1;
    private EditText et_topic_title; //标题
    private EditText et_topic_content; //内容
    private ImageView iv_add_img; //添加图片
    private LinearLayout ll_showPic;  //显示图片
    private GridView gv_show_pic; //显示图片网格
    private ShowPicAdapter showPicAdapter;
    /**
     * The file the camera is asked to write into; onActivityResult reads its length to see whether
     * a photo arrived.
     */
    private File photoFile;
    private String mPhotoPath;
    /**
     * The same list object is handed to ShowPicAdapter, so adding to it and calling
     * notifyDataSetChanged is enough to show a picture; it holds at most nine paths.
     */
    private ArrayList<String> photoPathList;//上传图片list
    private int channelId;  //频道id
    private String channelName;
    public static void launch(Context context, int channelId, String channelName) {
        Intent intent = new Intent();
        intent.setClass(context, PublishTopicActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_topic);
        channelId = getIntent().getIntExtra("channelId",0);
        channelName = getIntent().getStringExtra("channelName");
        // initView creates photoPathList, so it must run before the saved paths are added back
        // below.
        initView();
        // A screen rebuilt while the camera was in front gets back the shot's path and the pictures
        // already picked.
        if (savedInstanceState != null) {
            photoPathList.addAll(savedInstanceState.getStringArrayList("photoPathList"));
            mPhotoPath = savedInstanceState.getString("photoPath");
            if (mPhotoPath != null) {
                photoFile = new File(mPhotoPath);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picked paths and the pending camera path so onCreate can restore them if the
        // screen is rebuilt while the camera is open.
        outState.putStringArrayList("photoPathList", photoPathList);
        outState.putString("photoPath", mPhotoPath);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_showPic).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.iv_showPic).setOnClickListener(this);
        iv_add_img = (ImageView) findViewById(R.id.iv_add_img);
        iv_add_img.setOnClickListener(this);
        et_topic_title = (EditText) findViewById(R.id.et_topic_title);
        et_topic_content = (EditText) findViewById(R.id.et_topic_content);
        ll_showPic = (LinearLayout) findViewById(R.id.ll_showPic);
        gv_show_pic = (GridView) findViewById(R.id.gv_show_pic);
        photoPathList = new ArrayList<String>();
        showPicAdapter = new ShowPicAdapter(this, photoPathList);
        gv_show_pic.setAdapter(showPicAdapter);
        // After the adapter deletes a picture, the add button comes back as soon as fewer than
        // nine remain.
        showPicAdapter.setDelPicListener(new ShowPicAdapter.delPicListener() {
            @Override
            public void change(ArrayList<String> imgPaths, int delPos) {
                if (null != imgPaths) {
                    if (imgPaths.size() < 9) {
                        ((View) iv_add_img.getParent()).setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //发布话题
    private void publishTopic() {
        // The title is checked before the content; if either is empty a toast names it and no
        // request is sent.
        String title = et_topic_title.getEditableText().toString();
        if(TextUtils.isEmpty(title)){
            showToast("标题不能为空");
        }else{
            String content = et_topic_content.getEditableText().toString();
            if(TextUtils.isEmpty(content)){
                showToast("内容不能为空");
            }else{
                // Sends the picked picture paths along with the title and text for the current
                // user and channel.
                CircleClient.getInstance().publishTopic(context,YysApplication.getInstance().getUserId(),channelId,title,content,photoPathList, new HttpUtil.LoadingListener() {
                    @Override
                    public void onLoadingStart() {
                    }

                    @Override
                    public void onLoadingSuccess(int statusCode, JSONObject response) {
                        if (statusCode == 200) {
                            if (null != response) {
                                LogUtils.d("--->publishTopic res " + response);
                                if (response.has("code") && response.optInt("code") == 100) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("channelName", channelName);
                                    UmengUtil.onEvent(context, "circle_topic_num", map);
                                    // This action string must match the filter in
                                    // CircleDetailTypeActivity for that list to refresh.
                                    Intent intent = new Intent("publish_topic_success");
                                    sendBroadcast(intent);
                                    showToast("发布成功");
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingNoNetWork() {
                    }

                    @Override
                    public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                    }

                    @Override
                    public void onLoadingFinish() {
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.tv_submit: //发帖
                publishTopic();
                break;
            case R.id.iv_showPic: //显示/隐藏图片区域
                // Toggles only between VISIBLE and GONE; an area in any other state is left as it
                // is.
                if (ll_showPic.getVisibility() == View.VISIBLE) {
                    ll_showPic.setVisibility(View.GONE);
                } else if (ll_showPic.getVisibility() == View.GONE) {
                    ll_showPic.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_add_img:
                HashMap<String,String> map = new HashMap<String,String>();
                // Concatenating with "" keeps a null channel name from going into the event map as
                // null; it is sent as the text "null".
                map.put("channelName",""+channelName);
                UmengUtil.onEvent(context,"publish_topic_add_img",map);
                DialogSelectPic dialogSelectPic = new DialogSelectPic(context);
                dialogSelectPic.setInterface(new DialogSelectPic.SelectPicInterface() {
                    @Override
                    public void clickCamera() {
                        cameraForPic();
                    }
                    @Override
                    public void clickAlbum() {
                        albumForPic();
                    }
                });
                dialogSelectPic.setCanceledOnTouchOutside(true);
                dialogSelectPic.show();
                break;
        }
    }

    /**
     * Creates an empty file under a timestamp name and passes it to the camera as EXTRA_OUTPUT, so
     * the camera writes the shot into that file.
     */
    private void cameraForPic() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        mPhotoPath = "mnt/sdcard/DCIM/Camera/" + getPhotoFileName();
        photoFile = new File(mPhotoPath);
        LogUtils.d("---->camera  photoFile " + photoFile);
        if (!photoFile.exists()) {
            try {
                photoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, CAMERA_RESULT);
    }

    private void albumForPic() {
        // Merges the picked paths, skipping any already in the list, and stops with a toast at
        // nine; e.g. with 7 pictures and 3 new picks, 2 are added and the third hits the limit.
        SystemUtil.showMultiChooseAlbum(this, new onMultiChoosePicListener() {
            @Override
            public void onSuccess(int code, List<String> paths) {
                if (code == 100 && null != paths) {
                    boolean hasUpdate = false;
                    for (String path : paths) {
                        if (!photoPathList.contains(path)) {
                            if (photoPathList.size() == 9) {
                                SDcardUtil.showToast(PublishTopicActivity.this,
                                        "最多可添加9张图片。");
                                break;
                            }
                            photoPathList.add(path);
                            hasUpdate = true;
                        }
                    }
                    // Hiding the add button here covers the case where the loop filled the list to
                    // exactly nine without reaching the toast.
                    if (photoPathList.size() == 9) {
                        ((View) iv_add_img.getParent()).setVisibility(View.INVISIBLE);
                    }
                    if (hasUpdate) {
                        showPicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The quoted IMG stays literal, and the timestamp only goes down to seconds, so two shots
     * taken in the same second get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Adds one camera picture within the cap of nine; e.g. with 8 already picked the button is
     * hidden and the path is added, making nine.
     */
    private void addPic(String path) {
        // The add button is hidden once this picture makes nine.
        if (photoPathList.size() >= 8) {
            ((View) iv_add_img.getParent()).setVisibility(View.INVISIBLE);
        }
        if (photoPathList.size() >= 9) {
            SDcardUtil.showToast(this, "最多可添加9张图片");
            ((View) iv_add_img.getParent()).setVisibility(View.INVISIBLE);
        } else {
            photoPathList.add(path);
            showPicAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("---->requestCode  " + requestCode);
        if (requestCode == CAMERA_RESULT) {
            LogUtils.d("---> photoFile " + photoFile);
            // The file was created empty before the camera started, so a length of 0 means nothing
            // was written, as when the shot is cancelled, and nothing is added.
            if (photoFile.length() != 0) {
                addPic(mPhotoPath);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PublishTopicActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PublishTopicActivity");
        MobclickAgent.onPause(this);
    }
}
