/*
 * Lists the signed-in user's orders in a pull-to-refresh list and opens OrderDetailActivity with
 * the tapped order's id. initViews creates the adapter and registers the refresh and click
 * listeners, after which onCreate loads page 0. Pull-down reloads from page 0 and pull-up appends
 * the next page, both through loadData. loadData's callback shares page and firstLoad with the
 * activity and hands each page's rows to OrderAdapter. onResume and onPause report the page's
 * start and end to Umeng analytics under this screen's name.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.api.OrderService;
import com.seltenor.youyunsheng.model.javaBean.OrderBean.OrderListBean;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;

    PullToRefreshListView refreshList;
    TextView emptyView;
    OrderAdapter adapter;
    /**
     * Defaults to 0. It is reset to 0 on a refresh and incremented after each successful load, so
     * an error or an unsuccessful response makes the next pull-up retry the same page.
     */
    int page;
    /**
     * True until the first successful response. Every success after that scrolls the list back to
     * its first row.
     */
    boolean firstLoad = true;

    /**
     * Uses the default activity transition and puts no extras in the Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        initViews();
        // Runs after initViews, because the callback writes to adapter, emptyView and refreshList.
        loadData(true);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        emptyView=(TextView)findViewById(R.id.tv_not_content);
        refreshList = (PullToRefreshListView) findViewById(R.id.pt_order);
        adapter = new OrderAdapter(context);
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
                OrderListBean.Result.OrderItem item=(OrderListBean.Result.OrderItem)adapter.getItem(position-1);
                // Passes the order id, which OrderDetailActivity reads back from its "id" extra.
                OrderDetailActivity.start(context,item.getId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * isRefresh chooses between replacing and appending items; each success moves page on.
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 0;
        }
        // Here the user id comes before the page. Example: the first load asks for page 0, and a
        // success sets page to 1. A pull-up then asks for page 1 and appends its rows. A pull-down
        // resets page to 0 and replaces the rows.
        OrderService.getInstance().getOrderList(context, YysApplication.getInstance().getUserId(), page, new OrderService.OrderCallback() {
            @Override
            public void onSuccess(Object obj) {
                OrderListBean orderListBean = (OrderListBean) obj;
                // An unsuccessful response leaves the rows, page and emptyView unchanged; only the
                // header is closed.
                if (orderListBean.isSuccess()) {
                    if (firstLoad) {
                        firstLoad = false;
                    } else {
                        // Runs on every success after the first, including appends, and returns
                        // the list to its first row.
                        refreshList.getRefreshableView().setSelection(0);
                    }
                    adapter.setItems(orderListBean.getContent().getList(), isRefresh);
                    page++;
                    // Evaluated after setItems, so an empty appended page keeps the empty text
                    // hidden as long as earlier rows remain.
                    if (adapter.getCount()>0){
                        emptyView.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // both pull-down and pull-up loads close the refresh header, on success and on error.
                refreshList.onRefreshComplete();
            }

            @Override
            public void onError(MsgInfo error) {
                // page stays as it was, so the failed page is requested again on the next pull-up.
                refreshList.onRefreshComplete();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MyOrderActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyOrderActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the order rows; only setItems, called from the success path of loadData, changes them.
     */
    class OrderAdapter extends BaseAdapter {
        private List<OrderListBean.Result.OrderItem> items = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public OrderAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Clears the old rows first when isRefresh is true and otherwise appends. It then calls
         * notifyDataSetChanged so the list redraws with the new count.
         */
        public void setItems(List<OrderListBean.Result.OrderItem> items, boolean isRefresh) {
            if (isRefresh) {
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
            // All rows report id 0; clicks are resolved by position through getItem.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new OrderViewHolder();
                // A row is inflated only when no view is offered for recycling; the holder stored
                // as its tag avoids repeated findViewById calls on reuse.
                convertView = inflater.inflate(R.layout.item_my_order, null);
                viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.iv_img);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (OrderViewHolder) convertView.getTag();
            }

            OrderListBean.Result.OrderItem item = items.get(position);

            // The avatar is loaded from the user-face URL through the shared Universal Image
            // Loader instance, so a recycled row's image view is given the new row's URL each
            // time.
            ImageLoader.getInstance().displayImage(item.getUserFace(), viewHolder.avatar);
            viewHolder.title.setText(item.getTitle());
            viewHolder.time.setText(item.getDate());

            return convertView;
        }

        class OrderViewHolder {
            CircularImage avatar;
            TextView title;
            TextView time;
        }
    }

}
