/*
 * Shows images loaded from local file paths and lets the user delete one. The adapter keeps the
 * list reference passed in, so a delete removes the path from the caller's own list. It then
 * redraws and hands that list and the removed index to delPicListener, if one is set.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.utils.SDcardImageLoader;
import com.seltenor.youyunsheng.utils.ScreenUtil;

import java.util.ArrayList;

public class ShowPicAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> imagePathList = null;//sd卡中图片的路径列表
	private SDcardImageLoader loader; 

	public ShowPicAdapter(Context context, ArrayList<String> imagePathList) {
		this.context = context;
		this.imagePathList = imagePathList;
		loader = new SDcardImageLoader(ScreenUtil.getScreenW(), ScreenUtil.getScreenH());
	}

	public int getCount() {
		// A null list counts as empty here; getItem has no such check.
		return imagePathList == null ? 0 : imagePathList.size();
	}

	public Object getItem(int item) {
		return imagePathList.get(item);
	}

	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		final ViewHolder holder;
		String filePath = (String) getItem(position);


		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_show_pic, null);
			holder = new ViewHolder();
			holder.iv_add_pic = (ImageView)convertView.findViewById(R.id.iv_add_pic) ;
			holder.iv_delete_pic = (ImageView)convertView.findViewById(R.id.iv_delete_pic) ;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on each bind, so a recycled image view carries the path of the row it now shows.
		holder.iv_add_pic.setTag(filePath);
		
		ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.FILE, filePath, holder.iv_add_pic);
		
		final int picPost = position ;
		holder.iv_delete_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// picPost is the position at bind time. The redraw rebinds the visible rows, so
				// later deletes use updated positions.
				imagePathList.remove(picPost) ;
				notifyDataSetChanged();
				if (delPicListener != null){
					delPicListener.change(imagePathList, picPost);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		ImageView iv_add_pic, iv_delete_pic ;
	}
	
	public interface delPicListener {
		void change(ArrayList<String> imagePathList, int picPost) ;
	}
	public delPicListener delPicListener ;
	public delPicListener getDelPicListener() {
		return delPicListener;
	}
	public void setDelPicListener(delPicListener delPicListener) {
		this.delPicListener = delPicListener;
	}
}
