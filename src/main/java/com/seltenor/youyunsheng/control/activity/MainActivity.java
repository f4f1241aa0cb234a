/*
 * Runs the app's main screen, a four-tab host where each tab's fragment is created on its first
 * selection and switched by hiding every created fragment and then showing one. When started with
 * the first-boot extra it lays a five-image guide over the screen, advanced by taps. onCreate then
 * stores the version code and queues a background update check, whose parsed result reaches
 * MyHandler on the main thread; MyHandler may open an update dialog and also draws
 * download-progress and install notifications. The back key must be pressed again within three
 * seconds before the app exits, and static helpers register the push client id with the server.
 */
package com.seltenor.youyunsheng.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.ApiConst;
import com.seltenor.youyunsheng.control.activity.fragment.CircleFragment;
import com.seltenor.youyunsheng.control.activity.fragment.DiscoverFragment;
import com.seltenor.youyunsheng.control.activity.fragment.ServeFragment;
import com.seltenor.youyunsheng.control.activity.fragment.MineFragment;
import com.seltenor.youyunsheng.control.activity.mine.setting.SettingActivity;
import com.seltenor.youyunsheng.model.apiClient.UserClient;
import com.seltenor.youyunsheng.model.downLoad.ITask;
import com.seltenor.youyunsheng.model.downLoad.TaskManagerFactory;
import com.seltenor.youyunsheng.model.javaBean.mineBean.VertionUpdateBean;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.MD5Util;
import com.seltenor.youyunsheng.utils.SharedPreferencesUtil;
import com.seltenor.youyunsheng.utils.SystemUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Points at this activity; the anonymous listeners and MyHandler use it directly, so MyHandler
     * relies on this field rather than on its weak reference.
     */
    private Activity context = this;
    /**
     * isExit and backCount hold the double-back state used by dispatchKeyEvent; a delayed runnable
     * resets both to false and 0 three seconds after the first press.
     */
    private boolean isExit = false;
    private int backCount = 0;

    /**
     * Each fragment stays null until its tab is first chosen; showFragment hides only the non-null
     * ones, so null means never added.
     */
    private ServeFragment homeFragment;
    private CircleFragment circleFragment;
    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;

    /**
     * Filled by initView from tab_menu_id, index for index, in the order home, circle, discover,
     * mine.
     */
    private RelativeLayout[] tab_menu = new RelativeLayout[4];
    private int[] tab_menu_id = {R.id.rl_homeTab, R.id.rl_circleTab, R.id.rl_discoverTab, R.id.rl_mineTab};

    /**
     * Created in onCreate before checkUpdate so that the update result has a target.
     */
    private MyHandler handler;

    @ViewInject(R.id.iv_homeTab)
    private ImageView iv_homeTab;
    @ViewInject(R.id.tv_homeTab)
    private TextView tv_homeTab;
    @ViewInject(R.id.iv_circleTab)
    private ImageView iv_circleTab;
    @ViewInject(R.id.tv_circleTab)
    private TextView tv_circleTab;
    @ViewInject(R.id.iv_discoverTab)
    private ImageView iv_discoverTab;
    @ViewInject(R.id.tv_discoverTab)
    private TextView tv_discoverTab;
    @ViewInject(R.id.iv_mineTab)
    private ImageView iv_mineTab;
    @ViewInject(R.id.tv_mineTab)
    private TextView tv_mineTab;

    /**
     * Full-screen guide overlay, shown only when onCreate reads a true isFirstBoot extra.
     */
    @ViewInject(R.id.iv_guide_img)
    private ImageView iv_guide_img;

    // current page of the first-boot guide
    private int guidePage = 1;

    /**
     * Static, so it outlives this instance and can be read from other classes; each onCreate
     * overwrites it from the launching intent.
     */
    public static boolean isFirstBoot = false;

    /**
     * Sends no extra, so onCreate reads isFirstBoot as false and hides the guide.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * Carries the flag under the key "isFirstBoot", which onCreate reads to decide whether the
     * guide appears.
     */
    public static void launch(Context context, boolean isFirstBoot){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("isFirstBoot", isFirstBoot);
        context.startActivity(intent);
    }

    /**
     * With FLAG_ACTIVITY_SINGLE_TOP an instance already at the top of the stack is reused instead
     * of a new one being created, so onCreate, the guide and the update check do not run again.
     */
    public static void launchSingleTop(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers without an activity context, such as a service or
     * receiver, start this screen.
     */
    public static void launchForNewTask(Context context) {
        LogUtils.d("--->main launchForNewTask");
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Defaults to false when the extra is absent, as it is when started through
        // launch(Context).
        isFirstBoot = getIntent().getBooleanExtra("isFirstBoot", false);
        LogUtils.d("--->main isFirstBoot " + isFirstBoot);
        if(isFirstBoot){
            iv_guide_img.setVisibility(View.VISIBLE);
            // Each tap moves guidePage forward: page 1 shows image 2, page 2 shows image 3, and so
            // on up to page 4 showing image 5. The tap on page 5 hides the overlay, and guidePage
            // stays at 5 from then on.
            iv_guide_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(guidePage==1){
                        iv_guide_img.setImageResource(R.mipmap.guide_img_2);
                        guidePage++;
                    }else if(guidePage==2){
                        iv_guide_img.setImageResource(R.mipmap.guide_img_3);
                        guidePage++;
                    }else if(guidePage==3) {
                        iv_guide_img.setImageResource(R.mipmap.guide_img_4);
                        guidePage++;
                    }else if(guidePage == 4){
                        iv_guide_img.setImageResource(R.mipmap.guide_img_5);
                        guidePage++;
                    }else if(guidePage ==5){
                        iv_guide_img.setVisibility(View.GONE);
                    }
                }
            });
        }else{
            iv_guide_img.setVisibility(View.GONE);
        }

        // Runs before the handler exists, so the tab UI and home fragment are in place before any
        // update message can arrive.
        initView();

        handler = new MyHandler(context);
        SharedPreferencesUtil.saveVersionCode(context);
        //检查更新
        checkUpdate(context, handler);
    }

    /**
     * Binds a click listener to every tab, adds and shows the home fragment, and paints the home
     * tab as selected. Fragment fields start null in each new instance, so a recreated activity
     * adds a fresh home fragment.
     */
    private void initView() {
        for (int i = 0; i < tab_menu.length; i++) {
            tab_menu[i] = (RelativeLayout) findViewById(tab_menu_id[i]);
            tab_menu[i].setOnClickListener(this);
        }

        if (homeFragment == null) {
            homeFragment = new ServeFragment();
            addFragment(homeFragment);
            showFragment(homeFragment);
        } else
            showFragment(homeFragment);

        iv_homeTab = (ImageView) findViewById(R.id.iv_homeTab);
        iv_homeTab.setImageResource(R.mipmap.icon_home_tab_selected);
        tv_homeTab.setTextColor(getResources().getColor(R.color.tab_home_text_checked));
    }

    /**
     * For each tab: logs an analytics event, resets all four tabs to their normal look, highlights
     * the tapped one, then either creates, adds and shows its fragment on the first tap, or shows
     * it only if it is hidden. Tapping the tab that is already visible therefore changes only the
     * styling.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_homeTab:
                UmengUtil.onEvent(context, "app_home");
                clearSelect();
                iv_homeTab.setImageResource(R.mipmap.icon_home_tab_selected);
                tv_homeTab.setTextColor(getResources().getColor(R.color.tab_home_text_checked));
                if (homeFragment == null) {
                    homeFragment = new ServeFragment();
                    addFragment(homeFragment);
                    showFragment(homeFragment);
                } else {
                    if (homeFragment.isHidden())
                        showFragment(homeFragment);
                }
                break;
            case R.id.rl_circleTab:
                UmengUtil.onEvent(context, "app_circle");
                clearSelect();
                iv_circleTab.setImageResource(R.mipmap.icon_circle_tab_selected);
                tv_circleTab.setTextColor(getResources().getColor(R.color.tab_home_text_checked));
                if (circleFragment == null) {
                    circleFragment = new CircleFragment();
                    addFragment(circleFragment);
                    showFragment(circleFragment);
                } else {
                    if (circleFragment.isHidden())
                        showFragment(circleFragment);
                }
                break;
            case R.id.rl_discoverTab:
                UmengUtil.onEvent(context, "app_discover");
                clearSelect();
                iv_discoverTab.setImageResource(R.mipmap.icon_discover_tab_selected);
                tv_discoverTab.setTextColor(getResources().getColor(R.color.tab_home_text_checked));
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    addFragment(discoverFragment);
                    showFragment(discoverFragment);
                } else {
                    if (discoverFragment.isHidden())
                        showFragment(discoverFragment);
                }
                break;
            case R.id.rl_mineTab:
                UmengUtil.onEvent(context, "app_mine");
                clearSelect();
                iv_mineTab.setImageResource(R.mipmap.icon_mine_tab_selected);
                tv_mineTab.setTextColor(getResources().getColor(R.color.tab_home_text_checked));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    addFragment(mineFragment);
                    showFragment(mineFragment);
                } else {
                    if (mineFragment.isHidden())
                        showFragment(mineFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses commit(), which throws IllegalStateException if called after the activity has saved its
     * state, unlike showFragment's commitAllowingStateLoss().
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fm_content, fragment);
        ft.commit();
    }

    /**
     * Removes the fragment from the container, but the matching field still refers to it, so
     * onClick would only show it again rather than recreate it.
     */
    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    /**
     * Hides every fragment created so far, the target included, then shows the target in the same
     * transaction so only one stays visible. Example: on the first circle tap, addFragment commits
     * the add, then this transaction hides home and circle and shows circle.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (homeFragment != null)
            ft.hide(homeFragment);
        if (circleFragment != null)
            ft.hide(circleFragment);
        if (discoverFragment != null)
            ft.hide(discoverFragment);
        if (mineFragment != null)
            ft.hide(mineFragment);
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Resets all four tabs to the normal icon and text color; callers then highlight the chosen
     * tab.
     */
    private void clearSelect() {
        iv_homeTab.setImageResource(R.mipmap.icon_home_tab);
        tv_homeTab.setTextColor(getResources().getColor(R.color.tab_home_text_normal));
        iv_circleTab.setImageResource(R.mipmap.icon_circle_tab);
        tv_circleTab.setTextColor(getResources().getColor(R.color.tab_home_text_normal));
        iv_discoverTab.setImageResource(R.mipmap.icon_discover_tab);
        tv_discoverTab.setTextColor(getResources().getColor(R.color.tab_home_text_normal));
        iv_mineTab.setImageResource(R.mipmap.icon_mine_tab);
        tv_mineTab.setTextColor(getResources().getColor(R.color.tab_home_text_normal));
    }

    /**
     * Only non-UP back events are counted. First press: backCount becomes 1, isExit true, a toast
     * is shown and the event is consumed. A second press within 3 s meets the 1 == backCount &&
     * isExit check, so backCount becomes 2 and the event goes to the default back handling. If the
     * activity stays and a third press comes before the reset, the first check fails and the
     * isExit branch kills the process. Key repeats from a long press also count as presses.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bool = true;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (1 == backCount && isExit) {//关闭程序
                ++backCount;
                return super.dispatchKeyEvent(event);
            }
            ++backCount;
            //判断当只按返回键两次时才退出
            if (!isExit && 1 == backCount % 2) {
                isExit = true;
                Toast.makeText(context, "再按一次退出贝母健康", Toast.LENGTH_SHORT).show();
                // Runs on the main thread through mHandler; after 3000 ms it clears both fields,
                // so a later press starts the count again.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                        backCount = 0;
                    }
                }, 3000);//3秒懈怠
                return bool;
            } else if (isExit) {
                MobclickAgent.onKillProcess(this);
                finish();
                System.exit(0);
                return bool;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Created with the thread's looper at construction, which is the main thread, so posted
     * runnables run on the UI thread. A message sent to it clears isExit.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Reads the push SDK's client id, sends it to the server with userId, then turns push on or
     * off to match the stored switch.
     */
    public static void saveClientId(Context context, int userId) {
        String cid = PushManager.getInstance().getClientid(context);
        LogUtils.d("--->main cid " + cid);
        saveClientId(context, cid, userId);
        // The stored preference is cast to Boolean; when the key has never been saved, the default
        // true turns push on.
        boolean isPushOn = (Boolean) SharedPreferencesUtil.get(context, "message_push_switch", true);
        if (isPushOn) {
            PushManager.getInstance().turnOnPush(context);
        } else {
            PushManager.getInstance().turnOffPush(context);
        }
    }

    /**
     * Only a 200 response with a non-null body is acted on, and then only logged; every other
     * callback is empty, so failures pass silently.
     */
    private static void saveClientId(final Context context, String cliendid, int userId) {
        UserClient.getInstance().saveClientId(context, userId, cliendid, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200) {
                    if (response != null) {
                        LogUtils.d("---->saveClientId res " + response);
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

    /**
     * Captures the current version on the calling thread, then queues a task whose execute()
     * issues the version request from the task manager's worker thread.
     */
    private void checkUpdate(final Context context, final Handler handler) {
        final String version = SystemUtil.getVersion(context);//获取当前版本号
        LogUtils.d("--->version " + version);
        //该线程为调用接口
        TaskManagerFactory.createParserTaskManager().addTask(new ITask() {
            @Override
            public void execute() {
                // Gives the worker thread a Looper before the request is made from it;
                // Looper.loop() is not called here.
                Looper.prepare();
                UserClient.getInstance().versionUpdate(context, version, new HttpUtil.LoadingListener() {
                    @Override
                    public void onLoadingStart() {

                    }

                    @Override
                    public void onLoadingSuccess(int statusCode, JSONObject response) {
                        if (statusCode == 200) {
                            if (response != null) {
                                LogUtils.d("--->checkUpdate res " + response);
                                // The raw JSON is turned back into a string and parsed into the
                                // bean, which is sent under the key "body" with what =
                                // Network_Action_UpdateCheck. sendToTarget() delivers it on the
                                // main thread, where MyHandler was created.
                                VertionUpdateBean vertionUpdateBean = FastJsonUtil.parseJsonToBean(response + "", VertionUpdateBean.class);
                                if (handler != null) {
                                    Message msg = handler.obtainMessage();
                                    msg.what = ApiConst.Network_Action_UpdateCheck;
                                    msg.getData().putSerializable("body", vertionUpdateBean);
                                    msg.sendToTarget();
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

                    }
                });
            }

            /**
             * 任务数量变化
             */
            @Override
            public void onTaskNumChanged(int taskNum) {
            }
        });

    }

    /**
     * Handles both the update-check result and download-progress messages on the main thread. It
     * keeps a weak reference to the activity, but its branches use the outer context and handler
     * fields.
     */
    private class MyHandler extends Handler {
        @SuppressLint("NewApi")
        WeakReference<Activity> mActivity;

        MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ApiConst.flag_what_download_pro:
                    // Each progress message carries the total length, the bytes done and the
                    // download path; a new notification is built every time and posted under one
                    // fixed id, so it replaces the last one.
                    int fileLen = msg.getData().getInt(ApiConst.tag_download_pro_max);
                    int done = msg.getData().getInt(ApiConst.tag_download_pro_done);
                    String path = msg.getData().getString(ApiConst.tag_download_path);
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Notification notif = new Notification();
                    notif.icon = R.drawable.ic_launcher;//通知图标
                    notif.tickerText = "程序更新";
                    long[] vibrate = {0, 0, 0, 0};
                    notif.vibrate = vibrate;
                    notif.contentIntent = PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    notif.contentView = new RemoteViews(context.getPackageName(), R.layout.update_progressbar_layout);// 自定义的下载通知栏
                    // Float division keeps the fraction. Example: done 512, fileLen 2048 gives 512
                    // * 100 / 2048 = 25.0, formatted with exactly one decimal as "25.0%".
                    // FLAG_NO_CLEAR keeps the notification in place while the download runs.
                    if (done < fileLen) {
                        // 显示下载百分比
                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(1);// 保留1位小数
                        df.setMinimumFractionDigits(1);
                        String percent = df.format((float) done * 100 / fileLen);
                        // 进度条
                        notif.flags = Notification.FLAG_NO_CLEAR;
                        notif.contentView.setTextViewText(R.id.content_view_text1, percent + "%");
                        notif.contentView.setProgressBar(R.id.content_view_progress, fileLen, done, false);
                    } else if (done == fileLen) {
                        // The file name on disk comes from md5To16 of the download path, inside
                        // ApiConst.DOWNLOAD_PATH, so it matches only if the download step stores
                        // the file under that same name.
                        String name = MD5Util.md5To16(path);
                        File file = new File(new File(ApiConst.DOWNLOAD_PATH), name);
                        Uri uri = Uri.fromFile(file);// 获取文件路徑
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, installIntent, 0);// "更新"自定义在通知栏中的按钮的点击事件
                        notif.flags = Notification.FLAG_AUTO_CANCEL;// 清除通知
                        notif.defaults = Notification.DEFAULT_SOUND;// 铃声提醒
                        // Replaces the progress notification with a builder-made one that reuses
                        // the icon, ticker, vibrate pattern and defaults set above. Tapping it
                        // opens the APK with the package-installer MIME type, and auto-cancel
                        // removes it after the tap.
                        notif = new Notification.Builder(context).setSmallIcon(notif.icon).setTicker(notif.tickerText).setVibrate(notif.vibrate).setDefaults(notif.defaults).setAutoCancel(true).setContentTitle("贝母健康").setContentText("新版本下载完成,点击安装。").setContentIntent(updatePendingIntent).build();
                    }
                    manager.notify(ApiConst.Notification_Version_Download_Progress_Id, notif);
                    break;
                // A deserialized info whose result code is 2 opens the update dialog; any other
                // code is only logged.
                case ApiConst.Network_Action_UpdateCheck:
                    VertionUpdateBean info = (VertionUpdateBean) msg.getData().getSerializable("body");
                    LogUtils.d("---> CODE " + info.getResult().getCode());
                    if (info.getResult().getCode() == 2) {
                        // Hands the dialog the activity's MyHandler along with the parsed version
                        // info.
                        SettingActivity.ShowUpdateDialog(context, handler, info);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the analytics agent records this screen's session time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
