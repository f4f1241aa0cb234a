/*
 * Shows a paged list of nutrition videos in a pull-to-refresh list and opens a video's detail
 * screen on tap. Every request goes through getVideoList. It fetches the page at index and hands
 * the parsed items to VideoListAdapter, which replaces its rows on a refresh and appends them
 * otherwise. Three fields carry the paging state: index is the next page to ask for, hasNext
 * follows the server's next flag, and isLoading spans a request from its start to onLoadingFinish.
 * Pulling down reloads from page 0, and reaching the last row asks for the next page.
 */
package com.seltenor.youyunsheng.control.activity.fragment.discover;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.discover.VideoDetailActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.VideoListBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 营养视频
 */
public class NutritionVideoFragment extends BaseFragment {

    private PullToRefreshListView pt_nutritionVideo;
    private VideoListAdapter videoListAdapter;
    private View view;
    /**
     * Page number sent with the next request; a refresh resets it to 0. Example: a refresh that
     * returns items with next 1 leaves index at 1, so the following scroll to the bottom asks for
     * page 1.
     */
    private int index = 0;
    /**
     * Mirrors the next flag of the latest non-empty page; it starts true, so the first scroll to
     * the bottom may load before any flag is known.
     */
    private boolean hasNext = true;
    // True from a page request until its finish, so the last-row callback asks no page twice.
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call. If the fragment's view is asked for
        // again, the cached view comes back with its rows intact and no new request is made.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_nutrition_video, null);
            initListView();
            getVideoList(true);
        }
        return view;
    }

    private void initListView() {
        pt_nutritionVideo = (PullToRefreshListView) view.findViewById(R.id.pt_nutritionVideo);
        videoListAdapter = new VideoListAdapter(getActivity());
        pt_nutritionVideo.getRefreshableView().setAdapter(videoListAdapter);

        pt_nutritionVideo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull resets index to 0 and replaces all rows with the first page.
                getVideoList(true);
            }
        });

        pt_nutritionVideo.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                // Reaching the last row loads the page at the current index and appends it, since
                // isRefresh is false. While a request is pending it waits for that one's finish.
                if (isLoading) {
                    return;
                }
                // Once a page arrives with next other than 1, later scrolls to the bottom only
                // show a toast until a refresh brings hasNext back.
                if (hasNext) {
                    hideLoadingPopup();
                    getVideoList(false);
                } else {
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });

        pt_nutritionVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read through the list's own adapter, so position i is resolved
                // against whatever adapter the list view holds; a null item or an id of 0 opens
                // nothing.
                VideoListBean.VideoItem videoItem = (VideoListBean.VideoItem) adapterView.getAdapter().getItem(i);
                if (videoItem == null || videoItem.getId() == 0) {
                    return;
                }
                VideoDetailActivity.launch(getActivity(), videoItem.getId());
            }
        });
    }

    /**
     * isRefresh decides two things: whether index restarts at 0, and whether the adapter replaces
     * or appends its rows.
     */
    private void getVideoList(final boolean isRefresh) {
        if (isRefresh) {
            index = 0;
        }
        isLoading = true;

        DiscoverClient.getInstance().getVideoList(getActivity(), index, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Only HTTP 200 with a body code of 100 is parsed; any other reply leaves rows,
                // index and hasNext as they were.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->getVideoList res " + response);
                    if (response.has("code") && response.optInt("code") == 100) {
                        VideoListBean videoListBean = FastJsonUtil.parseJsonToBean(response + "", VideoListBean.class);
                        // An empty or missing list changes nothing, so a refresh that returns no
                        // items keeps the old rows and the old index and hasNext.
                        if (videoListBean != null && videoListBean.getResult() != null && videoListBean.getResult().getList() != null && videoListBean.getResult().getList().size() > 0) {
                            videoListAdapter.setData(videoListBean.getResult().getList(), isRefresh);
                            // index advances only after a page has been shown; a load that yields
                            // no items asks for the same page again on the next scroll to the
                            // bottom.
                            if (videoListBean.getResult().getNext() == 1) {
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
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingFinish() {
                // Clearing isLoading here lets the next last-row event request again.
                isLoading = false;
                pt_nutritionVideo.onRefreshComplete();
                hideLoadingPopup();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are paired under the same page name in onResume and onPause, so analytics
        // times only the period the page is visible.
        MobclickAgent.onPageStart("NutritionVideoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NutritionVideoFragment");
        BaseActivity.hiddenBackFirstPop();
    }

    class VideoListAdapter extends BaseAdapter {
        private List<VideoListBean.VideoItem> videoItemList = new ArrayList<VideoListBean.VideoItem>();
        private Context context;
        private LayoutInflater mInflater;

        public VideoListAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * With isFresh true the old rows are dropped first; addAll copies the given items into the
         * adapter's own list, so later changes to the caller's list do not reach it.
         */
        public void setData(List<VideoListBean.VideoItem> list, boolean isFresh) {
            if (isFresh) {
                videoItemList.clear();
            }
            videoItemList.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return videoItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return videoItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since rows carry no stable id of their own.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row layout is inflated only when no recycled view is offered; otherwise the holder
            // in the view's tag supplies the child views without repeated findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_nutrition_video, null);
                viewHolder.iv_videoImg = (ImageView) convertView.findViewById(R.id.iv_videoImg);
                viewHolder.tv_VideoTitle = (TextView) convertView.findViewById(R.id.tv_VideoTitle);
                viewHolder.tv_videoContent = (TextView) convertView.findViewById(R.id.tv_videoContent);
                viewHolder.tv_videoTime = (TextView) convertView.findViewById(R.id.tv_videoTime);
                viewHolder.tv_viewNum = (TextView) convertView.findViewById(R.id.tv_viewNum);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            VideoListBean.VideoItem videoItem = videoItemList.get(i);

            // 视频图片
            viewHolder.iv_videoImg.setAdjustViewBounds(true);
            // Every field is set on each call because a recycled row still shows its previous
            // item; the image loads through the app's shared video display options.
            ImageLoader.getInstance().displayImage(videoItem.getImgUrl(), viewHolder.iv_videoImg, YysApplication.videoImgOptions);
            // 视频标题
            viewHolder.tv_VideoTitle.setText(videoItem.getTitle());
            // 描述
            viewHolder.tv_videoContent.setText(videoItem.getContent());
            // 时长
            viewHolder.tv_videoTime.setText("时长：" + videoItem.getDuration());
            // 浏览数量
            viewHolder.tv_viewNum.setText(videoItem.getViewCount() + "人");

            return convertView;
        }

        class ViewHolder {
            ImageView iv_videoImg;
            TextView tv_VideoTitle;
            TextView tv_videoContent;
            TextView tv_videoTime;
            TextView tv_viewNum;
            public ArrayList<ImageView> imgList = new ArrayList<ImageView>(3);
        }
    }


}
