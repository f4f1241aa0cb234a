/*
 * Shows a pull-to-refresh list of circle channels under a 200dp banner header, both filled from
 * one server request. The fragment inflates its layout once, wires the list in initListView, and
 * calls getCircleType on creation and on each pull. A successful reply with code 100 gives
 * carousels to the banner and channels to the inner adapter, which replaces its rows. The loading
 * popup shown at request start and the refresh spinner are both cleared in the finish callback.
 * Tapping a channel row logs an analytics event with the channel name and opens that channel's
 * detail screen.
 */
package com.seltenor.youyunsheng.control.activity.fragment.circle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.circle.CircleDetailTypeActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.apiClient.CircleClient;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.CircleBean;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.CircleBannerScrollView;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CircleTypeFragment extends BaseFragment {
    /**
     * Root view kept across onCreateView calls, so a fragment whose view is rebuilt gets back the
     * same tree and does not fetch again.
     */
    private View view;
    private PullToRefreshListView pt_circleType;
    private CircleTypeAdapter circleTypeAdapter;
    private CircleBannerScrollView circleBannerScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first request run only when no view has been built yet; later calls just
        // return the cached view.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_circletype, null);
            initListView();
            getCircleType();
        }
        return view;
    }

    private void initListView(){
        pt_circleType = (PullToRefreshListView) view.findViewById(R.id.pt_circleType);

        // The banner is created in code and sized here because a list header needs
        // AbsListView.LayoutParams; its height is 200dp converted to pixels for the device
        // density.
        circleBannerScrollView = new CircleBannerScrollView(getActivity());
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2Px(getActivity(), 200));
        circleBannerScrollView.setPadding(0,0,0,DensityUtil.dp2Px(getActivity(), 0));
        circleBannerScrollView.setLayoutParams(param);  //头部图片

        // Null data with isSelectable false makes the banner an unclickable header whose item is
        // null, and the channel rows sit one position below it in the list.
        pt_circleType.getRefreshableView().addHeaderView(circleBannerScrollView, null, false);

        circleTypeAdapter = new CircleTypeAdapter(getActivity());
        pt_circleType.setAdapter(circleTypeAdapter);

        pt_circleType.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCircleType();
            }
        });

        pt_circleType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item is read through the list's wrapping adapter, which accounts for the
                // header offset; the banner row yields null, and the check below skips it as well
                // as any channel with id 0.
                CircleBean.Channels channels = (CircleBean.Channels) adapterView.getAdapter().getItem(position);
                if(channels != null && channels.getId() != 0){
                    //友盟统计
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Appending "" puts the text "null" in the event map when the channel name is
                    // null, rather than a null value.
                    map.put("channelName", channels.getChannelName()+"");
                    UmengUtil.onEvent(getActivity(), "circle_channel_num",map);

                    CircleDetailTypeActivity.launch(getActivity(),channels.getId(),channels.getChannelName());
                }
            }
        });
    }

    /**
     * 分类和banner图
     */
    private void getCircleType(){
        // Asks for the banner carousels and the channel list for the current user id in one call;
        // the listener below handles the reply.
        CircleClient.getInstance().getCircleType(getActivity(), YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {
                showLoadingPopup();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Only HTTP 200 with body code 100 updates the screen; a failed, empty or non-100
                // reply leaves the current banner and rows as they are.
                if(statusCode == 200 && response != null) {
                    LogUtils.d("---->getCircleType res"+response);
                    if(response.has("code") && response.optInt("code") == 100) {
                        CircleBean circleBean = FastJsonUtil.parseJsonToBean(response+"", CircleBean.class);
                        if(circleBean != null && circleBean.getResult() != null){
                            // An empty or missing carousel list keeps the banner's previous images
                            // and scrolling.
                            if(circleBean.getResult().getCarousels() != null && circleBean.getResult().getCarousels().size() > 0){
                                circleBannerScrollView.bindData(circleBean.getResult().getCarousels());
                                circleBannerScrollView.startScoll();
                            }

                            if(circleBean.getResult().getChannels() != null && circleBean.getResult().getChannels().size() > 0){
                                // isFresh true clears the adapter before adding, so each refresh
                                // replaces the rows instead of appending; an empty channel list
                                // skips this and keeps the old rows.
                                circleTypeAdapter.setData(circleBean.getResult().getChannels(), true);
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
                // Runs after success or failure, so the pull spinner and loading popup close
                // whatever the outcome.
                pt_circleType.onRefreshComplete();
                hideLoadingPopup();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are paired, so analytics measures time spent on
        // this screen.
        MobclickAgent.onPageStart("CircleTypeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CircleTypeFragment");
        BaseActivity.hiddenBackFirstPop();
    }


    class CircleTypeAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Backing list owned by the adapter; setData copies the given items into it, so later
         * changes to the caller's list do not alter the rows.
         */
        private List<CircleBean.Channels> circleTypeList = new ArrayList<>();

        public CircleTypeAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * isFresh true replaces the rows and false appends them; either way the list is redrawn.
         */
        public void setData(List<CircleBean.Channels> list, boolean isFresh) {
            if(isFresh){
                circleTypeList.clear();
            }
            circleTypeList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return circleTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return circleTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so an id names a place in the list, not a channel.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // New rows are inflated and their child views cached in a ViewHolder tag; recycled
            // rows reuse that holder instead of searching the view tree again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_circle_type, null);
                viewHolder.tv_circle_name = (TextView) convertView.findViewById(R.id.tv_circle_name);
                viewHolder.tv_circle_desc = (TextView) convertView.findViewById(R.id.tv_circle_desc);
                viewHolder.iv_circle_type = (ImageView) convertView.findViewById(R.id.iv_circle_type);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The icon is picked by the row's position among the channels, not by channel id; the
            // banner header is not counted here, so position 0 is the first channel. Only
            // positions 0 to 5 set an icon.
            switch (position){
                case 0:
                    viewHolder.iv_circle_type.setImageResource(R.mipmap.icon_prepare_pregnant);
                    break;
                case 1:
                    viewHolder.iv_circle_type.setImageResource(R.mipmap.icon_pregnancy);
                    break;
                case 2:
                    viewHolder.iv_circle_type.setImageResource(R.mipmap.icon_postpartum);
                    break;
                case 3:
                    viewHolder.iv_circle_type.setImageResource(R.mipmap.icon_yuezi_nutrition);
                    break;
                case 4:
                    viewHolder.iv_circle_type.setImageResource(R.mipmap.icon_lose_weight);
                    break;
                case 5:
                    viewHolder.iv_circle_type.setImageResource(R.mipmap.icon_emotion);
                    break;
            }

            CircleBean.Channels channels = circleTypeList.get(position);
            viewHolder.tv_circle_name.setText(channels.getChannelName());
            viewHolder.tv_circle_desc.setText(channels.getIntro());

            return convertView;
        }

        class ViewHolder {
            TextView tv_circle_name;
            TextView tv_circle_desc;
            ImageView iv_circle_type;
        }
    }
}
