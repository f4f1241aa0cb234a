/*
 * Shows one course's live page: a WebView for the live stream, the doctor's details, a list of
 * goods, and actions to share, book the course or open a chat. onCreate reads the course id and
 * sets up the views, the goods list and the login receiver. It then configures the WebView and
 * calls loadDetail, which asks CourseApi for the course with a DetailLoadCallback. The
 * accelerometer listener is registered in onResume and removed in onPause and onDestroy.
 * onSensorChanged switches between landscape, where the WebView grows and the other sections hide,
 * and portrait, where the WebView is 200dp and the sections show again. The share dialog's buttons
 * go to listener classes. Two share methods build a ShareAction from the shared shareUrl,
 * shareContent and shareImageUrl fields.
 */
package com.seltenor.youyunsheng.control.activity.generalCourse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.seltenor.youyunsheng.EMChat.activity.ChatActivity;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.dialog.ShareDialog;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.model.api.CourseApi;
import com.seltenor.youyunsheng.model.javaBean.CourseBean.CourseDetailBean;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.view.customView.ScrollListView;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情
 */
public class GeneralCourseDetailActivity extends BaseActivity implements SensorEventListener ,View.OnClickListener{
    //数据
    private String roomId;
    /**
     * Read from the "id" extra; it is 0 when the extra is missing and is sent unchanged in both
     * the detail request and the booking request.
     */
    private int courseId;
    TextView contentView;
    /**
     * shareUrl, shareContent and shareImageUrl are read by both share methods; if they are still
     * null, null is what gets passed to ShareAction.
     */
    String shareUrl;                // 分享链接
    String shareContent;
    ShareDialog shareDialog;
    /**
     * Rebuilt from shareImageUrl only when that URL is non-null; otherwise the previous image, or
     * null, is shared.
     */
    UMImage shareImage;
    String shareImageUrl;             // 分享图片
    private WebChromeClient.CustomViewCallback customViewCallback;

    //其他
    Context context;
    int pendingCount;
    int orientation = 0;

    //控件
    WebView webView;
    CircularImage doctorAvatar;
    TextView doctorNameView;
    TextView doctorIdentityView;
    TextView countView;
    TextView specialtyView;
    TextView educationView;
    TextView achievementView;
    TextView timeView;
    TextView titleView;
    private ScrollListView commodityList;
    LiveCommodityAdapter commodityAdapter;
    private RelativeLayout titleLayout;                // 标题
    private LinearLayout contentLayout;
    private Button consultButton;
    private FrameLayout liveContainer;
    private SensorManager sensorManager; //重力感应器
    PullToRefreshScrollView refreshLayout;
    ImageView bespeakButton;
    /**
     * Created with the field so that the receiver exists before registerLoginReceiver and
     * onDestroy use it.
     */
    private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(this);
    private UMShareListener shareListener = new ShareResultListener(this);

    public static void start(Context context, int id) {
        Intent intent = new Intent();
        intent.setClass(context, GeneralCourseDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fetched before super.onCreate. onResume, onPause and onDestroy all assume it is set.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        context=this;
        courseId=getIntent().getIntExtra("id",0);
        initViews();
        initCommodityList();
        // The receiver is registered before loadDetail, so a login broadcast sent after this point
        // is not missed.
        registerLoginReceiver();
        initWebView();
        loadDetail();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        webView = (WebView)findViewById(R.id.wv_live);
        doctorAvatar = (CircularImage)findViewById(R.id.iv_doctor_img);
        doctorAvatar.setOnClickListener(this);
        doctorNameView = (TextView)findViewById(R.id.tv_doctor_name);
        doctorIdentityView = (TextView)findViewById(R.id.tv_doctor_identity);
        countView = (TextView)findViewById(R.id.tv_count);
        timeView = (TextView)findViewById(R.id.tv_time);

        titleView = (TextView)findViewById(R.id.tv_title);
        contentView = (TextView)findViewById(R.id.tv_content);
        commodityList = (ScrollListView)findViewById(R.id.lv_commodity);
        consultButton = (Button)findViewById(R.id.btn_consult);
        consultButton.setOnClickListener(this);
        bespeakButton = (ImageView)findViewById(R.id.iv_bespeak);
        bespeakButton.setOnClickListener(this);

        liveContainer = (FrameLayout)findViewById(R.id.live);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_title);
        contentLayout = (LinearLayout)findViewById(R.id.ll_view);

        refreshLayout = (PullToRefreshScrollView)findViewById(R.id.pt_scroll);

        specialtyView = (TextView)findViewById(R.id.tv_specialty);
        educationView = (TextView)findViewById(R.id.tv_education);
        achievementView = (TextView)findViewById(R.id.tv_achievement);

    }

    /**
     * 初始化商品列表
     */
    private void initCommodityList() {
        commodityAdapter = new LiveCommodityAdapter(context);
        commodityList.setAdapter(commodityAdapter);
        // 设置监听
        commodityList.setOnItemClickListener(new CommodityItemClickListener(this));
        // 设置刷新监听
        refreshLayout.setOnRefreshListener(new ScrollRefreshListener(this));
    }

    /**
     * Unregisters first so the receiver is never registered twice. Unregistering a receiver that
     * is not registered throws IllegalArgumentException, and the empty catch absorbs it.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only the "login_success" action reaches loginReceiver.
        filter.addAction("login_success");
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {}
        registerReceiver(loginReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                ((Activity) context).overridePendingTransition(0, R.anim.activity_up_to_bottom);
                break;
            case R.id.iv_share:
                // 点击分享按钮
                shareDialog = new ShareDialog(context);
                shareDialog.show();
                shareDialog.getWeixinView().setOnClickListener(new ShareWeChatListener(this));
                shareDialog.getCircleView().setOnClickListener(new ShareMomentsListener(this));
                shareDialog.getQqView().setOnClickListener(new ShareQqListener(this));
                shareDialog.getSinaView().setOnClickListener(new ShareWeiboListener(this));
                break;
            case R.id.iv_bespeak:
                // 点击预约
                if (YysApplication.getInstance().isLogin()) {
                    bespeak();
                } else {
                    LogInActivity.launch(context);
                }
                break;
            case R.id.btn_consult:
                if(YysApplication.getInstance().isLogin()){
                    // Opens a chat of type 1 with a fixed service account id, display name and
                    // avatar URL. These do not depend on the course.
                    Intent intent=new Intent(context, ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("userId", "1041");
                    intent.putExtra("userName", "客服小助手");
                    //聊天者头像
                    intent.putExtra("current_usr_pic","http://static.app.example/logo.png");
                    startActivity(intent);
                }else {
                    LogInActivity.launch(context);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        switch (i) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                ((Activity) context).overridePendingTransition(0, R.anim.activity_up_to_bottom);
                return true;
            default:
                return false;
        }
    }

    final void loadDetail() {
        // Sends the current user's id together with courseId, so the reply can depend on who is
        // logged in.
        CourseApi.getInstance().getCourseDetail(context, YysApplication.getInstance().getUserId(), courseId, new DetailLoadCallback(this));
    }

    /**
     * 分享
     */
    void shareToPlatform(SHARE_MEDIA shareMedia) {
        // A null shareImageUrl leaves shareImage unchanged rather than clearing it.
        if(shareImageUrl!=null){
            shareImage = new UMImage(context,shareImageUrl);
        }
        LogUtils.d("--->share url " + shareUrl);
        LogUtils.d("--->share content " + shareContent);
        LogUtils.d("--->share image " + shareImage);
        LogUtils.d("--->share imageUrl " + shareImageUrl);
        // Uses a fixed title, with shareContent only as the body text.
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withText(shareContent)
                .withTargetUrl(shareUrl)
                .withTitle("健康课堂:【直播】")
                .withMedia(shareImage)
                .setCallback(shareListener).share();
    }
    /**
     * Same as shareToPlatform except that shareContent is used as the title as well as the text.
     */
    void shareToPlatformWithTitle(SHARE_MEDIA shareMedia) {
        if(shareImageUrl!=null){
            shareImage = new UMImage(context,shareImageUrl);
        }
        LogUtils.d("--->share url " + shareUrl);
        LogUtils.d("--->share content " + shareContent);
        LogUtils.d("--->share image " + shareImage);
        LogUtils.d("--->share imageUrl " + shareImageUrl);
        new ShareAction(this)
                .setPlatform(shareMedia)
                .withText(shareContent)
                .withTargetUrl(shareUrl)
                .withTitle(shareContent)
                .withMedia(shareImage)
                .setCallback(shareListener).share();
    }
    /**
     * 预约
     */
    private void bespeak(){
        // Sends the booking for courseId on behalf of the current user; BespeakCallback handles
        // the reply.
        CourseApi.getInstance().bespeakCourse(context,
                YysApplication.getInstance().getUserId(),
                courseId,
                new BespeakCallback(this));
    }

    /**
     * The lint suppression covers setting calls that need a newer API level than the minimum the
     * app targets.
     */
    @SuppressLint("NewApi")
    private void configureWebSettings(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Overview mode together with a wide viewport zooms the page out to fit the WebView's
        // width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
    }

    private void initWebView() {
        configureWebSettings(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient());
        // Having any WebViewClient makes links open inside this WebView rather than in an external
        // browser.
        webView.setWebViewClient(new LiveWebViewClient());
    }

    //获取横竖屏
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
    	/*
         * 因为这里是检测手机方向变化，所有并不需要过滤出
         * TYPE_ACCELEROMETER
         * 或者
         * TYPE_MAGNETIC_FIELD
         */
        sensorEvent.sensor.getType();
        //values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float[] values = sensorEvent.values;
        float x = values[0]; // x轴方向的重力加速度，向右为正
        float y = values[1]; // y轴方向的重力加速度，向前为正
        float z = values[2]; // z轴方向的重力加速度，向上为正
        float xf = Math.abs(x);
        float yf = Math.abs(y);
        float zf = Math.abs(z);
        // The landscape test runs first. Held sideways (x≈9.8, y≈0, z≈0) gives landscape, and
        // upright (x≈0, y≈9.8, z≈0) fails it and gives portrait. Lying flat (z≈9.8) matches
        // neither branch, so nothing changes. A reading such as x=6, y=2, z=1 matches both tests,
        // but landscape wins because it is checked first.
        if ((xf >= 6 && zf <= 6) || (xf >= 6 && yf >= 6)) {
            //判断设备旋转由竖屏转为横屏情况
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                LogUtils.d("--->heng ");
                DisplayMetrics mDisplayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
                // The metrics are read before the orientation request, so widthPixels is still the
                // portrait width. For example, 1080 px becomes the WebView height, which roughly
                // fills the landscape screen.
                int mScreenWidth = mDisplayMetrics.widthPixels;
                // The cast needs the WebView's parent to be a LinearLayout, or a
                // ClassCastException is thrown.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
                lp.height = mScreenWidth;
                LogUtils.d("---> width " + mScreenWidth);
                webView.setLayoutParams(lp);
                webView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                consultButton.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            // Stops here so that the portrait test is never evaluated for a reading that passed
            // the landscape test.
            return;
        } else if ((xf <= 3 && zf <= 6) || (zf <= 6 && yf <= 3)) {
            //判断设备旋转由横屏转为竖屏情况
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LogUtils.d("--->shu ");
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView.getLayoutParams();
                // Restores the fixed 200dp height that the portrait layout uses.
                lp.height = DensityUtil.dp2Px(context, 200);
                webView.setLayoutParams(lp);
                webView.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                consultButton.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 全屏的代码
     */
    private void enterFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,//此处为是否全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 取消全屏的代码
     */
    private void exitFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Clears only the fullscreen bit and keeps the window's other flags. The layout-no-limits
        // flag is cleared separately after that.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().setAttributes(params);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    @Override
    protected void onPause() {
        // Removed before pausing so that no orientation changes happen while the screen is in the
        // background. webView.onPause then pauses the page as well.
        sensorManager.unregisterListener(this);  //取消监听器
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        //监听器注册
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // Also removed here in case the activity is destroyed without a matching onPause. The
        // receiver is removed inside try, because unregistering one that is not registered throws.
        sensorManager.unregisterListener(this);  //取消监听器
        super.onDestroy();
        try {
            unregisterReceiver(loginReceiver);
        } catch (Exception e) {}
    }

    /**
     * 商品列表适配器
     */
    class LiveCommodityAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<CourseDetailBean.Result.Goods> items = new ArrayList<>();

        public LiveCommodityAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Works like the course list adapter: clear set to true replaces the goods, and false
         * appends them.
         */
        public void addItems(List<CourseDetailBean.Result.Goods> items, boolean clear) {
            if (clear) {
                this.items.clear();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommodityHolder holder;
            if (convertView == null) {
                holder = new CommodityHolder();
                convertView = inflater.inflate(R.layout.item_live_commodity, null);
                holder.picture = (ImageView)convertView.findViewById(R.id.iv_commodity_img);
                holder.buyButton = (ImageView)convertView.findViewById(R.id.iv_buy);
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_commodity_name);
                holder.priceView = (TextView)convertView.findViewById(R.id.tv_commodity_price);
                convertView.setTag(holder);
            } else {
                holder = (CommodityHolder)convertView.getTag();
            }
            CourseDetailBean.Result.Goods commodity = items.get(position);
            ImageLoader.getInstance().displayImage(commodity.getGoodsImg(), holder.picture);
            holder.nameView.setText(commodity.getGoodsName());
            holder.priceView.setText("￥"+commodity.getGoodsPrice());
            // A new listener is bound on every getView with this row's item. Otherwise a recycled
            // row's buy button would still act on the goods shown there before.
            holder.buyButton.setOnClickListener(new BuyClickListener(this,commodity));
            return convertView;
        }

        class CommodityHolder{
            ImageView picture, buyButton;
            TextView nameView, priceView;
        }

    }

    /**
     * Adds nothing to the base client; it only makes the WebView keep handling navigation itself.
     */
    class LiveWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Only logs when a page asks to show or hide a fullscreen custom view; the view it receives is
     * not attached anywhere.
     */
    private class CustomViewChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            LogUtils.d("----->onShowCustomView  ");
        }
        @Override
        public void onHideCustomView() {
            LogUtils.d("----->onHideCustomView  ");
        }
    }

}
