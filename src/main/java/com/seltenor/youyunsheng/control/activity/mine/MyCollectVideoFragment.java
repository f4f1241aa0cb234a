/*
 * Shows the signed-in user's collected videos in a pull-to-refresh list that loads one page at a
 * time. Pulling down reloads from page 0 and replaces the rows. Reaching the last row appends the
 * next page for as long as the server's next flag was 1. Tapping a row opens the video's detail
 * screen. Long-pressing opens a delete dialog, and its confirm button calls deleteVideo, which
 * reloads from page 0 on success. The root view is inflated once and cached in view, so the layout
 * setup and the first request run only on the first onCreateView.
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
import com.seltenor.youyunsheng.control.activity.discover.VideoDetailActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.CollectVideoBean;
import com.seltenor.youyunsheng.model.javaBean.mineBean.CollectVideoBean.CollectVideoItem;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectVideoFragment extends BaseFragment {
    /**
     * Cached root view; once it is set, later onCreateView calls return it as is, without
     * re-running initView or the first load.
     */
    private View view;
    private PullToRefreshListView pt_collectVideo;
    private CollectVideoAdapter collectVideoAdapter;
    private TextView tv_not_content;
    /**
     * Page number sent with the next request. It is reset to 0 by a refresh and advanced only
     * after a non-empty page whose next flag is 1. For example, after pages 0 and 1 both report
     * next 1, index is 2.
     */
    private int index = 0;
    /**
     * Copied from the last non-empty page's next flag; the last-item listener only requests
     * another page while this is true.
     */
    private boolean hasNext = true;
    /**
     * Dialog from the most recent long-press, kept in a field so deleteVideo's success callback
     * can dismiss it.
     */
    DialogDeleteCollect dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_my_collect_video, null);
            initView();
            collectVideo(true);
        }
        return view;
    }

    private void initView() {
        pt_collectVideo = (PullToRefreshListView) view.findViewById(R.id.pt_collectVideo);
        tv_not_content = (TextView) view.findViewById(R.id.tv_not_content);

        collectVideoAdapter = new CollectVideoAdapter(getActivity());
        pt_collectVideo.getRefreshableView().setAdapter(collectVideoAdapter);
        // A pull-down passes true, so index returns to 0 and the adapter clears its rows before
        // adding the reply.
        pt_collectVideo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                collectVideo(true);
            }
        });

        // Fires each time the list reaches its end; once hasNext is false, every arrival only
        // shows the no-more toast and sends no request.
        pt_collectVideo.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (hasNext) {
                    collectVideo(false);
                } else {
                    showToast("没有更多啦");
                    hasNext = false;
                }

            }
        });


        pt_collectVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the list's own adapter by position; a missing item or an
                // id of 0 opens nothing.
                CollectVideoItem item = (CollectVideoItem) parent.getAdapter().getItem(position);
                if (item == null || item.getId() == 0) {
                    return;
                }
                VideoDetailActivity.launch(getActivity(), item.getId());


            }
        });

        pt_collectVideo.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The pressed item is captured as final so the confirm click deletes that row's
                // video; returning true consumes the long-press so the short-click listener does
                // not also fire.
                final CollectVideoItem item = (CollectVideoItem) parent.getAdapter().getItem(position);
                dialog = new DialogDeleteCollect(getActivity());
                dialog.show();
                dialog.getTv_submit().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteVideo(item.getId());

                    }
                });
                return true;
            }
        });

    }

    /**
     * Requests page index for the current user; isRefresh both resets index and tells setData to
     * replace rather than append.
     */
    private void collectVideo(final boolean isRefresh) {
        if (isRefresh) {
            index = 0;
        }
        UserClient.getInstance().userCollectVideo(getActivity(), YysApplication.getInstance().getUserId(), index, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Rows change only for HTTP 200 with a body code of 100; any other reply, and the
                // empty no-network and failure callbacks, leave the list as it was.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("---> collectVideo res " + response);
                    if (response.has("code")) {
                        if (response.optInt("code") == 100) {
                            CollectVideoBean collectVideoBean = FastJsonUtil.parseJsonToBean("" + response, CollectVideoBean.class);
                            if (collectVideoBean.getResult().getList() != null && collectVideoBean.getResult().getList().size() != 0) {
                                if (collectVideoBean != null && collectVideoBean.getCode() == 100
                                        && collectVideoBean.getResult() != null
                                        && collectVideoBean.getResult().getList() != null
                                        && collectVideoBean.getResult().getList().size() > 0) {

                                    pt_collectVideo.setVisibility(View.VISIBLE);
                                    collectVideoAdapter.setData(collectVideoBean.getResult().getList(), isRefresh);
                                    // Only here does index move forward, so an empty or rejected
                                    // reply makes the next scroll ask for the same page again.
                                    if (collectVideoBean.getResult().getNext() == 1) {
                                        hasNext = true;
                                        index++;
                                    } else {
                                        hasNext = false;
                                    }
                                }
                            } else if (isRefresh) {
                                // An empty or missing list on a refresh hides the list and shows
                                // the empty-content text; an empty later page leaves the rows shown.
                                pt_collectVideo.setVisibility(View.GONE);
                                tv_not_content.setVisibility(View.VISIBLE);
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
                // Stops the pull-down indicator and hides the popup shown by onLoadingStart.
                pt_collectVideo.onRefreshComplete();
                hideLoadingPopup();
            }
        });
    }

    /**
     * Sends the video id through DiscoverClient.collectVideo; a code of 100 in the reply is
     * treated as a successful removal, and other outcomes are only logged.
     */
    private void deleteVideo(int videoId) {
        LogUtils.d("---> deleteVideo");
        DiscoverClient.getInstance().collectVideo(getActivity(), YysApplication.getInstance().getUserId(), videoId, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
                LogUtils.d("--->onLoadingStart ");
            }

            @Override
            public void onLoadingNoNetWork() {
                LogUtils.d("--->NoNetWork ");

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->deleteVideo res " + response);
                    if (response.has("code")) {
                        if (response.optInt("code") == 100) {
                            // Reloading from page 0 replaces every row, so the removed video drops
                            // out and paging restarts from the first page.
                            collectVideo(true);
                            showToast("删除成功");
                            // Only the dialog from the last long-press is closed, and only if it
                            // is still open.
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                LogUtils.d("--->onLoadingFailure  ");

            }


            @Override
            public void onLoadingFinish() {

            }
        });
    }

    @Override
    public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCollectVideoFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCollectVideoFragment");
        BaseActivity.hiddenBackFirstPop();
	}

    /**
     * Holds its own copy of the rows; the fragment's callbacks feed it through setData and the
     * click listeners read it back by position.
     */
    class CollectVideoAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<CollectVideoItem> collectVideoItemList = new ArrayList<>();
        private Context context;

        public CollectVideoAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * 加载更多 和刷新
         *
         * @param list
         * @param isFresh
         */
        public void setData(List<CollectVideoItem> list, boolean isFresh) {
            // With isFresh true the list is emptied first: a refresh returning 10 rows leaves 10,
            // and a following page of 10 with isFresh false brings it to 20.
            if (isFresh) {
                collectVideoItemList.clear();
            }
            collectVideoItemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return collectVideoItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return collectVideoItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handlers look items up by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_collect_video, null);
                viewHolder.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                viewHolder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
                viewHolder.tv_viewNum = (TextView) convertView.findViewById(R.id.tv_viewNum);
                viewHolder.tv_duration = (TextView) convertView.findViewById(R.id.tv_duration);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CollectVideoItem item = collectVideoItemList.get(position);

            viewHolder.tv_video_title.setText(item.getTitle());
            viewHolder.tv_userName.setText(item.getNickName());
            // The count is turned into a string because setText with an int would look it up as a
            // string resource id.
            viewHolder.tv_viewNum.setText("" + item.getViewCount());
            viewHolder.tv_duration.setText(item.getDuration());

            return convertView;
        }

        class ViewHolder {
            TextView tv_video_title, tv_userName, tv_viewNum, tv_duration;
        }
    }
}
