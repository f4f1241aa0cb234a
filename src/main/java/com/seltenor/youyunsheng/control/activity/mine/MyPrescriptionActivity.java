/*
 * Lists the signed-in user's prescriptions in a pull-to-refresh list and opens
 * PrescriptionDetailActivity for the tapped item. initViews creates the adapter and the refresh
 * and click listeners, after which onCreate loads page 0. Pull-down reloads from page 0 and
 * pull-up appends the next page, both through loadData. Its callback updates the shared page and
 * firstLoad fields, passes rows to PrescriptionAdapter and shows or hides the empty text. Umeng
 * page tracking starts in onResume and ends in onPause under this screen's name.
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
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.model.api.MsgInfo;
import com.seltenor.youyunsheng.model.javaBean.PrescriptionBean.PrescriptionBean;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyPrescriptionActivity extends BaseActivity implements View.OnClickListener {

    Context context = this;
    PullToRefreshListView refreshList;
    PrescriptionAdapter adapter;
    TextView emptyView;
    /**
     * Defaults to 0. It is reset on a refresh and incremented after each successful load; after an
     * error or an unsuccessful response it stays put, so the same page is asked for again.
     */
    int page;
    /**
     * True until the first successful response. Every later success scrolls the list to its first
     * row.
     */
    boolean firstLoad = true;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyPrescriptionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prescription);

        initViews();
        // Called after initViews, because the callback needs adapter, emptyView and refreshList to
        // be set.
        loadData(true);
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        refreshList = (PullToRefreshListView) findViewById(R.id.pt_prescription);
        emptyView=(TextView)findViewById(R.id.tv_not_content);
        adapter = new PrescriptionAdapter(context);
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
                PrescriptionBean.Result.PrescriptionItem item=(PrescriptionBean.Result.PrescriptionItem)adapter.getItem(position-1);
                // Passes the item's getLove_id value, which PrescriptionDetailActivity reads from
                // its "id" extra as the prescription to fetch.
                PrescriptionDetailActivity.start(context,item.getLove_id());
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
        // The user id is passed before the page. Example: the first load asks for page 0, and a
        // success sets page to 1. A pull-up then asks for page 1 and appends its rows. A pull-down
        // resets page to 0 and replaces the list.
        ChargeService.getInstance().getPrescriptionList(context, YysApplication.getInstance().getUserId(), page, new ChargeService.PrescriptionCallback() {
            @Override
            public void onSuccess(Object obj) {
                PrescriptionBean prescriptionBean = (PrescriptionBean) obj;
                // An unsuccessful response changes neither the rows nor page nor the empty text;
                // only the header is closed below.
                if (prescriptionBean.isSuccess()) {
                    if (firstLoad) {
                        firstLoad = false;
                    } else {
                        // Runs on every success after the first, appended pages included, and
                        // returns the list to its first row.
                        refreshList.getRefreshableView().setSelection(0);
                    }
                    adapter.setItems(prescriptionBean.getContent().getList(), isRefresh);
                    page++;
                    // Read after setItems, so an empty appended page leaves the text hidden while
                    // earlier rows remain, and an empty refresh shows it.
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
                // page is not advanced, so the next pull-up repeats the request for the same page.
                refreshList.onRefreshComplete();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("MyPrescriptionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyPrescriptionActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Holds the prescription rows; setItems, called from loadData's success path, is the only
     * method that changes them.
     */
    class PrescriptionAdapter extends BaseAdapter {
        private List<PrescriptionBean.Result.PrescriptionItem> items = new ArrayList<>();
        private Context context;
        private LayoutInflater inflater;

        public PrescriptionAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * A refresh clears the old rows before adding the new ones; otherwise the new rows are
         * appended after the existing ones. notifyDataSetChanged then redraws the list.
         */
        public void setItems(List<PrescriptionBean.Result.PrescriptionItem> items, boolean isRefresh) {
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
            // All rows report id 0; the click handler finds rows by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PrescriptionViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new PrescriptionViewHolder();
                // Inflated only when there is no recycled view. The tagged holder lets a reused
                // row skip its four findViewById lookups.
                convertView = inflater.inflate(R.layout.item_my_prescription, null);
                viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.iv_img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.prescription = (TextView) convertView.findViewById(R.id.tv_prescription);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PrescriptionViewHolder) convertView.getTag();
            }

            PrescriptionBean.Result.PrescriptionItem item = items.get(position);

            // Each bind gives the avatar view the current item's user-face URL through the shared
            // Universal Image Loader instance. Name, title and creation date are then set on the
            // row's text views.
            ImageLoader.getInstance().displayImage(item.getUserFace(), viewHolder.avatar);
            viewHolder.name.setText(item.getName());
            viewHolder.time.setText(item.getCreateDate());
            viewHolder.prescription.setText(item.getTitle());

            return convertView;
        }

        class PrescriptionViewHolder {
            CircularImage avatar;
            TextView name;
            TextView prescription;
            TextView time;
        }
    }

}
