/*
 * Shows the signed-in user's profile: a fixed header with due date, birthday, height and weight,
 * above a list of label and name rows. onCreate builds the views and sends one request, and each
 * pull-down repeats it. A code-100 reply fills the header from baseInfo and replaces the list rows
 * from userReportList, each part only when its data is present.
 */
package com.seltenor.youyunsheng.control.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.mineBean.UserInfoBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity{
    private View headerView;
    /**
     * Bound to the activity itself and used for inflating the header and for the adapter.
     */
    private Context context = this;
    private PullToRefreshListView pt_userInfo;
    private InfoAdapter infoAdapter;
    private TextView tv_dueDate, tv_birthday, tv_height, tv_weight;
    /**
     * Starts this screen from any context with an explicit intent and no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyInfoActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initView();
        userInfo();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pt_userInfo = (PullToRefreshListView) findViewById(R.id.pt_userInfo);

        headerView = View.inflate(context, R.layout.header_user_info, null);
        tv_dueDate = (TextView) headerView.findViewById(R.id.tv_dueDate);
        tv_birthday = (TextView) headerView.findViewById(R.id.tv_birthday);
        tv_height = (TextView) headerView.findViewById(R.id.tv_height);
        tv_weight = (TextView) headerView.findViewById(R.id.tv_weight);
        // The header is added before setAdapter because older Android versions reject
        // addHeaderView once an adapter is set; the false flag keeps the header from being
        // selected.
        pt_userInfo.getRefreshableView().addHeaderView(headerView, null, false);

        infoAdapter = new InfoAdapter(context);
        pt_userInfo.getRefreshableView().setAdapter(infoAdapter);

        pt_userInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                userInfo();
            }
        });
    }

    private void userInfo() {
        // Fetches profile data for the current user; the start, no-network and failure callbacks
        // do nothing, so on those paths the screen keeps what it shows.
        UserClient.getInstance().userInfo(context, YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->userInfo res" + response);
                    if (response.has("code")) {
                        if (response.optInt("code") == 100) {
                            UserInfoBean userInfoBean = FastJsonUtil.parseJsonToBean("" + response, UserInfoBean.class);
                            // Header and list are filled independently: a reply with no baseInfo
                            // leaves the header text unchanged but can still refresh the rows.
                            if (userInfoBean != null && userInfoBean.getResult() != null) {
                                if (userInfoBean.getCode() == 100 && userInfoBean.getResult().getBaseInfo() != null) {
                                    tv_dueDate.setText(userInfoBean.getResult().getBaseInfo().getDueDate());
                                    tv_birthday.setText(userInfoBean.getResult().getBaseInfo().getBirthday());
                                    tv_height.setText(userInfoBean.getResult().getBaseInfo().getHeight());
                                    // The weight is shown with "Kg" appended, so a value of 55
                                    // displays as "55Kg".
                                    tv_weight.setText(userInfoBean.getResult().getBaseInfo().getWeight() + "Kg");
                                }

                                // An empty or missing report list leaves the previous rows in
                                // place rather than clearing them.
                                if (userInfoBean.getResult().getUserReportList() != null && userInfoBean.getResult().getUserReportList().size() > 0) {
                                    // Passing true clears the old rows first, so repeated
                                    // pull-downs do not duplicate entries.
                                    infoAdapter.setData(userInfoBean.getResult().userReportList, true);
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
            public void onLoadingFinish() {
                // Ends the pull-down animation after the request finishes.
                pt_userInfo.onRefreshComplete();
            }
        });
    }

    @Override
    public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyInfoActivity"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyInfoActivity");
		MobclickAgent.onPause(this);
	}

	class InfoAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<UserInfoBean.UserInfoItem> userInfoItemList = new ArrayList<>();
        private Context context;

        public InfoAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the rows when isFresh is true, otherwise appends to them, then redraws the
         * list.
         */
        public void setData(List<UserInfoBean.UserInfoItem> list, boolean isFresh) {
            if (isFresh) {
                userInfoItemList.clear();
            }
            userInfoItemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return userInfoItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return userInfoItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here looks rows up by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The ViewHolder is created only for a newly inflated row and read back from the tag
            // when a row is recycled.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_user_info, null);
                viewHolder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            UserInfoBean.UserInfoItem item = userInfoItemList.get(position);
            viewHolder.tv_label.setText(item.getLabel());
            viewHolder.tv_name.setText(item.getName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_label, tv_name;
        }
    }
}
