/*
 * Shows the user's saved headlines as a pull-to-refresh list that loads page by page and lets a
 * long press remove an entry. collectHeadline fetches one page for the current index. A refresh
 * resets index to 0 and replaces the adapter's rows, while reaching the last row appends the next
 * page if the server reported one. index and hasNext change only on a successful page with rows,
 * so index names the next page to ask for. Tapping a row opens its detail, and a confirmed delete
 * reloads the list from the first page.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.DialogDeleteCollect;
import com.seltenor.youyunsheng.control.activity.discover.HeadlineDetailActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.CollectHeadlineBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectHeadlineFragment extends BaseFragment {

    private View view;
    private PullToRefreshListView pt_collectHeadline;
    private TextView tv_not_content;

    /**
     * index is the page number to request next; hasNext records whether the last loaded page said
     * another follows. Both change only in collectHeadline's success path.
     */
    private int index = 0;
    private boolean hasNext = true;

    private CollectHeadlineAdapter collectHeadlineAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cached, so a recreated view hierarchy reuses it and initView and
        // the first load run once per fragment instance.
        if(view == null){
            view = View.inflate(getActivity(), R.layout.fragment_collect_headline, null);

            initView();

            collectHeadline(true);

        }
        return view;
    }

    private void initView(){
        pt_collectHeadline = (PullToRefreshListView) view.findViewById(R.id.pt_collectHeadline);
        tv_not_content = (TextView) view.findViewById(R.id.tv_not_content);

        collectHeadlineAdapter = new CollectHeadlineAdapter(getActivity());
        pt_collectHeadline.getRefreshableView().setAdapter(collectHeadlineAdapter);

        pt_collectHeadline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                collectHeadline(true);
            }
        });

        pt_collectHeadline.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // hasNext starts true so the first scroll to the bottom can load; once a page
                // reports next other than 1, later scrolls only toast.
                if (hasNext) {
                    collectHeadline(false);
                } else {
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });

        pt_collectHeadline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's bean is read from the clicked view's adapter; an id of 0 is treated as
                // no headline and ignored.
                CollectHeadlineBean.CollectHeadlineItem collectHeadlineItem = (CollectHeadlineBean.CollectHeadlineItem) parent.getAdapter().getItem(position);
                if(collectHeadlineItem != null && collectHeadlineItem.getId() != 0)
                    HeadlineDetailActivity.launch(getActivity(), collectHeadlineItem.getId());
            }
        });

        pt_collectHeadline.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final CollectHeadlineBean.CollectHeadlineItem collectHeadlineItem = (CollectHeadlineBean.CollectHeadlineItem) parent.getAdapter().getItem(position);

                // Stored in the dialog field so deleteHeadline's callback can dismiss it; each
                // long press creates a new dialog whose submit button captures that row's item.
                dialog = new DialogDeleteCollect(getActivity());
                dialog.show();

                dialog.getTv_submit().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteHeadline(collectHeadlineItem.getId());
                    }
                });
                // The long press is consumed, so releasing it does not also open the item.
                return true;
            }
        });
    }

    /**
     * 获取收藏的资讯列表
     */
    private void collectHeadline(final boolean isRefresh){
       // A refresh restarts at page 0; a load-more call keeps the index left by the last success,
       // e.g. after page 0 reported next=1 it asks for page 1.
       if(isRefresh){
          index = 0;
       }
       UserClient.getInstance().userCollectHeadline(getActivity(), YysApplication.getInstance().getUserId(), index, new HttpUtil.LoadingListener() {
           @Override
           public void onLoadingStart() {
               // Pairs with hideLoadingPopup in onLoadingFinish.
               showLoadingPopup();
           }

           @Override
           public void onLoadingSuccess(int statusCode, JSONObject response) {
               if(statusCode == 200 && response != null){
                   LogUtils.d("---> collectHeadline res " + response);
                   if(response.has("code") && response.optInt("code") == 100){
                       CollectHeadlineBean collectHeadlineBean = FastJsonUtil.parseJsonToBean(response+"",CollectHeadlineBean.class);

                       if(isRefresh && (collectHeadlineBean.getResult().getList() == null || collectHeadlineBean.getResult().getList().size() == 0)){
                           // An empty refresh hides the list and shows the placeholder, as when a
                           // refresh after deleting the last item returns nothing; an empty later
                           // page leaves the rows shown.
                           pt_collectHeadline.setVisibility(View.GONE);
                           tv_not_content.setVisibility(View.VISIBLE);
                       }else{
                           // A non-empty page shows the list again and passes isRefresh on, so the
                           // adapter clears before a refresh but appends later pages. index
                           // advances only when next is 1: page 0 with next=1 moves index to 1,
                           // while next=0 stops further loads and leaves index as is.
                           if(collectHeadlineBean != null && collectHeadlineBean.getCode() == 100 && collectHeadlineBean.getResult() != null
                                   && collectHeadlineBean.getResult().getList() != null && collectHeadlineBean.getResult().getList().size() > 0){

                               pt_collectHeadline.setVisibility(View.VISIBLE);
                               tv_not_content.setVisibility(View.GONE);

                               collectHeadlineAdapter.setData(collectHeadlineBean.getResult().getList(),isRefresh);
                               if(collectHeadlineBean.getResult().getNext() == 1){
                                   hasNext = true;
                                   index++;
                               }else{
                                   hasNext = false;
                               }
                           }
                       }
                   }
               }
           }

           @Override
           public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

           }

           @Override
           public void onLoadingNoNetWork() {

           }

           @Override
           public void onLoadingFinish() {
               // Ends the pull indicator and the loading popup opened in onLoadingStart for this
               // request.
               pt_collectHeadline.onRefreshComplete();
               hideLoadingPopup();
           }
       });
    }

    /**
     * 删除该条收藏
     */
    DialogDeleteCollect dialog;
    private void deleteHeadline(int headlineId){
        // Sends the headline id and user id through DiscoverClient.collectHeadline; a code of 100
        // is treated as the entry being removed. Other outcomes do nothing, so the dialog stays
        // open.
        DiscoverClient.getInstance().collectHeadline(getActivity(), headlineId, YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if(statusCode == 200 && response != null){
                    LogUtils.d("--->deleteHeadline res " + response);
                    if(response.has("code") && response.optInt("code") == 100){
                        // The list is reloaded from page 0 rather than dropping the row locally,
                        // which resets paging; if that was the last entry the empty refresh shows
                        // the placeholder.
                        collectHeadline(true);
                        showToast("删除成功");
                        if(dialog.isShowing())
                          dialog.dismiss();
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCollectHeadlineFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCollectHeadlineFragment");
        BaseActivity.hiddenBackFirstPop();
    }

    /**
     * Holds the rows of every loaded page in one list, changed only through setData.
     */
    class CollectHeadlineAdapter extends BaseAdapter{

        private List<CollectHeadlineBean.CollectHeadlineItem> collectHeadlineItemList = new ArrayList<CollectHeadlineBean.CollectHeadlineItem>();
        private LayoutInflater mInflater;
        private Context context;

        class ViewHolder{
            TextView tv_headline_title;
            TextView tv_userName;
            TextView tv_viewNum;
            TextView tv_time;
        }

        public CollectHeadlineAdapter(Context con){
            context = con;
            mInflater = LayoutInflater.from(con);
        }

        /**
         * isFresh true clears before adding, so a refresh returning 5 rows while 20 are shown
         * leaves 5; false appends, giving 25.
         */
        public void setData(List<CollectHeadlineBean.CollectHeadlineItem> list,boolean isFresh){
            if(isFresh)
                collectHeadlineItemList.clear();
            collectHeadlineItemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return collectHeadlineItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectHeadlineItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks look items up by position, so the id is not used
            // here.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated and its TextViews cached in a ViewHolder tag
            // only when convertView is null; otherwise the cached views are just refilled.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_collect_headline,null);

                viewHolder.tv_headline_title = (TextView) convertView.findViewById(R.id.tv_headline_title);
                viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
                viewHolder.tv_viewNum = (TextView) convertView.findViewById(R.id.tv_viewNum);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CollectHeadlineBean.CollectHeadlineItem collectHeadlineItem = collectHeadlineItemList.get(position);
            viewHolder.tv_headline_title.setText(collectHeadlineItem.getTitle());
            viewHolder.tv_userName.setText(collectHeadlineItem.getNickName());
            // The count is turned into a String so setText does not read the int as a string
            // resource id.
            viewHolder.tv_viewNum.setText(collectHeadlineItem.getViewCount()+"");
            viewHolder.tv_time.setText(DateFormatUtil.timeStringFormat(collectHeadlineItem.getCreateTime()));

            return convertView;
        }

    }
}
