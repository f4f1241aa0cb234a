/*
 * Searches sports by keyword and keeps a short history of past keywords, on a single
 * pull-to-refresh list. The list first shows the stored keywords through CacheSearchAdapter. The
 * first successful search swaps in SearchSportAdapter, and reaching the list end loads further
 * pages. keyWord, index, hasNext and isLoading are shared between search(), searchSport() and the
 * list listeners, so the same keyword is not searched twice and only one page request runs at a
 * time. Tapping a result opens its detail with the recordDate this screen was launched with.
 */
package com.seltenor.youyunsheng.control.activity.home.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.adapter.SearchSportAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.apiClient.SearchClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SearchSportBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SearchSportActivity extends BaseActivity implements View.OnClickListener {
	private String recordDate;
	private Context context = this;
	private EditText et_search_keyword;
	private ListView lv_search;
	private PullToRefreshListView pt_searchListView;
	private LinearLayout ll_list;

	private SearchSportAdapter searchSportAdapter;
	private static final String SPORT_KEYWORD = "sport_keyword";
	private CacheSearchAdapter cacheSearchAdapter;
	String cache_sport;

	private int index = 0;
	private boolean hasNext = true;
	/**
	 * True while a page request is out, so reaching the list end again sends no second request.
	 */
	private boolean isLoading = false;
	private LinkedList<String> searchKeyList;
	/**
	 * Last keyword actually searched. search() compares the box text against it, so searching the
	 * same text again sends no request, unless that search failed and cleared it.
	 */
	private CharSequence keyWord = "";

	private TextView tv_search_record, tv_clear_record;
	private View divider;

	/**
	 * Starts this screen. The recordDate is passed on unchanged to each sport detail opened from
	 * the results.
	 */
	public static void launch(Context context, String recordDate) {
		Intent intent = new Intent();
		intent.setClass(context, SearchSportActivity.class);
		intent.putExtra("recordDate", recordDate);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_sport);
		recordDate = getIntent().getStringExtra("recordDate");
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.iv_clear_keyword).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		tv_search_record = (TextView) findViewById(R.id.tv_search_record);
		tv_clear_record = (TextView) findViewById(R.id.tv_clear_record);
		ll_list = (LinearLayout) findViewById(R.id.ll_list);
		divider = findViewById(R.id.divider);

		tv_clear_record.setOnClickListener(this);

		et_search_keyword = (EditText) findViewById(R.id.et_search_keyword);
		pt_searchListView = (PullToRefreshListView) findViewById(R.id.pt_searchListView);

		lv_search = pt_searchListView.getRefreshableView();

		// Pages with the last searched keyword, not the box text, so edits not yet submitted don't
		// change which results are extended.
		pt_searchListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (isLoading) {
					return;
				}
				if (hasNext) {
					searchSport(keyWord.toString(), false);
				} else {
					showToast("没有更多了");
					hasNext = false;
				}
			}
		});

		pt_searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Result rows and keyword rows share one ListView, so the item's class decides
				// which adapter the row came from. The adapter index is position - 1 because one
				// leading header row is counted: the first keyword row, at position 1, is cache
				// entry 0.
				if (parent.getItemAtPosition(position) != null
						&& parent.getItemAtPosition(position).getClass() == SearchSportBean.SearchSportItem.class) {
					SearchSportBean.SearchSportItem item = (SearchSportBean.SearchSportItem) searchSportAdapter
							.getItem(position - 1);
					SportDetailActivity.launch(context, item.getId(), recordDate);
				} else {
					String key = (String) cacheSearchAdapter.getItem(position - 1);
					LogUtils.d("---> key " + key);
					// Picking a keyword only fills the box and puts the cursor at its end. The
					// user must still tap search.
					et_search_keyword.setText(key);
					et_search_keyword.setSelection(key.length());
				}
			}
		});

		// 读取本地缓存--------------------------------------------------------------
		List<String> keyCacheList = new ArrayList<String>();// 读取本地缓存
		// The saved keywords are loaded once, here. The record title, divider and clear button
		// show only when at least one is stored.
		keyCacheList = SearchClient.getIntance().getSearchKeyword(this, SPORT_KEYWORD, cache_sport);
		searchKeyList = new LinkedList<String>();
		searchKeyList.addAll(keyCacheList);
		LogUtils.d("------>size:" + searchKeyList.size());
		if (searchKeyList.size() == 0) {
			tv_search_record.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			tv_clear_record.setVisibility(View.GONE);
		} else {
			tv_search_record.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			tv_clear_record.setVisibility(View.VISIBLE);
		}
		if (cacheSearchAdapter == null) {
			cacheSearchAdapter = new CacheSearchAdapter();
			lv_search.setAdapter(cacheSearchAdapter);
		} else {
			cacheSearchAdapter.notifyDataSetChanged();
		}
		// 读取本地缓存--------------------------------------------------------------
		searchSportAdapter = new SearchSportAdapter(context, recordDate);
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_clear_keyword:
			et_search_keyword.setText("");
			break;
		case R.id.tv_search:
			// search() does nothing when the box text equals the last searched keyword, but the
			// keyboard is hidden either way.
			search();
			hideSoftKeyBoard();
			break;
		case R.id.tv_clear_record:
			// Clears both the stored keywords and the in-memory list the cache adapter reads, so
			// the shown history empties at once.
			SearchClient.getIntance().clearCacheData(this, SPORT_KEYWORD, cache_sport);
			tv_search_record.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			tv_clear_record.setVisibility(View.GONE);
			searchKeyList.clear();
			cacheSearchAdapter.notifyDataSetChanged();
			break;
		}
	}

	private void search() {
		// An empty box that differs from keyWord only resets keyWord to "". Nothing is saved or
		// requested, but the next non-empty search goes out even if it repeats the old text.
		if (!TextUtils.equals(keyWord, et_search_keyword.getText().toString())) {
			keyWord = et_search_keyword.getText().toString();
			if (!TextUtils.isEmpty(keyWord)) {
				// The keyword enters the history before the request, so it is kept even when the
				// search fails.
				saveKeyWordsCache(keyWord);
				if (TextUtils.isEmpty(keyWord.toString())) {
					lv_search.setAdapter(cacheSearchAdapter);
					tv_search_record.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
					tv_clear_record.setVisibility(View.VISIBLE);
				} else {
					tv_search_record.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
					tv_clear_record.setVisibility(View.GONE);
					// true restarts paging at index 0, so a new keyword never continues the
					// previous keyword's pages.
					searchSport(keyWord.toString(), true);
				}
			}
		}
	}

	private void searchSport(String keyword, final boolean isRefresh) {
		if (!TextUtils.isEmpty(keyword)) {
			if (isRefresh) {
				index = 0;
			}
			// Cleared only in onLoadingFinish(), so a new page cannot be requested until the
			// current one ends.
			isLoading = true;
			HomeClient.getInstance().searchSport(context, index, keyword, new HttpUtil.LoadingListener() {
				@Override
				public void onLoadingStart() {
				}

				@Override
				public void onLoadingSuccess(int StatusCode, JSONObject response) {
					if (StatusCode == 200 && response != null) {
						LogUtils.d("---->searchSport res  " + response);
						if (response.has("code") && response.optInt("code") == 100) {
							SearchSportBean searchSportBean = FastJsonUtil.parseJsonToBean("" + response,
									SearchSportBean.class);
							if (searchSportBean != null && searchSportBean.getResult() != null
									&& searchSportBean.getCode() == 100) {
								// Results are shown only when both the HTTP status is 200 and the
								// body code is 100. Other replies leave the list, index and
								// hasNext as they were.
								refreshListView(searchSportBean.getResult().getSports(), isRefresh);
								// next == 1 means another page exists. For example, a first search
								// at index 0 with next 1 moves index to 1, and the next
								// end-of-list request asks for index 1.
								if (searchSportBean.getResult().getNext() == 1) {
									hasNext = true;
									index++;
								} else {
									hasNext = false;
								}
							}
						}
					}
				}

				@Override
				public void onLoadingNoNetWork() {
					// A failed search can be submitted again with the same text.
					if (isRefresh) {
						keyWord = "";
					}
				}

				@Override
				public void onLoadingFailure(int StatusCode, Throwable error, JSONObject errorResponse) {
					// Only a first-page failure resets keyWord. A failed later page keeps it, so
					// reaching the list end retries that same index.
					if (isRefresh) {
						keyWord = "";
					}
				}

				@Override
				public void onLoadingFinish() {
					// Runs after success or failure, ending the pull-to-refresh spinner and
					// unlocking the next page load.
					pt_searchListView.onRefreshComplete();
					isLoading = false;
				}
			});
		}
	}

	private void refreshListView(List<SearchSportBean.SearchSportItem> list, boolean isRefresh) {
		// A reply without a sports list changes nothing on screen.
		if (list != null) {
			Adapter adapter = lv_search.getAdapter();
			// The first results replace the cached-keyword adapter on the same ListView, which
			// wraps its adapter with the pull-to-refresh header and footer rows.
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter == null || !(adapter instanceof SearchSportAdapter)) {
				lv_search.setAdapter(searchSportAdapter);
			}
			// isRefresh is passed on so the adapter can tell a first page from a further one.
			searchSportAdapter.setData(list, isRefresh);
			if (!TextUtils.isEmpty(keyWord)) {
				// The adapter's filter is also run with the searched keyword on the rows just set.
				searchSportAdapter.getFilter().filter(keyWord);
			}
			lv_search.setTextFilterEnabled(true);
			searchSportAdapter.notifyDataSetChanged();
			ll_list.setVisibility(View.VISIBLE);
			// The check looks only at this reply's list. An empty later page therefore also hides
			// the list and shows the "no such sport" toast.
			if (list.size() <= 0) {
				ll_list.setVisibility(View.GONE);
				showToast("暂无此运动");
			}
		}
	}

	/**
	 * Reads searchKeyList directly, so every change to that list must be followed by
	 * notifyDataSetChanged(). Row views are recycled through convertView.
	 */
	class CacheSearchAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return searchKeyList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchKeyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			if (convertView == null) {
				convertView = View.inflate(SearchSportActivity.this, R.layout.item_cache_search, null);
			}
			TextView tv_keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
			tv_keyword.setText("" + searchKeyList.get(position));
			return convertView;
		}
	}

	private void saveKeyWordsCache(CharSequence s) {
		if (searchKeyList == null) {
			searchKeyList = new LinkedList<String>();
		}
		if (!TextUtils.isEmpty(s)) {
			// The new keyword goes first. The set below keeps the first copy of each keyword, so a
			// repeated keyword moves to the front. For example, [b, a, c] with "a" gives [a, b, a,
			// c], then [a, b, c].
			searchKeyList.addFirst(s.toString());
		}
		LogUtils.d("------->save key:" + s);
		// removes duplicates while keeping the newest keywords first
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(searchKeyList);

		searchKeyList.clear();
		searchKeyList.addAll(set);

		// At most five keywords are kept. The oldest ones, at the end, are dropped.
		while (searchKeyList.size() > 5) {
			searchKeyList.removeLast();
		}
		cacheSearchAdapter.notifyDataSetChanged();

		// The trimmed list is written back to storage at once, so history survives leaving the
		// screen.
		SearchClient.getIntance().saveSearchKeyword(this, SPORT_KEYWORD, searchKeyList, cache_sport);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page-start and resume here pair with page-end and pause in onPause(), so the analytics
		// count time spent on this screen.
		MobclickAgent.onPageStart("SearchSportActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchSportActivity");
		MobclickAgent.onPause(this);
	}
}
