/*
 * Builds the service home tab: a pull-to-refresh page with a banner, the user's symptom area,
 * shortcuts to diet, weight and sport records, a course image, a message icon and a list of
 * doctors. The first onCreateView wires the views, registers a broadcast receiver for login,
 * message, profile and symptom events, and starts the doctor load, whose reply goes to
 * DoctorsCallback. While resumed, the fragment listens for chat events and fetches a server
 * message count; both feed updateMessageIcon, which chooses the icon from the chat unread count
 * and messageCount. Five of the eight click targets send a logged-out user to the login screen
 * first.
 */
package com.seltenor.youyunsheng.control.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.EMChat.controller.HXSDKHelper;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.discover.DoctorListActivity;
import com.seltenor.youyunsheng.control.activity.generalCourse.GeneralCourseActivity;
import com.seltenor.youyunsheng.control.activity.home.diet.DietRecordActivity;
import com.seltenor.youyunsheng.control.activity.home.message.MessageActivity;
import com.seltenor.youyunsheng.control.activity.home.sport.SportRecordActivity;
import com.seltenor.youyunsheng.control.activity.home.weight.WeightRecordActivity;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.activity.mine.writeBaseInfo.WriteBaseInfoActivity;
import com.seltenor.youyunsheng.control.activity.symptom.PersonSymptomActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.base.BaseFragment;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ServeBean;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.HomeBannerScrollView;
import com.seltenor.youyunsheng.view.customView.MultipleTextViewGroup;
import com.seltenor.youyunsheng.view.customView.ScrollListView;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshScrollView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ServeFragment extends BaseFragment implements View.OnClickListener, EMEventListener {


    MultipleTextViewGroup symptomGroup;
    RelativeLayout noSymptomLayout;
    RelativeLayout haveSymptomLayout;
    private ImageView generalCourseImage;
    PullToRefreshScrollView refreshScrollView;
    private ScrollListView doctorListView;
    HomeBannerScrollView bannerView;
    DoctorAdapter doctorAdapter;
    private View rootView;

    /**
     * Server-side message count, set from the getMessageCount reply in onResume; 0 until the first
     * reply and whenever the reply lacks a "result" object.
     */
    private int messageCount;
    ImageView messageIcon;
    /**
     * Chat unread count saved by the latest updateMessageIcon call.
     */
    int emMessageCount;

    /**
     * A value of 0, the default, sends the record shortcuts to WriteBaseInfoActivity instead of
     * the record screens; this class only reads it.
     */
    int profileStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and kept in rootView, so later calls return the same views
        // without registering the receiver again or reloading doctors.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.fragment_serve_1, null);
            initViews();
            registerMessageReceiver();
            loadDoctors();
        }
        return rootView;
    }

    private void initViews() {
        refreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.pt_scrollView);
        doctorListView = (ScrollListView) rootView.findViewById(R.id.listView);

        bannerView = (HomeBannerScrollView) rootView.findViewById(R.id.banner_view);
        // The banner gets a fixed height of 180 dp, converted to pixels for the current screen;
        // the 0 dp bottom padding converts to 0 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2Px(getActivity(), 180.0F));
        bannerView.setPadding(0, 0, 0, DensityUtil.dp2Px(getActivity(), 0.0F));
        bannerView.setLayoutParams(params);

        doctorAdapter = new DoctorAdapter(getActivity());
        doctorListView.setAdapter(doctorAdapter);

        noSymptomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_symptom);
        haveSymptomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_have_symptom);
        rootView.findViewById(R.id.iv_add_symptom).setOnClickListener(this);
        rootView.findViewById(R.id.iv_choose_symptom).setOnClickListener(this);

        messageIcon = (ImageView) rootView.findViewById(R.id.iv_message);
        messageIcon.setOnClickListener(this);

        symptomGroup = (MultipleTextViewGroup) rootView.findViewById(R.id.mul_symptom);

        rootView.findViewById(R.id.iv_diet_record).setOnClickListener(this);
        rootView.findViewById(R.id.iv_weight_record).setOnClickListener(this);
        rootView.findViewById(R.id.iv_sport_record).setOnClickListener(this);
        rootView.findViewById(R.id.rl_more_doctor).setOnClickListener(this);

        generalCourseImage = (ImageView) rootView.findViewById(R.id.iv_general_course);
        generalCourseImage.setOnClickListener(this);
        
        // The course image is fetched from a fixed remote address, once per inflation of rootView.
        ImageLoader.getInstance().displayImage("http://static.health-app.example/online.jpg", generalCourseImage);

        // Refresh and row clicks are handled by separate listener classes, each given this
        // fragment.
        refreshScrollView.setOnRefreshListener(new RefreshListener(this));
        doctorListView.setOnItemClickListener(new DoctorItemClickListener(this));
    }

	/**
	 * Created with the fragment, so it exists before the first onCreateView registers it.
	 */
	private BroadcastReceiver messageReceiver = new MessageReceiver(this);

    /**
     * Any earlier registration of the same receiver is removed first so events are not delivered
     * twice. When none exists, Android throws IllegalArgumentException, which the empty catch
     * swallows.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_circle_message_data_success");
        filter.addAction("get_system_message_data_success");
        filter.addAction("login_success");
        filter.addAction("logout_success");
        filter.addAction("em_chat_message_count");
        filter.addAction("save_base_info_success");
        filter.addAction("save_user_plan");
        filter.addAction("save_symptom_success");

        try {
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {

        }
        getActivity().registerReceiver(messageReceiver, filter);
    }

    /**
     * Sends the login token with the request; the doctor rows are filled from the reply by
     * DoctorsCallback, which holds this fragment.
     */
    final void loadDoctors() {
        ChargeService.getInstance().loadDoctors(getActivity(), YysApplication.getInstance().getToken(), new DoctorsCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Each target except the course image logs its own analytics event before navigating. The
        // three record shortcuts check login first, then profileStatus: logged in with
        // profileStatus 0 opens WriteBaseInfoActivity, logged in with any other value opens the
        // record screen, and logged out opens login.
        switch (v.getId()) {
            case R.id.iv_message:
                UmengUtil.onEvent(getActivity(), "serve_message");
                if (YysApplication.getInstance().isLogin()) {
                    MessageActivity.start(getActivity());
                } else {
                    LogInActivity.launch(getActivity());
                }
                break;
            case R.id.rl_more_doctor:
                UmengUtil.onEvent(getActivity(), "serve_more_doctor");
                DoctorListActivity.launch(getActivity());
                break;
            case R.id.iv_diet_record:
                UmengUtil.onEvent(getActivity(), "serve_diet");
                if (YysApplication.getInstance().isLogin()) {
                    if (profileStatus == 0) {
                        WriteBaseInfoActivity.launch(getActivity());
                    } else {
                        DietRecordActivity.launch(getActivity());
                    }
                } else {
                    LogInActivity.launch(getActivity());
                }
                break;
            case R.id.iv_weight_record:
                UmengUtil.onEvent(getActivity(), "serve_weight");
                if (YysApplication.getInstance().isLogin()) {
                    if (profileStatus == 0) {
                        WriteBaseInfoActivity.launch(getActivity());
                    } else {
                        WeightRecordActivity.start(getActivity());
                    }
                } else {
                    LogInActivity.launch(getActivity());
                }
                break;
            case R.id.iv_sport_record:
                UmengUtil.onEvent(getActivity(), "serve_sport");
                if (YysApplication.getInstance().isLogin()) {
                    if (profileStatus == 0) {
                        WriteBaseInfoActivity.launch(getActivity());
                    } else {
                        SportRecordActivity.launch(getActivity());
                    }
                } else {
                    LogInActivity.launch(getActivity());
                }
                break;
            case R.id.iv_general_course:
            	GeneralCourseActivity.start(getActivity());
                break;
            case R.id.iv_add_symptom:
                UmengUtil.onEvent(getActivity(), "add_symptom");
                if (YysApplication.getInstance().isLogin()) {
                    PersonSymptomActivity.start(getActivity());
                } else {
                    LogInActivity.launch(getActivity());
                }
                break;
            // Unlike iv_add_symptom, this opens the symptom screen without checking login.
            case R.id.iv_choose_symptom:
                UmengUtil.onEvent(getActivity(), "choose_symptom");
                PersonSymptomActivity.start(getActivity());
                break;
            default:
                break;
        }

    }

    /**
     * Backs the doctor list with its own list, which setData fills.
     */
    class DoctorAdapter extends BaseAdapter {
        private List<ServeBean.ResultEntity.DoctorEntity> doctors = new ArrayList<ServeBean.ResultEntity.DoctorEntity>();
        private LayoutInflater inflater;

        public DoctorAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * With clear true the list is replaced, otherwise appended: 3 rows shown plus setData of 2
         * rows gives 5 with clear false and 2 with clear true. notifyDataSetChanged makes the list
         * view redraw from the new contents.
         */
        public void setData(List<ServeBean.ResultEntity.DoctorEntity> doctors, boolean clear) {
            if (clear)
                this.doctors.clear();
            this.doctors.addAll(doctors);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public Object getItem(int position) {
            return doctors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final DoctorViewHolder holder;
            // A recycled convertView carries its holder as a tag, so findViewById runs only once
            // per row view.
            if (convertView == null) {
                holder = new DoctorViewHolder();
                convertView = inflater.inflate(R.layout.item_doctor_serve_fragment, null);
                holder.avatarImage = (CircularImage) convertView.findViewById(R.id.riv_doctor_img);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                holder.positionText = (TextView) convertView.findViewById(R.id.tv_doctor_identity);
                holder.hospitalText = (TextView) convertView.findViewById(R.id.tv_doctor_hospital);
                holder.specialtyText = (TextView) convertView.findViewById(R.id.tv_doctor_specialty);

                holder.divider = convertView.findViewById(R.id.divider);

                convertView.setTag(holder);
            } else {
                holder = (DoctorViewHolder) convertView.getTag();
            }

            ServeBean.ResultEntity.DoctorEntity doctor = doctors.get(position);

            //头像
            if (doctor.getFace() != null && !doctor.getFace().equals("")) {
                ImageLoader.getInstance().displayImage(doctor.getFace(), holder.avatarImage);
            } else {
                holder.avatarImage.setImageResource(R.mipmap.icon_doctor_img_default);
            }
            holder.nameText.setText(doctor.getName());
            holder.positionText.setText(doctor.getPosition());
            holder.hospitalText.setText(doctor.getHospital());
            holder.specialtyText.setText(doctor.getExpertise());

            // The divider is hidden only on the last row. Both branches set it because recycled
            // rows keep their old visibility: with 4 doctors, position 3 hides it and positions 0
            // to 2 show it.
            if (position == doctors.size() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class DoctorViewHolder {
            CircularImage avatarImage;
            TextView nameText;
            TextView positionText;
            TextView hospitalText;
            TextView specialtyText;
            Button actionButton;

            View divider;
        }
    }

    /**
     * 接收到新消息
     */
    @Override
    public void onEvent(EMNotifierEvent event) {
        // Each of the three handled events ends by refreshing the badge; only a new message is
        // also passed to the chat helper's notifier.
        switch (event.getEvent()) {
            case EventNewMessage:
                LogUtils.d("-->onEvent 1 ");
                EMMessage message = (EMMessage) event.getData();

                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);

                updateMessageBadgeOnUiThread();
                break;

            case EventOfflineMessage:
                LogUtils.d("-->onEvent 2 ");
                // 收到离线消息
                updateMessageBadgeOnUiThread();
                break;

            case EventConversationListChanged:
                //回话列表改变，如删除回话窗口
                LogUtils.d("-->onEvent 3 ");
                updateMessageBadgeOnUiThread();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with registerMessageReceiver; the catch swallows the exception thrown when the
            // receiver is not registered.
            getActivity().unregisterReceiver(messageReceiver);
        } catch (Exception e) {

        }
    }

    private void updateMessageBadgeOnUiThread(){
        // Posting to the UI thread keeps the icon change on the thread that owns the view,
        // whatever thread the chat event came on.
        getActivity().runOnUiThread(new UpdateBadgeRunnable(this));
    }

    public void updateMessageIcon(){
        // The icon shows unread when the chat count is above 0 or the chat and server counts
        // together are above 0. With chat 0 and server 2 it shows unread; with both 0 it shows
        // none.
        emMessageCount = getUnreadCount();
        LogUtils.d("--->EMmessageCount " + emMessageCount);
        LogUtils.d("--->messageCount " + messageCount);
        if (emMessageCount > 0) {
            messageIcon.setImageResource(R.mipmap.ic_message_have);
        } else if (emMessageCount + messageCount > 0) {
            messageIcon.setImageResource(R.mipmap.ic_message_have);
        } else {
            messageIcon.setImageResource(R.mipmap.ic_message_no);
        }
    }

    // Unread count without chat room messages
    public int getUnreadCount(){
        // Chat-room messages are taken out of the total: 7 unread in all, 3 of them in chat rooms,
        // gives 4.
        int count = EMChatManager.getInstance().getUnreadMsgsCount();
        int totalChatRoomCount = 0;
        Collection<EMConversation> allConversation = EMChatManager.getInstance().getAllConversations().values();
        for (EMConversation con : allConversation) {
            if (con.getType() == EMConversation.EMConversationType.ChatRoom) {
                totalChatRoomCount += con.getUnreadMsgCount();
            }
        }
        count -= totalChatRoomCount;
        return count;
    }

    /**
     * umeng统计
     */

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ServeFragment");
        //未读消息数
        LogUtils.d("--->onResume  "); 
        // The icon is first refreshed with the saved server count, then again when the new count
        // arrives.
        updateMessageIcon();
        UserClient.getInstance().getMessageCount(getActivity(), YysApplication.getInstance().getUserId(), new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {
            }

            @Override
            public void onLoadingStart() {
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // A null response or a missing "result" sets the count to 0, so the icon then
                // reflects only chat messages.
                JSONObject result = response == null ? null : response.optJSONObject("result");
                messageCount = result == null ? 0 : result.optInt("count");
                updateMessageIcon();
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
            }

            @Override
            public void onLoadingFinish() {
            }
        });
        
        // 注册新消息监听
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage,
                EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged});
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServeFragment");
        BaseActivity.hiddenBackFirstPop();
        // Pairs with the registration in onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
    }
}
