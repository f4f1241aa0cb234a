/*
 * Shows one live course: it reads the course id passed by start, fills its views, and asks
 * CourseApi for the course detail. That detail request runs again on pull-to-refresh and whenever
 * a "login_success" broadcast arrives. The WebView's chrome client switches the screen between the
 * normal portrait page and a landscape fullscreen container for the video. The back key undoes
 * that same switch when the screen is in landscape. onCreate must call initViews before the
 * listener, receiver and WebView setup, because those steps use the view fields it fills.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.ChargeServe.NewDoctorDetailActivity;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CourseApi;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;
import com.seltenor.youyunsheng.view.customView.ScrollListView;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合版课程直播
 */
public class GeneralCourseLiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity itself, set in onCreate; the adapter, the API calls and the screen
     * launches all use it.
     */
    Context context;
    /**
     * Course id read from the "id" extra; it is 0 when the extra is absent.
     */
    private int courseId;

    int pageIndex = 0;

    WebView webView;

    CircularImage doctorImage;
    TextView doctorName;
    TextView doctorIdentity;
    TextView viewCountText;
    TextView timeText;
    TextView titleText;
    TextView contentText;
    private ScrollListView commodityList;
    private RelativeLayout titleLayout;
    private LinearLayout contentLayout;
    private Button consultButton;
    ImageView bespeakImage;

    PullToRefreshScrollView refreshScroll;

    GoodsAdapter goodsAdapter;

    /**
     * Id passed to the doctor detail screen when the avatar is tapped; as a field it starts at 0.
     */
    int doctorId;

    /**
     * Container that receives the WebView's fullscreen video view; it is hidden while the normal
     * page shows.
     */
    private FrameLayout liveLayout;
    /**
     * Saved in onShowCustomView and called when fullscreen ends, either from onHideCustomView or
     * from the back key; it is not cleared afterwards.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Puts the course id under the "id" key, the same key onCreate reads.
     */
    public static void start(Context context, int courseId) {
        Intent intent = new Intent();
        intent.setClass(context, GeneralCourseLiveActivity.class);
        intent.putExtra("id", courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView, so the screen stays on for the whole
        // life of this window while the live stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_course_live);

        context = this;

        // If the extra is missing, courseId is 0 and that 0 is sent to the detail and reservation
        // requests.
        this.courseId = this.getIntent().getIntExtra("id", 0);

        initViews();
        initListeners();
        registerLoginReceiver();
        initWebView();
        // Runs last, after the adapter, the receiver and the WebView are ready for the result.
        loadCourseDetail();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this); // 返回按钮

        doctorImage = (CircularImage) findViewById(R.id.iv_doctor_img); // 医生头像
        doctorImage.setOnClickListener(this);
        doctorName = (TextView) findViewById(R.id.tv_doctor_name); // 医生名字
        doctorIdentity = (TextView) findViewById(R.id.tv_doctor_identity); // 身份
        viewCountText = (TextView) findViewById(R.id.tv_count); // 阅读数量
        timeText = (TextView) findViewById(R.id.tv_time); // 课程直播时间

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);

        commodityList = (ScrollListView) findViewById(R.id.lv_commodity); // 商品列表

        consultButton = (Button) findViewById(R.id.btn_consult); // 咨询按钮
        consultButton.setOnClickListener(this);
        bespeakImage = (ImageView) findViewById(R.id.iv_bespeak);
        bespeakImage.setOnClickListener(this);

        liveLayout = (FrameLayout) findViewById(R.id.live);
        webView = (WebView) findViewById(R.id.wv_live);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_view);

        refreshScroll = (PullToRefreshScrollView) findViewById(R.id.pt_scroll);
    }

    private void initListeners() {
        // The adapter starts empty and is filled only through setGoods.
        goodsAdapter = new GoodsAdapter(context);
        commodityList.setAdapter(goodsAdapter);

        commodityList.setOnItemClickListener(new CommodityItemClickListener(this));

        // A pull reloads the whole course detail for the same courseId rather than loading a next
        // page.
        refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadCourseDetail();
            }
        });
    }

    /**
     * 注册登陆成功的广播
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_success");
        // Unregistering first keeps a repeated call from registering the receiver twice. When it
        // is not yet registered, unregisterReceiver throws, and the empty catch swallows that.
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {

        }
        this.registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * 登陆成功监听器
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        // After a login the user id from YysApplication changes, so the detail is fetched again
        // with the new id.
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            loadCourseDetail();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

            case R.id.iv_doctor_img: // 点击医生头像
                NewDoctorDetailActivity.start(context, doctorId);
                break;

            case R.id.iv_bespeak:
                // Reserving needs a logged-in user; otherwise the login screen opens. The later
                // login broadcast only reloads the detail and does not retry the reservation, so
                // the user has to tap again.
                if (!YysApplication.getInstance().isLogin()) {
                    LogInActivity.launch(context);
                    return;
                }
                reserveCourse();

                break;

            case R.id.btn_consult: // 点击咨询
                if (!YysApplication.getInstance().isLogin()) {
                    LogInActivity.launch(context);
                    return;
                }

                // 打开医生聊天页面
                Intent intent = new Intent(context, ChatActivity.class);
                // The chat target comes from these fixed extras, not from doctorId or the course
                // data.
                intent.putExtra("chatType", 1);
                intent.putExtra("userId", "1041");
                intent.putExtra("userName", "营养小Y");
                intent.putExtra("current_usr_pic", "http://static.app.example/logo.png");
                this.startActivity(intent);

                break;
        }
    }

    /**
     * 加载课程详情数据
     */
    final void loadCourseDetail() {
        // Sends the current user id and courseId; the result goes to CourseDetailCallback, which
        // holds this activity.
        CourseApi.getInstance().getCourseDetail(context, YysApplication.getInstance().getUserId(), courseId, new CourseDetailCallback(this));
    }

    /**
     * 预约课程
     */
    private void reserveCourse() {
        // Same inputs as the detail request; the result goes to BespeakCallback.
        CourseApi.getInstance().bespeakCourse(context, YysApplication.getInstance().getUserId(), courseId, new BespeakCallback(this));
    }

    /**
     * 配置WebView
     */
    @SuppressLint("NewApi")
    private void configureWebSettings(WebSettings settings) {
        // JavaScript and DOM storage/database are turned on for the page shown in the player.
        settings.setJavaScriptEnabled(true);
        // Pinch zoom stays available, but no on-screen zoom buttons are drawn.
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setPluginState(WebSettings.PluginState.ON);

        // Together these lay the page out at its own wide viewport and then zoom it out to fit the
        // screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        configureWebSettings(settings);

        // The chrome client handles entering and leaving fullscreen video; the view client adds
        // nothing beyond super.
        webView.setWebChromeClient(new LiveWebChromeClient());
        webView.setWebViewClient(new LiveWebViewClient());
    }

    private class LiveWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            com.lidroid.xutils.util.LogUtils.d("----->onShowCustomView  ");
            // Kept so the hide path and the back key can tell the WebView that the custom view was
            // dismissed.
            customViewCallback = callback;
            // Everything but liveLayout is hidden before the video view is added, so only the
            // video shows. Landscape and the fullscreen flag are applied last.
            liveLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            consultButton.setVisibility(View.GONE);
            liveLayout.addView(view); // liveLayout是用于全屏显示视频的容器
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterFullscreen();
        }

        @Override
        public void onHideCustomView() {
            com.lidroid.xutils.util.LogUtils.d("----->onHideCustomView  ");
            // The null check covers a hide that arrives before any show has stored a callback.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
            }
            // Reverses onShowCustomView step by step. removeAllViews drops the old video view, so
            // the next show adds a fresh one into an empty container.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            exitFullscreen();
            liveLayout.setVisibility(View.GONE);
            liveLayout.removeAllViews();
            webView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            consultButton.setVisibility(View.VISIBLE);
        }
    }

    class LiveWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private void enterFullscreen() {
        // Passing FLAG_FULLSCREEN as both value and mask sets just that bit and leaves the other
        // window flags alone.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        // Clears the fullscreen bit through the attributes and also clears FLAG_LAYOUT_NO_LIMITS,
        // so the window returns to normal bounds.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only onShowCustomView requests landscape, so a landscape request here means
                // fullscreen video is open. The steps below repeat onHideCustomView.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    com.lidroid.xutils.util.LogUtils.d("---> onkeydown  全屏返回");
                    if (customViewCallback != null) {
                        customViewCallback.onCustomViewHidden();
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    exitFullscreen();
                    liveLayout.setVisibility(View.GONE);
                    liveLayout.removeAllViews();
                    webView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.VISIBLE);
                    consultButton.setVisibility(View.VISIBLE);
                    return true;
                } else {
                    // In portrait, back closes the screen. Both branches return true, so the key
                    // is consumed. Other keys return false without calling super.
                    finish();
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same guard as in registerLoginReceiver: if the receiver was never registered, the thrown
        // exception is ignored.
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {

        }
    }

    class GoodsAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CourseDetailBean.Result.Goods> goodsList = new ArrayList<CourseDetailBean.Result.Goods>();

        public GoodsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * With isRefresh the old rows are dropped first; otherwise the rows are appended. For
         * example, 3 rows plus 2 new ones with isRefresh false gives 5, and with isRefresh true
         * gives 2.
         */
        public void setGoods(List<CourseDetailBean.Result.Goods> list, boolean isRefresh) {
            if (isRefresh) {
                goodsList.clear();
            }

            goodsList.addAll(list);
            this.notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return this.goodsList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.goodsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the list position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsViewHolder holder;
            // A new row inflates its views once and caches them in the tag; a recycled row reads
            // them back from the tag.
            if (convertView == null) {
                holder = new GoodsViewHolder();
                convertView = inflater.inflate(R.layout.item_live_commodity, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_commodity_img); // 图片
                holder.buyButton = (ImageView) convertView.findViewById(R.id.iv_buy); // 立即购买
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_commodity_name); // 名字
                holder.priceText = (TextView) convertView.findViewById(R.id.tv_commodity_price); // 价格
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();

            }

            CourseDetailBean.Result.Goods item = goodsList.get(position);
            ImageLoader.getInstance().displayImage(item.getGoodsImg(), holder.image);
            holder.nameText.setText(item.getGoodsName()); // 商品名称
            // The price is shown after a "￥" prefix.
            holder.priceText.setText("￥" + item.getGoodsPrice()); // 价格
            // A new listener is attached on every bind, so a recycled row's buy button points at
            // the item now shown.
            holder.buyButton.setOnClickListener(new BuyClickListener(this, item));
            return convertView;
        }

        class GoodsViewHolder {
            ImageView image; // 图片
            TextView nameText; // 名字
            TextView priceText; // 价格
            ImageView buyButton; // 立即购买
        }
    }
}
