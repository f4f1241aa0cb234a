/*
 * Lists food search results and narrows them by typed text. setData feeds both the shown list and
 * a locked list of every loaded row. The Filter copies the loaded rows on a worker thread and
 * keeps those whose name contains the text, then swaps the shown list for the matches when it
 * publishes. getView highlights the text in each name in red. The record icon opens the add-record
 * screen with the item's id and name, plus the record date and meal time given at construction.
 */
package com.seltenor.youyunsheng.control.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.home.sport.AddSportRecordActivity;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SearchFoodBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加饮食 外的 自定义列表
 */
public class SearchFoodAdapter extends BaseAdapter {
	private Context context ;
	private String filterStr;
	private LayoutInflater mInflater;
	/**
	 * The rows currently on screen. After a filter this refers to the filter's result list, not
	 * the list created here.
	 */
	private List<SearchFoodBean.SearchFoodItem> searchFoodItemList = new ArrayList<>() ;
	/**
	 * Every row loaded so far. Filters read it, so a wider filter finds rows a narrower one left out;
	 * it is locked because filtering runs on a worker thread.
	 */
	private final List<SearchFoodBean.SearchFoodItem> loadedItemList = new ArrayList<>() ;
	private String recordDate ;
	private int mealTime ;
	
	public SearchFoodAdapter(Context context, String recordDate, int mealTime){
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		this.recordDate = recordDate ;
		this.mealTime = mealTime ;
	}
	
	/**
	 * isRefresh true empties both lists before adding; false appends to both, so later pages join
	 * the full set that filters search.
	 */
	public void setData(List<SearchFoodBean.SearchFoodItem> list, boolean isRefresh) {
		if (isRefresh){
			searchFoodItemList.clear() ;
		}
		searchFoodItemList.addAll(list) ;
		synchronized (loadedItemList) {
			if (isRefresh){
				loadedItemList.clear() ;
			}
			loadedItemList.addAll(list) ;
		}
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return searchFoodItemList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return searchFoodItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_content, null);
			holder.iv_record =  (ImageView)convertView.findViewById(R.id.iv_record);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_calerie = (TextView)convertView.findViewById(R.id.tv_calerie);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchFoodBean.SearchFoodItem searchFoodItem = searchFoodItemList.get(position) ;
		
		// filterStr holds the last text passed to the filter. When it is null or empty, the plain
		// name is shown.
		if(TextUtils.isEmpty(filterStr)){
			holder.tv_name.setText(""+searchFoodItem.getName());
		}else{
			String str=""+searchFoodItem.getName();
				// String.replace wraps every literal, case-sensitive occurrence in a red font tag
				// before Html.fromHtml parses it. For example, with filter 果 the name 苹果汁 shows
				// only 果 in red.
				holder.tv_name.setText(Html.fromHtml(str.replace(filterStr, "<font color='#cc0000'>"+filterStr+"</font>")));
		}
		
		// Calorie value and unit are joined with no space.
		holder.tv_calerie.setText(searchFoodItem.getCalorie()+ searchFoodItem.getCalorieUnit());

		holder.iv_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddSportRecordActivity.launchSelf(context, searchFoodItem.getId(), recordDate, searchFoodItem.getName(), mealTime);
			}
		}) ;
		return convertView;
	}



	/**
	 * 这部分是过滤的代码
	 */
	public Filter getFilter() {
		Filter f=new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				//过滤的主要方法
				String str=constraint.toString();
				// Kept so getView can highlight the same text that decided the match.
				filterStr=str;
				 FilterResults results = new FilterResults();
		            final List<SearchFoodBean.SearchFoodItem> list = new ArrayList<>();
		            final List<SearchFoodBean.SearchFoodItem> loaded;
		            synchronized (loadedItemList) {
		                // Copying under the lock lets the loop run without holding it while
		                // setData adds rows.
		                loaded = new ArrayList<>(loadedItemList);
		            }

		               if(loaded.size() != 0){     
		                    for(SearchFoodBean.SearchFoodItem food : loaded){      
		                         // The match is case-sensitive. indexOf returns 0 for an empty
		                         // string, so an empty constraint keeps every loaded row. For
		                         // loaded rows 苹果, 苹果汁 and 香蕉 with constraint 果, the first two are
		                         // kept.
		                         if(food.name.indexOf(str) >= 0){     
		                              list.add(food);
		                         }      
		                         String up = str.toUpperCase();
		                         if(food.name.indexOf(up) >= 0){
		                              
		                         }          
		                    }    
		             }
		           results.values = list;
		            results.count = list.size();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				//将过滤以后的数据源字段传递给 adapter 
				//发布过滤结果
	            if (results != null && results.values != null) {

	            	// The filtered list replaces the shown list, and setData appends to it. Later
	            	// filters search all loaded rows again.
	            	searchFoodItemList = (List<SearchFoodBean.SearchFoodItem>)results.values;
	                // No matches reports the data as invalidated rather than changed.
	                if(results.count > 0){      
	                     notifyDataSetChanged();     
	                }else{      
	                     notifyDataSetInvalidated();     
	                }      
	           }
			}
		};
		return f;
	}
	
	
	
	class ViewHolder {
		ImageView iv_record;
		TextView tv_name, tv_calerie;
	}
}
