/*
 * Lets the user search foods by keyword and open a result in FoodDetailActivity, while keeping a
 * history of up to five distinct keywords. One ListView shows two adapters in turn:
 * CacheSearchAdapter over searchKeyList until results arrive, then SearchFoodAdapter holding the
 * server results. search() saves the keyword and starts page 0 through searchFood. Reaching the
 * end of the list asks for the next page while hasNext holds and no request is out. The fields
 * keyWord, index, hasNext and isLoading carry the paging state, and the click handlers and the
 * network callbacks share them.
 */
package com.seltenor.youyunsheng.control.activity.home.diet;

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
import com.seltenor.youyunsheng.control.adapter.SearchFoodAdapter;
import com.seltenor.youyunsheng.control.adapter.SearchSportAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.HomeClient;
import com.seltenor.youyunsheng.model.apiClient.SearchClient;
import com.seltenor.youyunsheng.model.javaBean.homeBean.SearchFoodBean;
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

/**
 * 搜索食物
 */
public class SearchFoodActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_search_record;
    private TextView tv_clear_record;
    private View divider;
    private EditText et_search_keyword;
    private Context context = this;
    /**
     * The page number sent with the next request. It is reset to 0 for a new search and increased
     * by one when the server reports a further page.
     */
    private int index = 0;
    private int mealTime;
    private PullToRefreshListView pt_searchListView;
    private ListView lv_search;
    /**
     * Set to false once a response reports no further page.
     */
    private boolean hasNext = true;
    /**
     * True while a page request is out, so reaching the list end again sends no second request.
     */
    private boolean isLoading = false;
    private LinearLayout ll_list;
    private SearchFoodAdapter searchFoodAdapter;
    private CacheSearchAdapter cacheSearchAdapter;
    /**
     * The key under which SearchClient stores this screen's keyword history.
     */
    private static final String FOOD_KEYWORD = "food_keyword";
    /**
     * The last submitted search text. It is compared with the input to skip repeats and is applied
     * as the result filter.
     */
    private CharSequence keyWord = "";
    /**
     * The keyword history, newest first, holding at most five entries; it backs
     * CacheSearchAdapter.
     */
    private LinkedList<String> searchKeyList;
    private String recordDate;
    String cache_food;

    public static void launch(Context ctx,String recordDate,int mealTime){
        Intent intent = new Intent();
        intent.setClass(ctx,SearchFoodActivity.class);
        intent.putExtra("recordDate", recordDate);
        intent.putExtra("mealTime", mealTime);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_food);
        recordDate = getIntent().getStringExtra("recordDate");
        mealTime = getIntent().getIntExtra("mealTime",0);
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
        // The inner ListView of the pull-to-refresh view; adapters are set on this list.
        lv_search = pt_searchListView.getRefreshableView();
        pt_searchListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                if (isLoading) {
                    return;
                }
                // Loads the next page with the current keyWord and isRefresh false, so index is
                // not reset.
                if (hasNext) {
                    searchFood(keyWord.toString(),false);
                } else {
                    showToast("没有更多了");
                    hasNext = false;
                }

            }
        });
        pt_searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's class shows which adapter is on the list. Positions count the header
                // row of the pull-to-refresh list, so the adapter index is position minus one.
                if(parent.getItemAtPosition(position)!=null && parent.getItemAtPosition(position).getClass() == SearchFoodBean.SearchFoodItem.class){
                    SearchFoodBean.SearchFoodItem searchFoodItem =  (SearchFoodBean.SearchFoodItem)searchFoodAdapter.getItem(position-1);
                    FoodDetailActivity.launch(context, searchFoodItem.getId(),recordDate,mealTime);
                }else{
                    // Tapping a history entry only puts it in the input box with the cursor at the
                    // end. The search starts when tv_search is tapped.
                    String key = (String) cacheSearchAdapter.getItem(position-1);
                    LogUtils.d("---> key " + key);
                    et_search_keyword.setText(key);
                    et_search_keyword.setSelection(key.length());
                }

            }
        });
        // Loads the stored keywords, and the history header views are shown only if at least one
        // was stored.
        List<String > keyCacheList = new ArrayList<>();
        keyCacheList = SearchClient.getIntance().getSearchKeyword(this,FOOD_KEYWORD,cache_food);
        searchKeyList = new LinkedList<>();
        searchKeyList.addAll(keyCacheList);
        LogUtils.d("------>size:" + searchKeyList.size());
        if(searchKeyList.size() == 0){
            tv_search_record.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tv_clear_record.setVisibility(View.GONE);
        }else{
            tv_search_record.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_clear_record.setVisibility(View.VISIBLE);
        }
        if(cacheSearchAdapter==null){
            cacheSearchAdapter = new CacheSearchAdapter();
            lv_search.setAdapter(cacheSearchAdapter);
        }else{
            cacheSearchAdapter.notifyDataSetChanged();
        }

        // Created here but attached to the list only when refreshListView receives the first
        // results.
        searchFoodAdapter = new SearchFoodAdapter(context,recordDate,mealTime);

    }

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
                search();
                hideSoftKeyBoard();
                break;
            case R.id.tv_clear_record:
                // Clears both the stored history and the in-memory list, so the history adapter
                // shows no rows.
                SearchClient.getIntance().clearCacheData(this,FOOD_KEYWORD,cache_food);
                tv_search_record.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tv_clear_record.setVisibility(View.GONE);
                searchKeyList.clear();
                cacheSearchAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void search() {

        // Submitting the same text again does nothing, so a repeat tap does not reload page 0. A
        // failed search clears keyWord, so the same text can be searched again.
        if (TextUtils.equals(keyWord, et_search_keyword.getText().toString())) {
            return;
        }
        keyWord = et_search_keyword.getText().toString();
        // Empty input stops here, after keyWord has already become empty.
        if(TextUtils.isEmpty(keyWord)){
            return;
        }
        // The keyword is saved before the request, so it stays in the history even if the search
        // then fails.
        saveKeyWordsCache(keyWord);
        if(TextUtils.isEmpty(keyWord.toString())){
            lv_search.setAdapter(cacheSearchAdapter);
            tv_search_record.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tv_clear_record.setVisibility(View.VISIBLE);
        }else{
            tv_search_record.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tv_clear_record.setVisibility(View.GONE);
            searchFood(keyWord.toString(), true);
        }

    }

    private void searchFood(String keyword, final boolean isRefresh) {

        if (TextUtils.isEmpty(keyword))
            return;
        // A new search restarts at page 0.
        if (isRefresh) {
            index = 0;
        }
        // Set before the request and cleared in onLoadingFinish, which blocks end-of-list requests
        // in the meantime.
        isLoading = true;
        HomeClient.getInstance().searchFood(context, index, keyword,mealTime, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {
                // A failed search can be submitted again with the same text.
                if (isRefresh) {
                    keyWord = "";
                }
            }

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {

                if (statusCode == 200 && response != null) {

                    LogUtils.d("---->searchSport res  " + response);
                    if (response.has("code") && response.optInt("code") == 100) {
                        SearchFoodBean searchFoodBean = FastJsonUtil.parseJsonToBean(
                                "" + response, SearchFoodBean.class);

                        if (searchFoodBean == null || searchFoodBean.getResult() == null
                                || searchFoodBean.getCode() != 100) {
                            return;
                        }

                        refreshListView(searchFoodBean.getResult().getFoods(),isRefresh);
                        // For example, page 0 with next equal to 1 sets index to 1, so the next
                        // end-of-list request asks for page 1. Any other value stops paging.
                        if (searchFoodBean.getResult().getNext() == 1) {
                            hasNext = true;
                            index++;
                        } else {
                            hasNext=false;
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable error, JSONObject errorResponse) {
                if (isRefresh) {
                    keyWord = "";
                }
            }

            @Override
            public void onLoadingFinish() {
                // Ends the pull-to-refresh indicator whatever the result.
                pt_searchListView.onRefreshComplete();
                isLoading = false;
            }
        });

    }

    private void refreshListView(List<SearchFoodBean.SearchFoodItem> list,boolean isRefresh) {
        if (list != null) {
            // The history adapter is replaced by the results adapter only when the list does not
            // already show SearchFoodAdapter.
            Adapter adapter = lv_search.getAdapter();
            // The list wraps its adapter with the pull-to-refresh header and footer rows.
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter == null || !(adapter instanceof SearchFoodAdapter)) {
                lv_search.setAdapter(searchFoodAdapter);
            }
            // The refresh flag is passed on with the new page.
            searchFoodAdapter.setData(list,isRefresh);
            if (!TextUtils.isEmpty(keyWord)) {
                searchFoodAdapter.getFilter().filter(keyWord);
            }
            lv_search.setTextFilterEnabled(true);
            searchFoodAdapter.notifyDataSetChanged();
            ll_list.setVisibility(View.VISIBLE);
            // A page with no foods hides the list and shows a toast.
            if (list.size() <= 0){
                ll_list.setVisibility(View.GONE);
                showToast("暂无此食物");
            }

        }
    }

    private void saveKeyWordsCache(CharSequence s) {
        // Created on demand if initView has not set it.
        if(searchKeyList==null){
            searchKeyList = new LinkedList<>();
        }
        if (!TextUtils.isEmpty(s)) {
            searchKeyList.addFirst(s.toString());
        }
        LogUtils.d("------->save key:" + s);
        // de-duplicate while keeping the newest keyword first
        Set<String> set = new LinkedHashSet<String>();
        // For example, with [a,b,c,d,e] and a new "c", the list becomes [c,a,b,c,d,e] and then
        // [c,a,b,d,e]. With a new "f", it becomes [f,a,b,c,d,e], and the loop below drops "e".
        set.addAll(searchKeyList);
        searchKeyList.clear();
        searchKeyList.addAll(set);
        while(searchKeyList.size() > 5){
            searchKeyList.removeLast();
        }
        // The history adapter reads the list directly, so it is notified before the list is saved.
        cacheSearchAdapter.notifyDataSetChanged();
        SearchClient.getIntance().saveSearchKeyword(this, FOOD_KEYWORD, searchKeyList,cache_food);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SearchFoodActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SearchFoodActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Reads searchKeyList directly, so any change to that list needs notifyDataSetChanged.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if(convertView==null){
                convertView = View.inflate(SearchFoodActivity.this,R.layout.item_cache_search,null);
            }
            TextView tv_keyword = (TextView) convertView.findViewById(R.id.tv_keyword);
            tv_keyword.setText(""+searchKeyList.get(position));
            return convertView;
        }
    }

}
