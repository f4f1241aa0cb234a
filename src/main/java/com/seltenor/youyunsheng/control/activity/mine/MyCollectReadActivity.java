/*
 * Shows the signed-in user's collected reading items in a pull-to-refresh list and opens a tapped
 * item in WebViewActivity with its title and URL. onCreate binds the views, then sets up the
 * adapter and listeners, then requests page 0. Pull-down reloads from page 0 and pull-up appends
 * the next page; both go through loadData. loadData's callback shares the page counter and
 * firstLoad flag with the rest of the activity, fills CollectAdapter, and shows or hides the
 * empty-content text. Both the back icon and the back key leave with a slide-down exit animation.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.WebViewActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CaseApi;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.mineBean.CollectListBean;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectReadActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Held so that anonymous listeners and callbacks can pass the Activity as a Context; onClick
     * and onKeyDown cast it back to Activity to set the exit animation.
     */
    Context context=this;

    PullToRefreshListView refreshList;
    CollectAdapter adapter;
    private TextView notContentView;
    /**
     * Index of the next page to request: 0 after a refresh, plus one after each successful load,
     * and unchanged after an error or an unsuccessful response.
     */
    int page=0;
    /**
     * True until the first successful response. That response keeps the current scroll position;
     * every later success scrolls to the first row.
     */
    boolean firstLoad=true;

    /**
     * The context must be an Activity, because it is cast to one to set the slide-in transition
     * after startActivity.
     */
    public static void start(Context context){
        Intent intent=new Intent();
        intent.setClass(context,MyCollectReadActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect_read);

        // initViews must run first because initList uses refreshList. loadData comes last because
        // its callback writes to the adapter, refreshList and notContentView.
        initViews();
        initList();
        loadData(true);

    }

    private void initViews(){
        findViewById(R.id.iv_back).setOnClickListener(this);
        refreshList=(PullToRefreshListView)findViewById(R.id.pt_collect);
        notContentView=(TextView)findViewById(R.id.tv_not_content);
    }

    private void initList(){
        adapter=new CollectAdapter(context);
        refreshList.getRefreshableView().setAdapter(adapter);

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadData(false);
            }
        });
        refreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

        refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the pull-to-refresh header takes list position 0
                CollectListBean.Result.CollectItem item=(CollectListBean.Result.CollectItem)adapter.getItem(position-1);
                WebViewActivity.start(context,item.getTitle(),item.getUrl());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                ((Activity)context).overridePendingTransition(0,R.anim.activity_up_to_bottom);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only for the back key, which finishes with the same downward animation as
        // the back icon. Any other key returns false, so this method does not handle it.
        boolean flag=false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                ((Activity)context).overridePendingTransition(0,R.anim.activity_up_to_bottom);
                flag=true;
                break;
        }
        return flag;
    }


    /**
     * isRefresh selects between replacing the adapter items and appending to them; each success
     * moves page on.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        // The argument order here is context, page, user id. Example: opening the screen requests
        // page 0, and a success sets page to 1. A pull-up then requests page 1 and appends its
        // rows. A pull-down resets page to 0 and replaces the rows.
        CaseApi.getInstance().getCollectList(context, page, YysApplication.getInstance().getUserId(), new CaseApi.CaseCallback() {
            @Override
            public void onSuccess(Object obj) {
                CollectListBean collectListBean = (CollectListBean) obj;
                // An unsuccessful response leaves the rows, page and the empty text as they were;
                // only the header is closed.
                if (collectListBean.isSuccess()) {
                    if (firstLoad) {
                        firstLoad = false;
                    } else {
                        // Runs on every success after the first, appended pages included, and
                        // moves the list back to its first row.
                        refreshList.getRefreshableView().setSelection(0);
                    }
                    adapter.setItems(collectListBean.getContent().getList(), isRefresh);
                    page++;

                    // Checked after setItems, so it reflects the merged list. An empty page
                    // appended to existing rows keeps the text hidden; an empty refresh shows it.
                    if (adapter.getCount()>0){
                        notContentView.setVisibility(View.GONE);
                    }else{
                        notContentView.setVisibility(View.VISIBLE);
                    }
                }
                // both pull-down and pull-up loads close the refresh header, on success and on error.
                refreshList.onRefreshComplete();
            }

            @Override
            public void onError(MsgInfo error) {
                // page is not advanced, so the next pull-up asks for the same page again.
                refreshList.onRefreshComplete();
            }
        });

    }

    /**
     * Holds the rows shown in the list; setItems, called from loadData's success path, is the only
     * method that changes them.
     */
    class CollectAdapter extends BaseAdapter{
        private List<CollectListBean.Result.CollectItem>items=new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;
        public CollectAdapter(Context context){
            this.context=context;
            this.inflater=LayoutInflater.from(context);
        }

        /**
         * When isRefresh is true the old rows are replaced; otherwise the new rows are appended in
         * response order, and repeated entries are kept. notifyDataSetChanged makes the list
         * redraw.
         */
        public void setItems(List<CollectListBean.Result.CollectItem>items,boolean isRefresh){
            if(isRefresh){
                this.items.clear();
            }
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so code that handles rows uses the position and not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CollectViewHolder viewHolder;
            if(convertView==null){
                viewHolder=new CollectViewHolder();
                // Inflated only when no recycled view is offered. Later calls reuse convertView
                // and its tagged holder, so the child views are not looked up again.
                convertView=inflater.inflate(R.layout.item_collect_read,null);
                viewHolder.image=(ImageView)convertView.findViewById(R.id.iv_img);
                viewHolder.title=(TextView)convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            }else{
                viewHolder=(CollectViewHolder)convertView.getTag();
            }

            CollectListBean.Result.CollectItem item=items.get(position);
            viewHolder.title.setText(item.getTitle());
            // The image is loaded from the item's URL through ImageLoaderUtil with the HTTP
            // prefix. A recycled row's image view is handed the new URL each time the row is
            // bound.
            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP,item.getImg_url(),viewHolder.image);

            return convertView;
        }

        class CollectViewHolder{
            ImageView image;
            TextView title;
        }
    }

}
