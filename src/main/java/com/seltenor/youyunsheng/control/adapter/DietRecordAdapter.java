/*
 * Shows the food items of a diet record as a list and lets the user delete one. setData fills or
 * extends the backing list, and getView binds each row through a cached ViewHolder. The delete
 * icon removes the row locally, then passes its id, weight, calories, code and meal time to the
 * listener given at construction, if that listener is not null.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.listener.OnDeleteDietRecordListener;
import com.seltenor.youyunsheng.model.javaBean.homeBean.DietRecordBean;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class DietRecordAdapter extends BaseAdapter {
	private Context context ;
	private LayoutInflater mInflater;
	private List<DietRecordBean.FoodItem> foodItemList = new ArrayList<>() ;
	
	 /**
	  * Holds the row's views and is stored as the row view's tag, so a recycled row skips the
	  * findViewById lookups.
	  */
	 class ViewHolder {
		ImageView iv_img, iv_delete_record ;
		TextView tv_name, tv_time, tv_energy;
	}
	
	//删除某个记录的接口
	OnDeleteDietRecordListener onDeleteRecordListener ;
	public DietRecordAdapter(Context context, OnDeleteDietRecordListener onDeleteRecordListener){
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		this.onDeleteRecordListener = onDeleteRecordListener ;
	}
	
	/**
	 * With isFresh true the old rows are dropped first; otherwise the new items are appended, as
	 * for a later page. In both cases the list view is redrawn.
	 */
	public void setData(List<DietRecordBean.FoodItem> list, boolean isFresh) {
		if (isFresh){
			foodItemList.clear() ;
		}
		foodItemList.addAll(list) ;
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return foodItemList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return foodItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so a row's id shifts when a row above it is deleted.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_add_record, null);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_delete_record =  (ImageView)convertView.findViewById(R.id.iv_delete_record);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_energy = (TextView)convertView.findViewById(R.id.tv_energy);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DietRecordBean.FoodItem foodItem = foodItemList.get(position) ;
		
		ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP,foodItem.getImg(),holder.iv_img);
		holder.tv_name.setText(foodItem.getName());
		// Weight gets the gram unit and calories the kilocalorie unit appended with no space.
		holder.tv_time.setText(foodItem.getWeight() + "克");
		holder.tv_energy.setText(foodItem.getCurrCalorie() + "千卡");
		
		holder.iv_delete_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d("---> onClick") ;
				// position was captured at bind time. notifyDataSetChanged rebinds the visible
				// rows, so later clicks use the new positions. The listener still gets the removed
				// item's values because foodItem was captured before the removal.
				foodItemList.remove(position) ;
				notifyDataSetChanged();
				if (onDeleteRecordListener != null){
					onDeleteRecordListener.deleteRecord(foodItem.getId(), foodItem.getWeight(), foodItem.getCurrCalorie(),
							foodItem.getCode(), foodItem.getMealTime());
				}
				
			}
		}) ;
		return convertView;
	}


}
