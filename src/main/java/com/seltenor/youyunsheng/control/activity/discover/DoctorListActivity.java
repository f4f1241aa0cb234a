/*
 * Shows a paged list of doctors, with pull-to-refresh and loading of further pages when the last
 * row comes into view. Tapping a row opens that doctor's detail screen, and each row's consult
 * button starts a chat or sends a logged-out user to login. getDoctorList serves the first load,
 * refresh and load-more. It shares three fields across calls: index is the page number sent,
 * hasNext comes from the last good response, and isLoading is true while a request is in flight.
 * The inner adapter keeps the rows and either replaces them (refresh) or appends to them (next
 * page).
 */
package com.seltenor.youyunsheng.control.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.EMChat.activity.ConversationListActivity;
import com.seltenor.youyunsheng.EMChat.utils.CacheUserNameImgUtil;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.apiClient.DiscoverClient;
import com.seltenor.youyunsheng.model.javaBean.DiscoverBean.DoctorListBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.RoundRectImageView;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private PullToRefreshListView pt_doctorList;
    private DoctorListAdapter doctorListAdapter;


    /**
     * Page number for the next request. It is reset to 0 on refresh and moves forward only after a
     * non-empty page whose "next" flag is 1.
     */
    private int index = 0;
    /**
     * Starts true so that the first scroll to the bottom can ask for another page.
     */
    private boolean hasNext = true;
    // True from a page request until its finish, so the last-row callback asks no page twice.
    private boolean isLoading = false;

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DoctorListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        initView();
        initListView();
        getDoctorList(true);

        // The unread chat message count from the chat SDK is only logged here.
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        LogUtils.d("---> count " + count);
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_contact_list).setOnClickListener(this);
        pt_doctorList = (PullToRefreshListView) findViewById(R.id.pt_doctorList);
    }

    private void initListView() {
        doctorListAdapter = new DoctorListAdapter(context);
        // The adapter goes on the inner ListView that the pull-to-refresh wrapper holds.
        pt_doctorList.getRefreshableView().setAdapter(doctorListAdapter);
        pt_doctorList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull restarts from page 0, and the new rows replace the old ones.
                getDoctorList(true);
            }
        });
        pt_doctorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LogUtils.d("---> onItemClick ");
                // The row is looked up through the clicked view's own adapter at position i. A row
                // whose userId is 0 opens nothing.
                DoctorListBean.DoctorListItem doctorListItem = (DoctorListBean.DoctorListItem) adapterView.getAdapter().getItem(i);
                if (doctorListItem != null) {
                    if (doctorListItem.getUserId() != 0) {
                        DoctorDetailActivity.launch(context, doctorListItem.getUserId());
                    }
                }
            }
        });
        pt_doctorList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // This can fire again while a request is still pending. Because index only moves
                // on success, a repeat call would ask for the same page, so it waits for the finish.
                if (isLoading) {
                    return;
                }
                // With no further page, a toast says there is nothing more and no request is made.
                if (hasNext) {
                    getDoctorList(false);
                } else {
                    showToast("没有更多啦");
                    hasNext = false;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_contact_list:
                ConversationListActivity.launch(context);
                break;
        }
    }

    /**
     * isRefresh true resets index first, while false sends the current index. For example, after
     * pages 0 and 1 both come back with next 1, index is 2; a load-more asks for page 2, but a
     * refresh asks for page 0 and replaces the list.
     */
    private void getDoctorList(final boolean isRefresh) {
        if (isRefresh) {
            index = 0;
        }
        // Set before the request starts, so a last-row event during the request returns early.
        isLoading = true;
        DiscoverClient.getInstance().getDoctorList(context, index, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {
                // The loading dialog opened here is closed in onLoadingFinish.
                showLoadingDialog();
            }

            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->getDoctorList res " + response);
                    if (response.has("code")) {
                        if (response.optInt("code") == 100) {
                            DoctorListBean doctorListBean = FastJsonUtil.parseJsonToBean("" + response, DoctorListBean.class);
                            if (doctorListBean != null && doctorListBean.getCode() == 100) {
                                if (doctorListBean.getResult() != null) {
                                    // A missing or empty list leaves the rows, index and hasNext
                                    // untouched. An empty refresh result therefore keeps the old
                                    // rows on screen.
                                    if (doctorListBean.getResult().getList() != null && doctorListBean.getResult().getList().size() > 0) {
                                        // isRefresh is passed through, so the adapter clears its
                                        // rows only for page-0 refreshes.
                                        doctorListAdapter.setData(doctorListBean.getResult().getList(), isRefresh);
                                        // Page 0 with next 1 gives index 1 and hasNext true. Next
                                        // 0 sets hasNext false and leaves index where it was.
                                        if (doctorListBean.getResult().getNext() == 1) {
                                            hasNext = true;
                                            index++;
                                        } else {
                                            hasNext = false;
                                        }
                                    }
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
                // Clearing the flag here lets the last-row callback request again, and the spinner
                // and dialog are closed at the same point.
                isLoading = false;
                pt_doctorList.onRefreshComplete();
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorListActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorListActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * Holds the rows shown in the list. Only the success callback changes them, through setData.
     */
    class DoctorListAdapter extends BaseAdapter {

        private List<DoctorListBean.DoctorListItem> doctorListItemList = new ArrayList<>();
        private LayoutInflater mInflater;
        private Context context;

        public DoctorListAdapter(Context context) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * With isFresh true the old rows are dropped first; otherwise the new page is appended.
         * Duplicate items are not filtered out.
         */
        public void setData(List<DoctorListBean.DoctorListItem> list, boolean isFresh) {
            if (isFresh) {
                doctorListItemList.clear();
            }
            doctorListItemList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return doctorListItemList.size();
        }

        @Override
        public Object getItem(int i) {
            return doctorListItemList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row keeps its ViewHolder in the view tag, so the child lookups run only
            // once per inflated row.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_doctor_list, null);
                viewHolder.riv_doctor_img = (RoundRectImageView) view.findViewById(R.id.riv_doctor_img);
                viewHolder.tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
                viewHolder.tv_doctor_identity = (TextView) view.findViewById(R.id.tv_doctor_identity);
                viewHolder.tv_doctor_hospital = (TextView) view.findViewById(R.id.tv_doctor_hospital);
                viewHolder.tv_doctor_specialty = (TextView) view.findViewById(R.id.tv_doctor_specialty);
                viewHolder.btn_consult = (Button) view.findViewById(R.id.btn_consult);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final DoctorListBean.DoctorListItem doctorListItem = doctorListItemList.get(i);
            // A null or empty face address shows the default icon. Setting that icon is needed
            // because a recycled row would otherwise keep the previous doctor's picture.
            if (doctorListItem.getFace() != null && !doctorListItem.getFace().equals("")) {
                ImageLoader.getInstance().displayImage(doctorListItem.getFace(), viewHolder.riv_doctor_img);
            } else {
                viewHolder.riv_doctor_img.setImageResource(R.mipmap.icon_doctor_img_default);
            }
            viewHolder.tv_doctor_name.setText(doctorListItem.getName());
            viewHolder.tv_doctor_identity.setText(doctorListItem.getPosition());
            viewHolder.tv_doctor_hospital.setText(doctorListItem.getHospital());
            viewHolder.tv_doctor_specialty.setText(doctorListItem.getExpertise());





           // Online 1 selects the online shape and 0 the offline one. Any other value leaves
           // whatever background the inflated or recycled button already had.
           if (doctorListItem.getOnline()==1){
               viewHolder.btn_consult.setBackgroundResource(R.drawable.shape_btn_bg_online);
           }else if (doctorListItem.getOnline()==0){
               viewHolder.btn_consult.setBackgroundResource(R.drawable.shape_btn_bg_offline);
           }

            // A new listener is made on every bind and captures this row's item, so a recycled
            // button always acts on the doctor it now shows.
            viewHolder.btn_consult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> map = new HashMap<>();
                    // "" + name yields the text "null" rather than a null value when a name is
                    // missing.
                    map.put("doctorUserName", "" + doctorListItem.getName());
                    UmengUtil.onEvent(context, "doctor_list_consult_button", map);
                    if (YysApplication.getInstance().isLogin()) {
                        // These are the same "USERNAME"/"FACEURL" plus id keys the detail screen
                        // writes, so either screen fills the cache the same way.
                        CacheUserNameImgUtil.getIntance().cacheUsernameImg(context, "USERNAME" + doctorListItem.getUserId(), doctorListItem.getName());
                        CacheUserNameImgUtil.getIntance().cacheUsernameImg(context, "FACEURL" + doctorListItem.getUserId(), doctorListItem.getFace());
                        Intent intent = new Intent(DoctorListActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", 1);
                        LogUtils.d("---->doctorId  " + doctorListItem.getUserId());
                        intent.putExtra("userId", "" + doctorListItem.getUserId());
                        intent.putExtra("userName", "" + doctorListItem.getName());
                        intent.putExtra("userName", "" + doctorListItem.getName());
                        intent.putExtra("current_usr_pic", "" + doctorListItem.getFace());
                        startActivity(intent);
                    } else {
                        LogInActivity.launch(context);
                    }
                }
            });

            // Tapping the whole row opens the detail screen for this row's userId, with no check
            // for 0.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.d("--->onClick ");
                    DoctorDetailActivity.launch(context, doctorListItem.getUserId());
                }
            });
            return view;
        }

        /**
         * Caches the child views of one row layout, kept in the row's tag.
         */
        class ViewHolder {
            RoundRectImageView riv_doctor_img;
            TextView tv_doctor_name;
            TextView tv_doctor_identity;
            TextView tv_doctor_hospital;
            TextView tv_doctor_specialty;
            Button btn_consult;
        }
    }
}
