/*
 * Shows one topic with its comments, and lets a logged-in user like the topic or reply to it or to
 * one of its comments. onCreate reads the topic id from the intent, wires the views and loads page
 * 0. The load callback fills the title, image list and like icon, then either shows the topic
 * alone in a scroll view when there are no comments, or builds the list adapter (with the topic as
 * header) and feeds it pages. The paging state start/hasNext is shared by the pull-to-refresh and
 * last-item listeners, while commentObject/parentId are set when the reply bar opens and read when
 * a reply is sent. A root-layout change listener spots the keyboard closing and brings back the
 * like bar.
 */
package com.seltenor.youyunsheng.control.activity.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.activity.mine.LogInActivity;
import com.seltenor.youyunsheng.control.adapter.TopicDetailAdapter;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.OnTopicCommentListener;
import com.seltenor.youyunsheng.model.apiClient.CircleClient;
import com.seltenor.youyunsheng.model.javaBean.CircleBean.TopicDetailBean;
import com.seltenor.youyunsheng.utils.DateFormatUtil;
import com.seltenor.youyunsheng.utils.DensityUtil;
import com.seltenor.youyunsheng.utils.FastJsonUtil;
import com.seltenor.youyunsheng.utils.HttpUtil;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.TextViewFixTouchConsume;
import com.seltenor.youyunsheng.view.openSourceView.CircularImage.CircularImage;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshBase;
import com.seltenor.youyunsheng.view.openSourceView.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as its own click listener, as the adapter's comment callback (passed in initAdapter) and
 * as the root layout's change listener, so all three kinds of event land in this class.
 */
public class TopicDetailActivity extends BaseActivity implements View.OnClickListener, OnTopicCommentListener,View.OnLayoutChangeListener{
    /**
     * Alias of the activity, used for the adapter, view inflation, image views and the client
     * calls.
     */
    private Context context = this;

    /**
     * 标题
     */
    private TextView tv_circle_name;
    /**
     * 帖子列表
     */
    private PullToRefreshListView pt_topicDetailList;
    private TopicDetailAdapter topicDetailAdapter;
    private List<TopicDetailBean.CommentItem> commentItemList = new ArrayList<>();

    /**
     * Page index sent to the server. It is reset to 0 on refresh and raised only after a page with
     * comments whose next flag is 1. For example, a refresh loads page 0 with next=1, so start
     * becomes 1 and the next scroll to the end asks for page 1.
     */
    private int start = 0;//列表页数
    /**
     * Gates the last-item listener; once a page reports next other than 1, no further pages are
     * requested until a refresh.
     */
    private boolean hasNext = true;

    // 帖子点赞/回复
    /**
     * 点赞
     */
    private ImageView iv_praise_topic;
    /**
     * 回复
     */
    private EditText et_reply;
    private Button btn_reply;
    /**
     * 底部点赞/回复view
     */
    private RelativeLayout rl_replyBottomView;
    private RelativeLayout rl_praiseBottomView;
    private RelativeLayout rl_replyView;

    /**
     * 1:评论话题;2:评论别人
     */
    public int commentObject;
    /**
     * Read by topicCommentReply at send time, so whichever opened the reply bar last decides the
     * target: the topic id (commentObject 1) or a comment id (commentObject 2).
     */
    public int parentId;
    // 1:已点赞;0:未点赞
    private int pariseTag;

    /**
     * Filled from the load response and passed on when the channel title is tapped.
     */
    private int topicChannelId;// 话题栏目ID

    /**
     * 图片集合
     */
    private List<String> imgList = new ArrayList<>();


    /**
     * Stays 0 if the intent carried no "topicId" extra.
     */
    private int topicId = 0;
    private String channelName;

    /**
     * 点击布局 用户键盘回调事件监听
     */
    private RelativeLayout rl_rootView;
    /**
     * 屏幕高度
     */
    private int screenHeight = 0;
    /**
     * 软件盘弹起后所占高度
     */
    private int keyHeight = 0;
    /**
     * Alternate container that shows the topic header by itself when the topic has no comments, in
     * place of the list.
     */
    private ScrollView sc_sc;

    private boolean isExit = false;
    private int backCount = 0;

    /**
     * Puts the id under the "topicId" key, which is the key onCreate reads back with getIntExtra.
     */
    public static void launch(Context context,int topicId){
        Intent intent = new Intent();
        intent.setClass(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_toipc_detail);

        // Must be read before getTopicDetail, because the request sends this id.
        topicId = getIntent().getIntExtra("topicId", 0);

        initView();
        initListView();
        hideSoftKeyBoard();
        getTopicDetail(true);

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        /**
         * 获取屏幕的高度
         */
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        LogUtils.d("--->screenHeight  " + screenHeight);
        // Threshold used by onLayoutChange: with a 1920 px screen, keyHeight is 640, so only a
        // bottom shift larger than 640 px counts as the keyboard opening or closing.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers onLayoutChange on the root layout so that keyboard-driven resizes of the root
        // view reach this activity.
        rl_rootView.addOnLayoutChangeListener(this);

        // Paired with onPageEnd/onPause in onPause so the analytics agent can time this page.
        MobclickAgent.onPageStart("TopicDetailActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    /**
     * The textWatcher field is initialised before onCreate runs, so it is already non-null when
     * attached here, even though it is declared further down.
     */
    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
        tv_circle_name.setOnClickListener(this);
        pt_topicDetailList = (PullToRefreshListView)findViewById(R.id.pt_topicDetailList);
        // 帖子点赞/回复
        iv_praise_topic = (ImageView) findViewById(R.id.iv_praise_topic);
        iv_praise_topic.setOnClickListener(this);
        rl_replyBottomView = (RelativeLayout)findViewById(R.id.rl_replyBottomView);// 点击回复时所用
        rl_praiseBottomView = (RelativeLayout) findViewById(R.id.rl_praiseBottomView);
        rl_replyView = (RelativeLayout) findViewById(R.id.rl_replyView);
        rl_replyBottomView.setOnClickListener(this);
        et_reply = (EditText) findViewById(R.id.et_reply);
        et_reply.addTextChangedListener(textWatcher);
        sc_sc = (ScrollView)findViewById(R.id.sc_sc);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        btn_reply.setOnClickListener(this);
        rl_rootView = (RelativeLayout) findViewById(R.id.rl_rootView);
    }

    /**
     * A pull reloads from page 0. Reaching the last row loads the next page while hasNext holds;
     * otherwise it only ends the refresh indicator and shows a "no more" toast.
     */
    private void initListView(){
        pt_topicDetailList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getTopicDetail(true);
            }
        });

        pt_topicDetailList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
                if(hasNext){
                    getTopicDetail(false);
                }else{
                    pt_topicDetailList.onRefreshComplete();
                    showToast("没有更多");
                }
            }
        });
    }

    /**
     * 初始化话题的内容
     */
    private View initHeader(TopicDetailBean.Topic topic){
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.removeAllViews();
        View view = View.inflate(context, R.layout.item_topic_detail_top, null);
        TextViewFixTouchConsume tv_topic_title = (TextViewFixTouchConsume) view.findViewById(R.id.tv_topic_title);
        TextViewFixTouchConsume tv_topic_content = (TextViewFixTouchConsume) view.findViewById(R.id.tv_topic_content);
        LinearLayout ll_imgView = (LinearLayout) view.findViewById(R.id.ll_imgView);
        CircularImage iv_user_img = (CircularImage) view.findViewById(R.id.iv_user_img);
        TextView tv_userName = (TextView) view.findViewById(R.id.tv_userName);
        TextView tv_pregnantTime = (TextView) view.findViewById(R.id.tv_pregnantTime);
        TextView tv_topicTime = (TextView) view.findViewById(R.id.tv_topicTime);
        // 帖子图片
        ll_imgView.removeAllViews();
        if (imgList.size() > 0) {
            ll_imgView.setVisibility(View.VISIBLE);
            // One full-width ImageView per URL; adjustViewBounds with WRAP_CONTENT height lets
            // each image keep its aspect ratio.
            for (int i = 0; i < imgList.size(); i++) {
                ImageView imageView = new ImageView(context);//代码中设置布局
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtil.dp2Px(context, 9.6f), 0, DensityUtil.dp2Px(context, 9.8f),
                        DensityUtil.dp2Px(context, 13.0f));
                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(imgList.get(i), imageView);
                ll_imgView.addView(imageView);
            }
        } else {
            ll_imgView.setVisibility(View.GONE);
        }
        tv_topic_title.setText(topic.getTitle());
        tv_topic_content.setText(topic.getContent());
        tv_userName.setText(topic.getUser().getNickname());
        tv_pregnantTime.setText(topic.getUser().getPregnantWeek());
        tv_topicTime.setText(DateFormatUtil.timeStringFormat(topic.getCreateTime()));
        // 用户头像
        ImageLoader.getInstance().displayImage(topic.getUser().getFace(), iv_user_img);
        ll.addView(view);
        return ll;
    }

    /**
     * Adds the header before setAdapter, which older ListView versions require. The false flag
     * makes the header unselectable. Because this runs only while the adapter is null, the header
     * reflects the first response that reaches it.
     */
    private void initAdapter(TopicDetailBean.Topic topic) {
        topicDetailAdapter = new TopicDetailAdapter(context,this);
        pt_topicDetailList.getRefreshableView().addHeaderView(initHeader(topic), null, false);
        pt_topicDetailList.getRefreshableView().setAdapter(topicDetailAdapter);
    }

    /**
     * 获取帖子详情
     * @param isRefresh
     *  true：刷新
     *  false：上拉
     */
    private void getTopicDetail(final boolean isRefresh){
        // A refresh restarts paging at page 0; a load-more keeps the current start.
        if(isRefresh){
            start = 0;
        }
        // The request carries the topic id, the current user id and the page index.
        CircleClient.getInstance().getTopicDetali(context, topicId, YysApplication.getInstance().getUserId(), start, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {
                showLoadingDialog();
            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                // Only HTTP 200 with a body whose "code" is 100 is processed; any other answer
                // leaves the screen unchanged apart from onLoadingFinish.
                if (statusCode == 200 && response != null) {
                    LogUtils.d("--->getTopicDetail res " + response);
                    if (response.has("code") && response.optInt("code") == 100) {
                        TopicDetailBean topicDetailBean = FastJsonUtil.parseJsonToBean(response + "",TopicDetailBean.class);
                        if(topicDetailBean!=null && topicDetailBean.getResult()!=null){
                            channelName = topicDetailBean.getResult().getTopic().getChannelName();
                            topicChannelId = topicDetailBean.getResult().getTopic().getTopicChannelId();
                            tv_circle_name.setText(channelName);
                            // 帖子图片
                            if(!"".equals(topicDetailBean.getResult().getTopic().getImgUrl())){
                                imgList.clear();
                                String[] imgs = topicDetailBean.getResult().getTopic().getImgUrl().split(",");
                                for (int i = 0; i < imgs.length; i++) {
                                    if (!TextUtils.isEmpty(imgs[i])) {
                                        imgList.add(imgs[i]);
                                    }
                                }
                            }
                            // 是否点赞
                            pariseTag = topicDetailBean.getResult().getTopic().getIsPraise();
                            // 1 shows the liked icon and 0 the plain one; any other value leaves
                            // the icon as it was.
                            if (pariseTag == 1) {
                                iv_praise_topic.setImageResource(R.mipmap.icon_topic_parise_clicked);
                            } else if (pariseTag == 0) {
                                iv_praise_topic.setImageResource(R.mipmap.icon_topic_praise);
                            }
                            // 列表数据
                            if (topicDetailBean.getResult().getComments()==null || topicDetailBean.getResult().getComments().size() == 0) {
                                // On the first empty result the topic is shown alone in the scroll
                                // view, and the early return skips creating the adapter.
                                if ( sc_sc.getVisibility() == View.GONE) {
                                    sc_sc.setVisibility(View.VISIBLE);
                                    pt_topicDetailList.setVisibility(View.GONE);
                                    sc_sc.removeAllViews();
                                    sc_sc.addView(initHeader(topicDetailBean.getResult().getTopic()));
                                    return;
                                }
                            }else{
                                // Once comments exist, the list replaces the scroll view.
                                pt_topicDetailList.setVisibility(View.VISIBLE);
                                sc_sc.setVisibility(View.GONE);
                            }
                            // The adapter and its header are created lazily, once, from the topic
                            // in this response.
                            if(topicDetailAdapter==null){
                                LogUtils.d("----> topicDetailAdapter null ");
                                initAdapter(topicDetailBean.getResult().getTopic());
                            }
                            LogUtils.d("--->imgList size " + imgList.size());
                            if( topicDetailBean.getResult().getComments()!=null && topicDetailBean.getResult().getComments().size() > 0){
                                // Passes isRefresh so the adapter can tell a reload from an extra
                                // page.
                                topicDetailAdapter.setData(topicDetailBean.getResult().getComments(), isRefresh);
                                // next == 1 means the server has another page, so start moves on
                                // for the next load-more request.
                                if (topicDetailBean.getResult().getNext() == 1) {
                                    hasNext = true;
                                    start ++;
                                } else {
                                    hasNext = false;
                                }
                                LogUtils.d("--->start " + start);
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
                // Runs after both refresh and paging loads, ending the pull indicator and the
                // loading dialog shown in onLoadingStart.
                pt_topicDetailList.onRefreshComplete();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 点赞/取消帖子
     */
    private void pariseTopic(){
        CircleClient.getInstance().topicParise(context, YysApplication.getInstance().getUserId(), topicId, new HttpUtil.LoadingListener() {
            @Override
            public void onLoadingNoNetWork() {

            }

            @Override
            public void onLoadingStart() {

            }

            @Override
            public void onLoadingSuccess(int statusCode, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    LogUtils.d("---->pariseTopic res " + response);
                    if (response.has("code") && response.optInt("code") == 100) {
                        if (response.has("result") && response.optInt("result") == 0) {// 取消点赞
                            iv_praise_topic.setImageResource(R.mipmap.icon_topic_praise);
                        } else if (response.has("result") && response.optInt("result") == 1) {// 点赞
                            // 友盟评论点赞
                            HashMap<String, String> map = new HashMap<>();
                            // Concatenating with "" gives a non-null String even if channelName
                            // has not been set by a load yet.
                            map.put("channelName", channelName + "");
                            UmengUtil.onEvent(context, "circle_praise_num", map);

                            iv_praise_topic.setImageResource(R.mipmap.icon_comment_parise_clicked);
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {

            }

            @Override
            public void onLoadingFinish() {

            }
        });
    }

    /**
     * Monitor EditText.
     * Changes the reply button's text color when the text is changed
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = et_reply.getText().toString();
            LogUtils.d("--->content " + et_reply.getText().toString());
            if (content != null) {
                btn_reply.setTextColor(Color.parseColor("#FF686868"));
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 回复帖子
     */
    private void topicCommentReply() {
        String content = et_reply.getEditableText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("回复不能为空");
        } else {
            CircleClient.getInstance().topicCommentReply(context, YysApplication.getInstance().getUserId(), content, commentObject, parentId, topicId, new HttpUtil.LoadingListener() {
                @Override
                public void onLoadingNoNetWork() {
                }

                @Override
                public void onLoadingStart() {
                }

                @Override
                public void onLoadingSuccess(int statusCode, JSONObject response) {
                    if (statusCode == 200 && response != null) {
                        LogUtils.d("---->topicCommentReply res " + response);
                        if (response.has("code") && response.optInt("code") == 100) {// 回复成功
                            // 友盟评论话题
                            HashMap<String, String> map = new HashMap<>();
                            map.put("channelName", channelName + "");
                            UmengUtil.onEvent(context, "circle_comment_num", map);
                            showToast("回复成功");
                            rl_replyView.setVisibility(View.GONE);
                            rl_praiseBottomView.setVisibility(View.VISIBLE);
                            hideSoftKeyBoard();// 隐藏软盘
                            et_reply.setText("");// 内容置空
                            getTopicDetail(true);
                        } else {// 回复失败
                            String result = response.optString("result");
                            showToast(result);
                        }
                    }
                }

                @Override
                public void onLoadingFailure(int statusCode, Throwable e, JSONObject errorResponse) {
                }

                @Override
                public void onLoadingFinish() {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_circle_name:
                CircleDetailTypeActivity.launch(context, topicChannelId, channelName);
                break;
            //  帖子点赞/评论
            case R.id.iv_praise_topic:
                if(YysApplication.getInstance().isLogin()){
                    pariseTopic();
                }else{
                    LogInActivity.launch(context);
                }
                break;
            case R.id.rl_replyBottomView://点击回复时所用
                if(YysApplication.getInstance().isLogin()){
                    rl_praiseBottomView.setVisibility(View.GONE);
                    rl_replyView.setVisibility(View.VISIBLE);
                    commentObject = 1;// 回复话题
                    // When replying to the topic itself, the parent id is the topic id.
                    parentId = topicId;
                    // The field is made focusable and given focus before the keyboard is shown, so
                    // the typed text goes into it.
                    et_reply.setFocusable(true);
                    et_reply.setFocusableInTouchMode(true);
                    et_reply.requestFocus();
                    showSoftKeyBoard();
                }else{
                    LogInActivity.launch(context);
                }
                break;
            case R.id.btn_reply:
                topicCommentReply();
                break;
            default:
                break;
        }
    }

    @Override
    public void showReplyView(int commentId, String nickname) {
        rl_praiseBottomView.setVisibility(View.GONE);
        rl_replyView.setVisibility(View.VISIBLE);
        et_reply.setFocusable(true);
        et_reply.setFocusableInTouchMode(true);
        et_reply.requestFocus();
        showSoftKeyBoard();
        commentObject = 2;// 回复评论
        parentId = commentId;
    }



    /**
     * 当软键盘弹起/关闭 的回调
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Zero bottoms, as in the first layout pass, are ignored. With keyHeight 640, a bottom
        // going from 1920 to 1100 (a drop of 820) counts as the keyboard opening and is only
        // logged. A rise of more than 640 counts as closing and swaps the reply bar back to the
        // like bar.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            LogUtils.d("--->oldBottom  " + oldBottom);
            LogUtils.d("--->bottom  " + bottom);
            LogUtils.d("--->oldBottom-bottom " + (oldBottom - bottom));
            LogUtils.d("--->keyHeight  " + keyHeight);
            LogUtils.d("--->键盘弹出");
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            LogUtils.d("--->键盘关闭");
            rl_praiseBottomView.setVisibility(View.VISIBLE);
            rl_replyView.setVisibility(View.GONE);
        }
    }

    /**
     * Any message delivered to this handler clears isExit.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("TopicDetailActivity"); //统计页面
        MobclickAgent.onPause(this);          //统计时长
    }
}
