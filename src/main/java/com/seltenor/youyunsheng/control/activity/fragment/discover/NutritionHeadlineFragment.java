/*
 * Shows a paged, pull-to-refresh list of headline articles and opens a detail screen for a tapped
 * item. Paging state lives in three fields: index is the next page to ask for, hasNext records
 * whether the last reply offered more, and isLoading blocks overlapping requests.
 * getHeadlineList(true) starts again from page 0 and replaces the rows, while reaching the last
 * row calls it with false to append the next page. Both share one reply handler, which advances
 * index only when the server reports another page. Each row shows author, title, view count, time
 * and up to three thumbnails parsed from a comma-separated URL string.
 */
package com.seltenor.youyunsheng.control.activity.fragment.discover;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.discover.HeadlineDetailActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.HeadlineListBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.ImageLoaderUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.TextViewFixTouchConsume;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NutritionHeadlineFragment extends BaseFragment {
    private View view;
    private PullToRefreshListView pt_nutritionHeadline;
    private HeadlineListAdapter headlineListAdapter;
    /**
     * Page number sent with the next request; reset to 0 on a fresh load and raised by one after
     * each non-empty reply that reports a further page.
     */
    private int index = 0;
    /**
     * Starts true and is set only by non-empty successful replies, so an empty or failed reply
     * leaves its last value in place.
     */
    private boolean hasNext = true;
    // True from a page request until its finish, so the last-row callback asks no page twice.
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Setup, the analytics event and the first page load run only when the view is first
            // built; afterwards the cached view is returned.
            view = View.inflate(getActivity(), R.layout.fragment_nutrition_headline, null);
            initListView();

            //友盟统计
            UmengUtil.onEvent(getActivity(), "discover_headline");

            getHeadlineList(true);
        }
        return view;
    }

    private void initListView(){
        pt_nutritionHeadline = (PullToRefreshListView) view.findViewById(R.id.pt_nutritionHeadline);

        headlineListAdapter = new HeadlineListAdapter(getActivity());
        pt_nutritionHeadline.getRefreshableView().setAdapter(headlineListAdapter);

        pt_nutritionHeadline.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads from page 0 and replaces all rows.
                getHeadlineList(true);
            }
        });

        pt_nutritionHeadline.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Another page is requested only if the last reply said there is one. Otherwise
                // each time the end is reached, a toast is shown instead. While a request is
                // pending it waits for that one's finish.
                if (isLoading) {
                    return;
                }
                if (hasNext) {
                    hideLoadingPopup();
                    getHeadlineList(false);
                }else {
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });

        pt_nutritionHeadline.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Read through the list's own adapter, so the position is resolved against any
                // header rows the list holds; a null item or an id of 0 opens nothing.
                HeadlineListBean.HeadlineItem headlineItem = (HeadlineListBean.HeadlineItem) adapterView.getAdapter().getItem(position);
                if(headlineItem != null && headlineItem.getId() != 0){
                    HeadlineDetailActivity.launch(getActivity(),headlineItem.getId());
                }
            }
        });
    }

    private void getHeadlineList(final boolean isFresh){
        // Example: the first load asks for page 0, and a reply with items and next 1 makes index
        // 1. The next end-of-list asks for page 1; a reply with next 0 sets hasNext false and
        // leaves index at 1. From then on, reaching the end only shows the toast until a pull
        // resets index.
        if(isFresh){
            index = 0;
        }
        // Set before the call and cleared only in onLoadingFinish, which runs after success or
        // failure, so the last-row guard stays closed for the whole request.
        isLoading = true;
        DiscoverClient.getInstance().getHeadlineList(getActivity(),index, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if(statusCode == 200 && response != null) {
                    LogUtils.d("--->getHeadlineList res "+response);
                    if(response.has("code") && response.optInt("code") == 100) {
                        HeadlineListBean headlineListBean = FastJsonUtil.parseJsonToBean(response+"", HeadlineListBean.class);
                        // An empty or missing list changes nothing: not the rows, not hasNext, not
                        // index. A fresh load that returns no items therefore keeps the old rows.
                        if(headlineListBean != null && headlineListBean.getResult() != null && headlineListBean.getResult().getList() != null && headlineListBean.getResult().getList().size() > 0){
                            headlineListAdapter.setData(headlineListBean.getResult().getList(), isFresh);
                            // Only next equal to 1 means another page exists; any other value ends
                            // paging.
                            if(headlineListBean.getResult().getNext() == 1){
                                hasNext = true;
                                index++;
                            }else{
                                hasNext = false;
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingFinish() {
                // Reopens the last-row guard and closes the spinner and popup whether the request
                // succeeded or failed.
                isLoading = false;
                pt_nutritionHeadline.onRefreshComplete();
                hideLoadingPopup();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired, so analytics measures time spent on
        // this screen.
        MobclickAgent.onPageStart("NutritionHeadlineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NutritionHeadlineFragment");
        BaseActivity.hiddenBackFirstPop();
    }

    class HeadlineListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context context;
        private List<HeadlineListBean.HeadlineItem> headlineItemList = new ArrayList<>();
        /**
         * Scratch storage shared by all rows: getView rebuilds these for each row it draws, so
         * they hold only the most recently drawn row's images.
         */
        String smallimgs[];
        public ArrayList<String> smallImgList = new ArrayList<>();

        public HeadlineListAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * isFresh true clears before adding, so a refresh replaces the rows; false appends the new
         * page after the existing ones.
         */
        public void setData(List<HeadlineListBean.HeadlineItem> list, boolean isFresh) {
            if(isFresh){
                headlineItemList.clear();
            }

            headlineItemList.addAll(list);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return headlineItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return headlineItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, not headline ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse that holder, so every field below must be set again for each row.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_headline_list, null);
                viewHolder.tv_headline_title = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_headline_title);
                viewHolder.tv_headline_content = (TextViewFixTouchConsume) convertView.findViewById(R.id.tv_headline_content);
                viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
                viewHolder.tv_imgNum = (TextView) convertView.findViewById(R.id.tv_imgNum);
                viewHolder.tv_viewNum = (TextView) convertView.findViewById(R.id.tv_viewNum);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.ll_imgView = (LinearLayout) convertView.findViewById(R.id.ll_imgView);
                viewHolder.iv_user_img = (CircularImage) convertView.findViewById(R.id.iv_user_img);
                viewHolder.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
                viewHolder.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
                viewHolder.iv_img3 = (ImageView) convertView.findViewById(R.id.iv_img3);
                viewHolder.imgList.add(viewHolder.iv_img1);
                viewHolder.imgList.add(viewHolder.iv_img2);
                viewHolder.imgList.add(viewHolder.iv_img3);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            HeadlineListBean.HeadlineItem headlineItem = headlineItemList.get(position);

            // Splits the comma-separated URL string and drops empty pieces, e.g. "a.jpg,,b.jpg,"
            // yields a.jpg and b.jpg; an exactly empty string adds nothing.
            smallImgList.clear();
            if(!"".equals(headlineItem.getImgUrl())){
                smallimgs = headlineItem.getImgUrl().split(",");
                for (int i = 0; i < smallimgs.length; i++) {
                    if (!TextUtils.isEmpty(smallimgs[i])) {
                        smallImgList.add(smallimgs[i]);
                    }
                }
            }

            viewHolder.tv_headline_title.setText(headlineItem.getTitle());
            // The intro text is shown only when the image string is exactly empty and is hidden
            // for any other value.
            if("".equals(headlineItem.getImgUrl())){
                viewHolder.tv_headline_content.setVisibility(View.VISIBLE);
                viewHolder.tv_headline_content.setText(headlineItem.getIntroduces());
            }else{
                viewHolder.tv_headline_content.setVisibility(View.GONE);
            }
            ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, headlineItem.getFaceUrl(), viewHolder.iv_user_img, YysApplication.headlineUserImgOptions);
            viewHolder.tv_userName.setText(headlineItem.getNickName());
            viewHolder.tv_viewNum.setText(""+headlineItem.getViewCount());
            viewHolder.tv_time.setText(DateFormatUtil.timeStringFormat(headlineItem.getCreateTime()));
            // Rows are recycled, so every image view and the count label are hidden first. A row
            // with fewer images must not show the previous row's pictures or count.
            viewHolder.ll_imgView.setVisibility(View.GONE);
            viewHolder.iv_img1.setVisibility(View.GONE);
            viewHolder.iv_img2.setVisibility(View.GONE);
            viewHolder.iv_img3.setVisibility(View.GONE);
            viewHolder.tv_imgNum.setVisibility(View.GONE);

            // Example with five URLs: i 0 to 2 show the three thumbnails and keep the label
            // hidden, while i 3 and 4 show "共5张" with the full total. The label therefore appears
            // only when there are more than three images. The image container becomes visible as
            // soon as one URL exists.
            for(int i = 0; i < smallImgList.size();i++){
                if (i > 2) {
                    viewHolder.tv_imgNum.setVisibility(View.VISIBLE);
                    viewHolder.tv_imgNum.setText("共" + smallImgList.size() + "张");
                } else {
                    viewHolder.tv_imgNum.setVisibility(View.GONE);
                }

                viewHolder.ll_imgView.setVisibility(View.VISIBLE);
                // Index i reaches iv_img1 to iv_img3 through imgList; cases 0 to 2 load a
                // thumbnail, and higher indexes match no case and draw nothing.
                switch (i) { // 最多显示三张
                    case 0:
                    case 1:
                    case 2:
                        viewHolder.imgList.get(i).setVisibility(View.VISIBLE);
                        viewHolder.imgList.get(i).setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displayImage(ImageLoaderUtil.FilePrefix.HTTP, smallImgList.get(i), viewHolder.imgList.get(i));
                        break;
                }
            }
            return convertView;
        }

        class ViewHolder {
            CircularImage iv_user_img;
            LinearLayout ll_imgView;
            ImageView iv_img1,iv_img2,iv_img3;
            TextViewFixTouchConsume tv_headline_title, tv_headline_content;
            TextView tv_userName,tv_imgNum,tv_viewNum,tv_time;
            /**
             * The three thumbnail views in display order, filled once per inflated row, so
             * imgList.get(i) is the view for image i.
             */
            public ArrayList<ImageView> imgList = new ArrayList<ImageView>(3);
        }
    }
}
