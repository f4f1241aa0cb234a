/*
 * Lets the user pick several images from the media store: onCreate loads the image paths once,
 * newest first, and the grid adapter draws each path with a checkbox that reflects selectedPaths.
 * Each tap toggles one path in selectedPaths, which keeps tap order, and updates the count on the
 * confirm button. Confirm hands the list, with code 100, to the static listener that launch
 * stored, then clears that field. Back closes the page without calling the listener.
 */
package com.seltenor.youyunsheng.control.activity.photoWall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.onMultiChoosePicListener;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册多选：列出媒体库中的图片，点选后“完成”把所选路径按点选顺序交给调用者（code 100）
 */
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The listener cannot travel in an Intent, so launch keeps it here for the next instance.
     */
    private static onMultiChoosePicListener listener;

    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Ordered by first tap, and a path is never held twice because onItemClick removes it before
     * it would add it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private PhotoWallAdapter adapter;
    private TextView tv_confirm;

    /**
     * Stores the listener before starting the activity so the new instance can find it in the
     * static field; a second launch before confirm replaces the earlier listener.
     */
    public static void launch(Activity activity, onMultiChoosePicListener listener) {
        PhotoWallActivity.listener = listener;
        activity.startActivity(new Intent(activity, PhotoWallActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall);
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        GridView gv_photo_wall = (GridView) findViewById(R.id.gv_photo_wall);
        // Paths load before the adapter is set, so the grid's first layout already has the full
        // count; the query runs on the main thread inside onCreate.
        loadImagePaths();
        adapter = new PhotoWallAdapter();
        gv_photo_wall.setAdapter(adapter);
        gv_photo_wall.setOnItemClickListener(this);
    }

    /**
     * 从媒体库读取图片路径，最新的在前
     */
    private void loadImagePaths() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves imagePaths empty, so the grid shows nothing and confirm delivers an
        // empty list.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are skipped, so getView never hands a null path to the
                // image loader.
                if (path != null) {
                    imagePaths.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = imagePaths.get(position);
        // remove returns true when the path was already selected, so that tap unselects it;
        // otherwise the path is appended. Example: tapping A, B, then A again leaves [B] and the
        // button reads 完成(1).
        if (!selectedPaths.remove(path)) {
            selectedPaths.add(path);
        }
        tv_confirm.setText("完成(" + selectedPaths.size() + ")");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Clearing the field after one delivery means the listener is called at most once
                // and the static field no longer holds the caller; an empty selection is still
                // delivered as an empty list.
                if (listener != null) {
                    listener.onSuccess(100, selectedPaths);
                    listener = null;
                }
                finish();
                break;
        }
    }

    private class PhotoWallAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoWallActivity.this).inflate(R.layout.item_photo_wall, parent, false);
            }
            String path = imagePaths.get(position);
            // Both the image and the checkbox are set on every call, because a recycled cell still
            // carries the state of the position it showed last.
            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.FILE, path, (ImageView) convertView.findViewById(R.id.iv_photo));
            ((CheckBox) convertView.findViewById(R.id.cb_photo)).setChecked(selectedPaths.contains(path));
            return convertView;
        }
    }
}
