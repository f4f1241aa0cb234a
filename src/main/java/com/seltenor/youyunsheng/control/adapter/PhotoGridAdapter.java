/*
 * Shows a grid of local image files from a list that the caller owns and shares. A tap on a cell's
 * delete icon reports that cell's position to the OnDeleteListener, and changes to the list appear
 * only after notifyDataSetChanged is called.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Thumbnails of local picture paths, each with a delete icon. The list is the caller's own; the
 * delete listener removes the path from it.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * This is the caller's own list object, not a copy, so removals the caller makes appear here
     * after notifyDataSetChanged.
     */
    private ArrayList<String> photoPaths;
    private OnDeleteListener onDeleteListener;

    public PhotoGridAdapter(Activity activity, ArrayList<String> photoPaths) {
        this.activity = activity;
        this.photoPaths = photoPaths;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout params of the cell's XML root are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_photo_grid, null);
            holder = new ViewHolder();
            holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.FILE, photoPaths.get(position), holder.iv_photo);
        // The click listener is rebuilt on each bind, so a recycled cell reports the position it
        // shows now, not the one it was first built for.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no delete listener set, the delete icon does nothing.
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView iv_photo, iv_delete;
    }

    /**
     * position is the adapter index the tapped cell had at its last bind; it stays correct only if
     * the grid is refreshed after every change to the list.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
