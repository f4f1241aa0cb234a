/*
 * Lists sport search results and narrows them by typed text. setData adds rows both to the shown
 * list and to a locked list of everything loaded. The Filter searches a copy of the loaded rows by
 * name on a worker thread, then replaces the shown list with the matches. getView marks the typed
 * text in red inside each name. The record icon opens the add-record screen with the item's id and
 * name, the record date from the constructor and a fixed 1.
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
import com.seltenor.youyunsheng.model.javaBean.homeBean.SearchSportBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加运动 外的 自定义列表
 */
public class SearchSportAdapter extends BaseAdapter {
	private Context context ;
	private String filterStr;
	private LayoutInflater mInflater;
	/**
	 * The rows on screen. After any filter this refers to the filter's own result list.
	 */
	private List<SearchSportBean.SearchSportItem> searchSportItemList = new ArrayList<>() ;
	/**
	 * Every row loaded so far. Filters read it, so a wider filter finds rows a narrower one left out;
	 * it is locked because filtering runs on a worker thread.
	 */
	private final List<SearchSportBean.SearchSportItem> loadedItemList = new ArrayList<>() ;
	private String recordDate ;
	
	public SearchSportAdapter(Context context, String recordDate){
		this.context = context ;
		this.mInflater = LayoutInflater.from(context);
		this.recordDate = recordDate ;
	}
	
	/**
	 * isRefresh true clears both lists first; false appends, so paged results all stay searchable.
	 */
	public void setData(List<SearchSportBean.SearchSportItem> list, boolean isRefresh) {
		if (isRefresh){
			searchSportItemList.clear() ;
		}
		searchSportItemList.addAll(list) ;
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
		return searchSportItemList.size() ;
	}

	@Override
	public Object getItem(int position) {
		return searchSportItemList.get(position);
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
		final SearchSportBean.SearchSportItem searchSportItem = searchSportItemList.get(position) ;
		
		// With no filter text, the name is shown as is.
		if(TextUtils.isEmpty(filterStr)){
			holder.tv_name.setText(""+searchSportItem.getName());
		}else{
			String str=""+searchSportItem.getName();
				// Every literal, case-sensitive match of filterStr is wrapped in a red font tag,
				// then parsed by Html.fromHtml. For example, filter 跑 in 慢跑 colors only 跑.
				holder.tv_name.setText(Html.fromHtml(str.replace(filterStr, "<font color='#cc0000'>"+filterStr+"</font>")));
		}
		
		// Calorie value and unit are shown joined with no space.
		holder.tv_calerie.setText(searchSportItem.getCalorie()+ searchSportItem.getCalorieUnit());

		holder.iv_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddSportRecordActivity.launch(context, searchSportItem.getId(), recordDate, searchSportItem.getName(), 1);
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
				// Stored for getView, so highlighting follows the text that chose the rows.
				filterStr=str;
				 FilterResults results = new FilterResults();
		            final List<SearchSportBean.SearchSportItem> list = new ArrayList<>();
		            final List<SearchSportBean.SearchSportItem> loaded;
		            synchronized (loadedItemList) {
		                // Only the copy is made while holding the lock; the scan below runs on the
		                // copy, so setData is not blocked for the whole scan.
		                loaded = new ArrayList<>(loadedItemList);
		            }

		               if(loaded.size() != 0){     
		                    for(SearchSportBean.SearchSportItem sport : loaded){      
		                         // Case-sensitive containment. An empty constraint matches every
		                         // row because indexOf of an empty string is 0. With loaded rows
		                         // 慢跑, 跑步 and 游泳, the constraint 跑 keeps two.
		                         if(sport.name.indexOf(str) >= 0){     
		                              list.add(sport);
		                         }      
		                         String up = str.toUpperCase();
		                         if(sport.name.indexOf(up) >= 0){
		                              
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

	            	// The shown list becomes the filtered list. The next filter searches all
	            	// loaded rows again, so a wider filter shows rows this one left out.
	            	searchSportItemList = (List<SearchSportBean.SearchSportItem>)results.values;
	                // An empty result invalidates the data; otherwise the list is redrawn as
	                // changed.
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
